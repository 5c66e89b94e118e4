/*
 * Lets the user edit social-network extra-info entries received through the launching Intent, and
 * hands the edited list back as the result. onCreate reads the parcelable list and fills each of
 * the six EditText fields whose description matches a resource string. It also stores that entry's
 * id as the field's tag. A TextWatcher on each field then writes every text change back into the
 * same list objects through modificarValue. Pressing either accept button runs
 * validarFormatoCampos and, when it passes, returns the shared list under the same extra key with
 * RESULT_OK.
 */
package es.tordavan.func_editar_tordavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.tordavan.R;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.pojos.CodeExtraInfoWsVo;

import java.util.ArrayList;
import java.util.List;

public class EditarExtraInfoSocialActivity extends FragmentActivity implements View.OnClickListener{

	private EditText editTextFacebook;
	private EditText editTextLinkedIn;
	private EditText editTextGooglePlus;
	private EditText editTextTuenti;
	private EditText editTextTwitter;
	private EditText editTextFoursquare;
	private Button botonAceptar;
	private Button botonAceptar2;
	/**
	 * Entries received in the Intent. The same objects are edited in place by the text watchers
	 * and sent back on accept. The field stays null when there are no extras or no list under the
	 * key.
	 */
	private List<CodeExtraInfoWsVo> datosInfoExtraSocial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editar_extra_info_social_layout);
		
		botonAceptar = (Button) findViewById(R.id.idButtonEditarExtraInfoSocialAceptar);
		botonAceptar2 = (Button) findViewById(R.id.idButtonEditarExtraInfoSocialAceptar2);
		editTextFacebook = (EditText) findViewById(R.id.idEditEditarExtraInfoSocialCampoFB);
		editTextLinkedIn = (EditText) findViewById(R.id.idEditEditarExtraInfoSocialCampoLI);
		editTextGooglePlus = (EditText) findViewById(R.id.idEditEditarExtraInfoSocialCampoGo);
		editTextTuenti = (EditText) findViewById(R.id.idEditEditarExtraInfoSocialCampoTu);
		editTextTwitter = (EditText) findViewById(R.id.idEditEditarExtraInfoSocialCampoTw);
		editTextFoursquare = (EditText) findViewById(R.id.idEditEditarExtraInfoSocialCampoFS);
		
		
		// The extras key is a string resource, so the caller must put the list under that same
		// resource string for it to be found here.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			datosInfoExtraSocial = b.getParcelableArrayList(this.getString(R.string.textParamListCodeExtraInfo));
		}
		
		// Each entry is tested against all six descriptions, case-insensitively. An entry that
		// matches none stays in the list untouched. If two entries share a description, the later
		// one overwrites that field's text and tag.
		if(datosInfoExtraSocial != null && datosInfoExtraSocial.size() > 0){
			for (CodeExtraInfoWsVo codeInfo : datosInfoExtraSocial) {
				if(codeInfo.getDescription().equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook))){
					editTextFacebook.setText(codeInfo.getValue());
					// The tag carries the entry id so the watcher below can find which list
					// element to update; a field with no matching entry keeps no tag.
					editTextFacebook.setTag(codeInfo.getIdCodeExtraInfo());
				}
				if(codeInfo.getDescription().equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus))){
					editTextGooglePlus.setText(codeInfo.getValue());
					editTextGooglePlus.setTag(codeInfo.getIdCodeExtraInfo());
				}
				if(codeInfo.getDescription().equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn))){
					editTextLinkedIn.setText(codeInfo.getValue());
					editTextLinkedIn.setTag(codeInfo.getIdCodeExtraInfo());
				}
				if(codeInfo.getDescription().equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter))){
					editTextTwitter.setText(codeInfo.getValue());
					editTextTwitter.setTag(codeInfo.getIdCodeExtraInfo());
				}
				if(codeInfo.getDescription().equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti))){
					editTextTuenti.setText(codeInfo.getValue());
					editTextTuenti.setTag(codeInfo.getIdCodeExtraInfo());
				}
				if(codeInfo.getDescription().equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare))){
					editTextFoursquare.setText(codeInfo.getValue());
					editTextFoursquare.setTag(codeInfo.getIdCodeExtraInfo());
				}
			}
		}
		
		// Watchers are attached only after the fields are filled, so the setText calls above do
		// not reach modificarValue.
		editTextFacebook.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including clearing the field to empty text, copies the field's whole
				// current text into the matching list entry.
				modificarValue((Long)editTextFacebook.getTag(), editTextFacebook.getText().toString());
			}
		});
		editTextGooglePlus.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				modificarValue((Long)editTextGooglePlus.getTag(), editTextGooglePlus.getText().toString());
			}
		});
		editTextLinkedIn.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				modificarValue((Long)editTextLinkedIn.getTag(), editTextLinkedIn.getText().toString());
			}
		});
		editTextTuenti.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				modificarValue((Long)editTextTuenti.getTag(), editTextTuenti.getText().toString());
			}
		});
		editTextTwitter.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				modificarValue((Long)editTextTwitter.getTag(), editTextTwitter.getText().toString());
			}
		});
		editTextFoursquare.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				modificarValue((Long)editTextFoursquare.getTag(), editTextFoursquare.getText().toString());
			}
		});
		
		botonAceptar.setOnClickListener(this);
		botonAceptar2.setOnClickListener(this);
		
	}
	
	/**
	 * Scans the whole list and sets the new value on every entry whose id compares equal to the
	 * field's tag. The list in datosInfoExtraSocial is therefore what carries the edits back to
	 * the caller.
	 */
	private void modificarValue(Long idCodeExtraInfo, String valueCodeExtraInfo){
		for (CodeExtraInfoWsVo codeInfoSocial : datosInfoExtraSocial) {
			if(codeInfoSocial.getIdCodeExtraInfo() == idCodeExtraInfo){
				codeInfoSocial.setValue(valueCodeExtraInfo);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Ha pulsado el botón de cerrar en la última pantalla
		if(resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			// Passes the close code on to this screen's own caller before finishing, so each
			// screen in the chain closes in turn.
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		    return;
		}
	}
	@Override
	public void onClick(View v) {
		// Both accept buttons share this handler and behave the same.
		if(v.getId() == R.id.idButtonEditarExtraInfoSocialAceptar || v.getId() == R.id.idButtonEditarExtraInfoSocialAceptar2){
			if(!validarFormatoCampos()){
				// When validation fails the screen stays open, and an alert dialog tagged
				// "tagAlerta" shows a title, message and button text taken from resources.
				FragmentManager fm = getSupportFragmentManager();
				DialogoAlerta dialogo = new DialogoAlerta();
				dialogo.setDatosDialogo(this.getString(R.string.textEditarInfoDialogoCampoErroneoTitulo),this.getString(R.string.textEditarInfoDialogoCampoErroneoMensaje),this.getString(R.string.textEditarInfoDialogoCampoErroneoBoton));
				dialogo.show(fm, "tagAlerta");
			}else{
				Intent intent = new Intent();
				// The cast needs the list to be an ArrayList, as getParcelableArrayList returns.
				// The entries sent back carry the values typed by the user.
				intent.putParcelableArrayListExtra(this.getString(R.string.textParamListCodeExtraInfo), (ArrayList<? extends Parcelable>) datosInfoExtraSocial);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	private boolean validarFormatoCampos(){
		return true;
	}
}
