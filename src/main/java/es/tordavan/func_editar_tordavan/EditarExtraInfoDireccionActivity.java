/*
 * Edits a postal address spread over thirteen text fields and returns it to the calling activity.
 * onCreate reads a CodeAddressWsVo from the intent extras, or creates an empty one, and copies
 * each property into its field. It then attaches a text watcher to the four required fields:
 * description, country, city and street name. The accept buttons stay disabled while any of those
 * four is empty. onClick writes every field back into the same object and returns it with
 * RESULT_OK under the key it was read from.
 */
package es.tordavan.func_editar_tordavan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.tordavan.R;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.pojos.CodeAddressWsVo;

public class EditarExtraInfoDireccionActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Address being edited. It is never null after onCreate, because a missing extra is replaced
	 * by a new empty object.
	 */
	private CodeAddressWsVo codeAddressInfo = null;
	
	/**
	 * Both accept buttons share the click handler and are enabled or disabled together, but only
	 * the first also changes its text colour.
	 */
	private Button botonAceptar;
	private Button botonAceptar2;
	private EditText editTextDescripcion;
	private EditText editTextPais;
	private EditText editTextRegion;
	private EditText editTextProvincia;
	private EditText editTextCiudad;
	private EditText editTextCodigoPostal;
	private EditText editTextTipoVia;
	private EditText editTextNombreVia;
	private EditText editTextEdificio;
	private EditText editTextNumero;
	private EditText editTextPortal;
	private EditText editTextPlanta;
	private EditText editTextPuerta;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.editar_extra_info_address_layout);
		
		botonAceptar = (Button) findViewById(R.id.idButtonEditarExtraInfoDireccionAceptar);
		botonAceptar2 = (Button) findViewById(R.id.idButtonEditarExtraInfoDireccionAceptar2);
		editTextDescripcion = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionDescripcion);
		editTextPais = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionPais);
		editTextRegion = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionRegion);
		editTextProvincia = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionProvincia);
		editTextCiudad = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionCiudad);
		editTextCodigoPostal = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionCodigoPostal);
		editTextTipoVia = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionTipoVia);
		editTextNombreVia = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionNombreVia);
		editTextEdificio = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionEdificio);
		editTextNumero = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionNumero);
		editTextPortal = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionPortal);
		editTextPlanta = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionPlanta);
		editTextPuerta = (EditText) findViewById(R.id.idEditEditarExtraInfoDireccionPuerta);
		
		//Obtenemos los datos
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// The same string resource is the extras key for the incoming address and for the
			// result in onClick.
			this.codeAddressInfo = bundle.getParcelable(getString(R.string.textParamCodeAddressInfo));
		}
		
		
		if(this.codeAddressInfo == null){
			this.codeAddressInfo = new CodeAddressWsVo();
		}
		
		// Fields are filled before any watcher exists, so these setText calls trigger no button
		// update.
		editTextDescripcion.setText(codeAddressInfo.getDescription());
		editTextPais.setText(codeAddressInfo.getCountryDesc());
		editTextRegion.setText(codeAddressInfo.getRegionDesc());
		editTextProvincia.setText(codeAddressInfo.getProvinceDesc());
		editTextCiudad.setText(codeAddressInfo.getCityDesc());
		editTextCodigoPostal.setText(codeAddressInfo.getPostalCode());
		editTextTipoVia.setText(codeAddressInfo.getViaTypeDesc());
		editTextNombreVia.setText(codeAddressInfo.getViaName());
		editTextEdificio.setText(codeAddressInfo.getBuilding());
		editTextNumero.setText(codeAddressInfo.getViaNumber());
		editTextPortal.setText(codeAddressInfo.getPortal());
		editTextPlanta.setText(codeAddressInfo.getFloor());
		editTextPuerta.setText(codeAddressInfo.getDoor());	
		
		// Reevaluates the required fields after each edit. For example, clearing the city disables
		// both buttons and greys the first, and typing one character back enables them again.
		TextWatcher tw = new TextWatcher() {
	        public void afterTextChanged(Editable s) {        	        	
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	boolean camposObligatoriosVacios = validarCamposVacios();
	        	if(camposObligatoriosVacios){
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
		
		// Only the four required fields get the watcher, because only they affect the empty check.
		// Edits to region, postal code and the other optional fields leave the button state
		// unchanged.
		editTextDescripcion.addTextChangedListener(tw);
		editTextPais.addTextChangedListener(tw);
		editTextCiudad.addTextChangedListener(tw);
		editTextNombreVia.addTextChangedListener(tw);
		
		botonAceptar.setOnClickListener(this);
		botonAceptar2.setOnClickListener(this);
		
		// Sets the initial button state for the loaded address. The watcher could not do this,
		// since it was attached after the text was set.
		boolean camposObligatoriosVacios = validarCamposVacios();
    	if(camposObligatoriosVacios){
    		botonAceptar.setEnabled(false);
    		botonAceptar.setTextColor(getResources().getColor(R.color.gris));
    		botonAceptar2.setEnabled(false);
    	}else{
    		botonAceptar.setEnabled(true);
    		botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
    		botonAceptar2.setEnabled(true);
    	}

	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// When a child activity returns the close code, this one returns the same code and
		// finishes, passing the close request back to its caller. Any other code is ignored.
		if(resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
		
	}

	public void onClick(View v) {
		if(v.getId() == R.id.idButtonEditarExtraInfoDireccionAceptar || v.getId() == R.id.idButtonEditarExtraInfoDireccionAceptar2){
			// The required fields are checked again, and if any is empty an alert dialog is shown
			// instead of saving.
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
				// As written, the format check always returns true, so the save branch runs
				// whenever the required fields are filled.
				boolean formatoCampos = validarFormatoCampos();
				if(formatoCampos){

					// All thirteen fields are copied into the received object, with optional ones
					// left blank stored as empty strings. Properties of the object that the form
					// does not show are not set here.
					codeAddressInfo.setDescription(editTextDescripcion.getText().toString());
					codeAddressInfo.setCountryDesc(editTextPais.getText().toString());
					codeAddressInfo.setRegionDesc(editTextRegion.getText().toString());
					codeAddressInfo.setProvinceDesc(editTextProvincia.getText().toString());
					codeAddressInfo.setCityDesc(editTextCiudad.getText().toString());
					codeAddressInfo.setPostalCode(editTextCodigoPostal.getText().toString());
					codeAddressInfo.setViaTypeDesc(editTextTipoVia.getText().toString());
					codeAddressInfo.setViaName(editTextNombreVia.getText().toString());
					codeAddressInfo.setBuilding(editTextEdificio.getText().toString());
					codeAddressInfo.setViaNumber(editTextNumero.getText().toString());
					codeAddressInfo.setPortal(editTextPortal.getText().toString());
					codeAddressInfo.setFloor(editTextPlanta.getText().toString());
					codeAddressInfo.setDoor(editTextPuerta.getText().toString());
					
					
				  	Intent intent = new Intent();
					intent.putExtra(getString(R.string.textParamCodeAddressInfo), codeAddressInfo);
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
	
	private boolean validarCamposVacios(){
		
		// True if any of the four required fields has length zero. A field holding only spaces
		// counts as filled, and the optional fields are never checked.
		if(editTextDescripcion.getText().length() == 0 || editTextPais.getText().length()==0 || editTextCiudad.getText().length()==0 || editTextNombreVia.getText().length()==0){
			return true;
		}
		else{
			return false;
		}
	
	}
	
	private boolean validarFormatoCampos(){
		return true;
	}
	

}
