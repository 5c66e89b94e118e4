/*
 * Collects a postal address split over thirteen fields and returns it to the calling activity as
 * result extras. In modify mode, the starting intent supplies each field's current value plus a
 * position and an address id, and these two are echoed back. Only description, country, city and
 * street name are required. A text watcher on those four fields keeps both accept buttons enabled
 * only while all four have text. The same check runs again on click before the result is set and
 * the activity finishes.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MisDatosInsertarDatosDireccionActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog, one alert per id.
	 */
	private static final int DIALOGO_CAMPOS_VACIOS = 1;
	private static final int DIALOGO_VALIDACION_ERRONEA = 2;
	
	/**
	 * Descripcion, Pais, Ciudad and NombreVia are required; the other nine fields are optional and
	 * are never checked.
	 */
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
	private Button botonAceptar;
	private Button botonAceptar2;
	
	private String opcionDatos = null;
	/**
	 * Set only in modify mode: position of the edited address in the caller, returned unchanged on
	 * accept.
	 */
	private int posHijo = -1;
	private boolean modificarDatos = false;
	/**
	 * Id of the address being edited, read and returned only in modify mode; getLong gives 0 when
	 * the extra is absent.
	 */
	private Long idCodeAddress = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_datos_crear_datos_direccion_layout);
        botonAceptar = (Button)findViewById(R.id.idButtonMisDatosInsertDatosDireccionAceptar);
        botonAceptar2 = (Button)findViewById(R.id.idButtonMisDatosInsertDatosDireccionAceptar2);
        editTextDescripcion = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionDescripcion);
        editTextPais = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionPais);
        editTextRegion = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionRegion);
        editTextProvincia = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionProvincia);
        editTextCiudad = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionCiudad);
        editTextCodigoPostal = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionCodigoPostal);
        editTextTipoVia = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionTipoVia);
        editTextNombreVia = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionNombreVia);
        editTextEdificio = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionEdificio);
        editTextNumero = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionNumero);
        editTextPortal = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionPortal);
        editTextPlanta = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionPlanta);
        editTextPuerta = (EditText)findViewById(R.id.idEditMisDatosInsertDatosDireccionPuerta);
        
        // Shared by the four required fields; any change in one of them rechecks all four, since
        // one empty field is enough to block acceptance. Only the first button's text is grayed,
        // while the second is only disabled.
        TextWatcher tw = new TextWatcher() {
        	
        	public void afterTextChanged(Editable s) {}
        	
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        		boolean camposObligatoriosVacios = validarCamposVacios();
        		if (camposObligatoriosVacios) {
        			botonAceptar.setEnabled(false);
        			botonAceptar.setTextColor(getResources().getColor(R.color.gris));
        			botonAceptar2.setEnabled(false);
        		} else {
        			botonAceptar.setEnabled(true);
        			botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
        			botonAceptar2.setEnabled(true);
        		}
        	}
        };

        // Optional fields get no watcher because their content cannot change the result of the
        // required-field check.
        editTextDescripcion.addTextChangedListener(tw);
        editTextPais.addTextChangedListener(tw);
        editTextCiudad.addTextChangedListener(tw);
        editTextNombreVia.addTextChangedListener(tw);
        
        // The extras are read after the watcher is attached, so the setText calls in modify mode
        // also refresh the button state.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
        	opcionDatos = bundle.getString(getString(R.string.textMisDatosParametroOpcion));
        	if (opcionDatos != null && opcionDatos.equalsIgnoreCase(getString(R.string.textMisDatosParametroOpcionModificar))) {
        		posHijo = bundle.getInt(getString(R.string.textMisDatosParametroPosLayoutHijoModificar));
        		idCodeAddress = bundle.getLong(getString(R.string.textMisDatosParametroIdCodeAddress));
        		// A key missing from the bundle gives null, and setText(null) leaves the field
        		// empty; for a required field, that keeps the buttons disabled.
        		editTextDescripcion.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionDescripcion)));
        		editTextPais.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionPais)));
        		editTextRegion.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionRegion)));
        		editTextProvincia.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionProvincia)));
        		editTextCiudad.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionCiudad)));
        		editTextCodigoPostal.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionCodigoPostal)));
        		editTextTipoVia.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionTipoVia)));
        		editTextNombreVia.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionNombreVia)));
        		editTextEdificio.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionEdificio)));
        		editTextNumero.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionNumero)));
        		editTextPortal.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionPortal)));
        		editTextPlanta.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionPlanta)));
        		editTextPuerta.setText(bundle.getString(getString(R.string.textMisDatosParametroDireccionPuerta)));
        		modificarDatos = true;
        	}
        }
        
        botonAceptar.setOnClickListener(this);
        botonAceptar2.setOnClickListener(this);
        
		// Covers a new address, where no setText runs and the watcher never fires, so the buttons
		// would otherwise keep their layout state.
		boolean camposVacios = validarCamposVacios();
		if (camposVacios) {
			botonAceptar.setEnabled(false);
			botonAceptar.setTextColor(getResources().getColor(R.color.gris));
			botonAceptar2.setEnabled(false);
		} else {
			botonAceptar.setEnabled(true);
			botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
			botonAceptar2.setEnabled(true);
		}
    }

    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When an activity started from here ends with resultCodeCerrarActivity, this one finishes
		// with the same code, so the close request travels on to its own caller.
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
			this.setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}
	}

	
	public void onClick(View v) {
		if ((v.getId() == R.id.idButtonMisDatosInsertDatosDireccionAceptar) ||
			(v.getId() == R.id.idButtonMisDatosInsertDatosDireccionAceptar2)) {
			// A second guard behind the disabled buttons. showDialog creates each dialog once
			// through onCreateDialog and shows the cached one afterwards.
			if (validarCamposVacios()) showDialog(DIALOGO_CAMPOS_VACIOS);
			else if (!validarFormatoCampos()) showDialog(DIALOGO_VALIDACION_ERRONEA);
			else {
				// Each field is returned under the same key it was read from in modify mode, so
				// the caller can use one set of keys both ways; empty optional fields are sent as
				// "".
				Intent intent = new Intent();
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionDescripcion), editTextDescripcion.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionPais), editTextPais.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionRegion), editTextRegion.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionProvincia), editTextProvincia.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionCiudad), editTextCiudad.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionCodigoPostal), editTextCodigoPostal.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionTipoVia), editTextTipoVia.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionNombreVia), editTextNombreVia.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionEdificio), editTextEdificio.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionNumero), editTextNumero.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionPortal), editTextPortal.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionPlanta), editTextPlanta.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionPuerta), editTextPuerta.getText().toString());
				// Position and address id are added only when editing, so the caller can tell an
				// edit from a new address.
				if (modificarDatos) {
					intent.putExtra(getString(R.string.textMisDatosParametroPosLayoutHijoModificar), posHijo);
					intent.putExtra(getString(R.string.textMisDatosParametroIdCodeAddress), idCodeAddress);
				}
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
		}
	}
	
	/**
	 * True if any required field has length 0; for example, Pais "España" with an empty Ciudad
	 * gives true. Optional fields are ignored, and whitespace counts as text.
	 */
	private boolean validarCamposVacios() {
		return (editTextDescripcion.getText().length() == 0 ||
				editTextPais.getText().length() == 0 ||
				editTextCiudad.getText().length() == 0 ||
				editTextNombreVia.getText().length() == 0);
	}
	
	private boolean validarFormatoCampos() {
		boolean valido = true;
		return valido;
	}

	public boolean isEmail(String email) { 
	     String regExpn =
	         "[a-zA-Z0-9]+[.[a-zA-Z0-9_-]+]*@" + 
	          "[a-z0-9][\\w\\.-]*[a-z0-9]\\." +
	          "[a-z][a-z\\.]*[a-z]$";
	  
	    CharSequence inputStr = email;
	  
	    Pattern pattern = Pattern.compile(regExpn);
	    Matcher matcher = pattern.matcher(inputStr);
	    
	    if(matcher.matches())
	        return true;
	    else
	        return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo = null;
		String titulo;
		String mensaje;
		String boton;
		switch(id) {
			case DIALOGO_CAMPOS_VACIOS:
				titulo = (String)this.getText(R.string.textMisDatosInsertDatosDireccionDialogoCamposVaciosTitulo);
				mensaje = (String)this.getText(R.string.textMisDatosInsertDatosDireccionDialogoCamposVaciosMensaje);
				boton = (String)this.getText(R.string.textMisDatosInsertDatosDireccionDialogoCamposVaciosBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton); 
				break;
				
			case DIALOGO_VALIDACION_ERRONEA:
				titulo = (String)this.getText(R.string.textMisDatosInsertDatosDialogoCampoErroneoTitulo);
				mensaje = (String)this.getText(R.string.textMisDatosInsertDatosDialogoCampoErroneoMensaje);
				boton = (String)this.getText(R.string.textMisDatosInsertDatosDialogoCampoErroneoBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton); 
				break;
				
			default:
	            dialogo = null;
				break;
		}
		return dialogo;
	}

	/**
	 * One-button alert whose only button cancels it, so the user returns to the filled form
	 * unchanged.
	 */
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String boton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		return builder.create(); 
	}

}
