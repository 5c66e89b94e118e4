/*
 * Edits a single contact entry, a label plus a value, in one of six categories, and hands it back
 * to the calling activity. onCreate reads a CodeExtraInfoWsVo from the intent extras. It uses the
 * entry's category to pick the title, both hints and the keyboard type, then fills the two fields.
 * It also attaches one text watcher that disables both accept buttons while either field is empty.
 * onClick checks the fields again, copies the text into the same object and returns it with
 * RESULT_OK under the extras key it was read from.
 */
package es.tordavan.func_editar_tordavan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.tordavan.R;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.pojos.CodeExtraInfoWsVo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditarExtraInfoActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Entry being edited. It is received through the intent or created empty, updated in place by
	 * onClick and sent back as the result.
	 */
	private CodeExtraInfoWsVo codeExtraInfo = null;
	/**
	 * Title and hints chosen from the category in onCreate. They stay null when the category
	 * matches none of the six checked values, and the layout's own text is then kept.
	 */
	private String titulo = null;
	private String hintEtiqueta = null;
	private String hintDato = null;
		
	/**
	 * Both accept buttons share the click handler and are enabled or disabled together, but only
	 * the first also changes its text colour.
	 */
	private Button botonAceptar;
	private Button botonAceptar2;
	private TextView textTitulo;
	private EditText editTextEtiqueta;
	private EditText editTextDato;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.editar_extra_info_layout);
		
		botonAceptar = (Button) findViewById(R.id.idButtonEditarExtraInfoAceptar);
		botonAceptar2 = (Button) findViewById(R.id.idButtonEditarExtraInfoAceptar2);
		textTitulo = (TextView) findViewById(R.id.idTextEditarExtraInfoTitulo);
		editTextEtiqueta = (EditText) findViewById(R.id.idEditEditarExtraInfoCampoEtiqueta);
		editTextDato = (EditText) findViewById(R.id.idEditEditarExtraInfoCampoDato);
		
		
		//Obtenemos los datos
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// The same string resource is the extras key here and in the result intent built in
			// onClick, so the caller must use that key both to send and to read the entry.
			this.codeExtraInfo = bundle.getParcelable(getString(R.string.textParamCodeExtraInfo));
			
		}
		
		// Category comparisons ignore case and the first matching branch wins. Each branch also
		// sets the keyboard of the data field, for example a phone keypad or an email-address
		// keyboard.
		if(this.codeExtraInfo != null){
			String category = codeExtraInfo.getCategoryWsEnum();
			if(category.equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone))){
				this.titulo = getString(R.string.textEditarInfoTituloPantallaTelefono);
				this.hintEtiqueta = getString(R.string.textEditarInfoHintEtiquetaTelefono);
				this.hintDato = getString(R.string.textEditarInfoHintDatosTelefono);
				editTextDato.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			else if(category.equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail))){
				this.titulo = getString(R.string.textEditarInfoTituloPantallaEmail);
				this.hintEtiqueta = getString(R.string.textEditarInfoHintEtiquetaEmail);
				this.hintDato = getString(R.string.textEditarInfoHintDatosEmail);
				editTextDato.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
			else if(category.equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype))){
				this.titulo = getString(R.string.textEditarInfoTituloPantallaSkype);
				this.hintEtiqueta = getString(R.string.textEditarInfoHintEtiquetaSkype);
				this.hintDato = getString(R.string.textEditarInfoHintDatosSkype);
				editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			else if(category.equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb))){
				this.titulo = getString(R.string.textEditarInfoTituloPantallaWeb);
				this.hintEtiqueta = getString(R.string.textEditarInfoHintEtiquetaWeb);
				this.hintDato = getString(R.string.textEditarInfoHintDatosWeb);
				editTextDato.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
			}
			else if(category.equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan))){
				this.titulo = getString(R.string.textEditarInfoTituloPantallaTordavan);
				this.hintEtiqueta = getString(R.string.textEditarInfoHintEtiquetaTordavan);
				this.hintDato = getString(R.string.textEditarInfoHintDatosTordavan);
				editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			else if(category.equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers))){
				this.titulo = getString(R.string.textEditarInfoTituloPantallaOtro);
				this.hintEtiqueta = getString(R.string.textEditarInfoHintEtiquetaOtros);
				this.hintDato = getString(R.string.textEditarInfoHintDatosOtros);
				editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
			}
		}else{
			// With no entry supplied, a blank one is created so that the getters below and the
			// save in onClick never run on null. Title and hints then keep the layout defaults.
			this.codeExtraInfo = new CodeExtraInfoWsVo();
		}
		
		editTextEtiqueta.setText(codeExtraInfo.getDescription());
		editTextDato.setText(codeExtraInfo.getValue());		
		
		//Establecemos los datos dependiendo del tipo de dato seleccionado
		if(this.titulo != null){
			textTitulo.setText(titulo);
		}
		if(this.hintEtiqueta != null){
			editTextEtiqueta.setHint(hintEtiqueta);
		}
		if(this.hintDato != null){
			editTextDato.setHint(hintDato);
		}
		
		// Shared by both fields. On any edit it reruns the empty check, and it enables the buttons
		// only when both fields hold at least one character. For example, label "Work" with empty
		// data leaves both buttons disabled and the first one grey.
		TextWatcher tw = new TextWatcher() {
	        public void afterTextChanged(Editable s) {        	        	
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	boolean camposVacios = validarCamposVacios();
	        	if(camposVacios){
	        		botonAceptar.setEnabled(false);
	        		botonAceptar.setTextColor(getResources().getColor(R.color.gris));
	        		botonAceptar2.setEnabled(false);
	        	}else{
	        		botonAceptar.setEnabled(true);
	        		botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
	        		botonAceptar2.setEnabled(true);
	        	}
	        }
	    };
		editTextEtiqueta.addTextChangedListener(tw);
		editTextDato.addTextChangedListener(tw);
		
		botonAceptar.setOnClickListener(this);
		botonAceptar2.setOnClickListener(this);
		
		// The fields were filled before the watcher was attached, so no change event reported that
		// text. This check sets the initial button state to match the loaded values.
		boolean camposVacios = validarCamposVacios();
    	if(camposVacios){
    		botonAceptar.setEnabled(false);
    		botonAceptar.setTextColor(getResources().getColor(R.color.gris));
    		botonAceptar2.setEnabled(false);
    	}else{
    		botonAceptar.setEnabled(true);
    		botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
    		botonAceptar2.setEnabled(true);
    	}

	}
	
	/**
	 * When an activity started from here returns the close result code, this one returns the same
	 * code and finishes, passing the close request back to its own caller. Any other result code
	 * is ignored.
	 */
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
		
	}

	/**
	 * Both accept buttons take this path. Emptiness is checked again here, and an empty field
	 * shows an alert dialog instead of saving.
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.idButtonEditarExtraInfoAceptar || v.getId() == R.id.idButtonEditarExtraInfoAceptar2){
			boolean camposVacios = validarCamposVacios();
			if(camposVacios){
		    	FragmentManager fragmentManager = getSupportFragmentManager();
				DialogoAlerta dialogo = new DialogoAlerta();
				//Datos del dialogo
				dialogo.setDatosDialogo(getString(R.string.textEditarInfoDialogoCamposVaciosTitulo), getString(R.string.textEditarInfoDialogoCamposVaciosMensaje),
        				getString(R.string.textEditarInfoDialogoCamposVaciosBoton));
				dialogo.show(fragmentManager,"tagAlerta");
			}
			else{
				// The format check decides between saving and an error dialog. As written it
				// always returns true, so non-empty input is always saved.
				boolean formatoCampos = validarFormatoCampos();
				if(formatoCampos){
					// Only the description and value are written back. The category and any other
					// properties of the object are not set here.
					codeExtraInfo.setDescription(editTextEtiqueta.getText().toString());
					codeExtraInfo.setValue(editTextDato.getText().toString());
					
					Intent intent = new Intent();
					intent.putExtra(getString(R.string.textParamCodeExtraInfo), codeExtraInfo);
					setResult(RESULT_OK, intent);
					finish();
				}
				else{
					FragmentManager fragmentManager = getSupportFragmentManager();
	        		DialogoAlerta dialogo = new DialogoAlerta();
	        		//Datos del dialogo
	        		dialogo.setDatosDialogo(getString(R.string.textEditarInfoDialogoCampoErroneoTitulo), getString(R.string.textEditarInfoDialogoCampoErroneoMensaje),
	        				getString(R.string.textEditarInfoDialogoCampoErroneoBoton));
	        		dialogo.show(fragmentManager,"tagAlerta");
				}
			}
		}
	}
	
	/**
	 * Returns true when either field has length zero. Whitespace counts as content, so a single
	 * space is enough to pass.
	 */
	private boolean validarCamposVacios(){
		
		if(editTextEtiqueta.getText().length() == 0 || editTextDato.getText().length()==0){
			return true;
		}
		else{
			return false;
		}
	
	}
	
	private boolean validarFormatoCampos(){
		return true;
	}
	
	/**
	 * Compiles the pattern on every call and uses matches(), so the whole string, not just a part
	 * of it, must fit the pattern.
	 */
	public boolean isEmail(String email){
		Pattern p = Pattern.compile("[a-zA-Z0-9]+[.[a-zA-Z0-9_-]+]*@[a-z0-9][\\w\\.-]*[a-z0-9]\\.[a-z][a-z\\.]*[a-z]$");
		Matcher m = p.matcher(email);
		return m.matches();
	}


}
