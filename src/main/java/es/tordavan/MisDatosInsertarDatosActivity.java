/*
 * Lets the user enter or edit one label and value pair for a single kind of contact entry, then
 * returns it to the calling activity as a result. The starting intent's extras choose the kind,
 * which sets the title, the hints and the keyboard type. In modify mode, the same extras also
 * supply the current values plus a position and an id that are sent back unchanged. One text
 * watcher keeps both accept buttons enabled only while both fields have text. A click on either
 * button runs the empty check and the format check before setResult and finish.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MisDatosInsertarDatosActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; each id maps to exactly one
	 * alert.
	 */
	private static final int DIALOGO_CAMPOS_VACIOS = 1;
	private static final int DIALOGO_VALIDACION_ERRONEA = 2;
	
	private EditText editTextEtiqueta;
	private EditText editTextDato;
	private Button botonAceptar;
	private Button botonAceptar2;
	private TextView textTitulo;
	
	private String titulo = null;
	private String hintEtiqueta = null;
	private String hintDato = null;
	/**
	 * Id of the caller's section this entry belongs to; it selects title, hints and input type in
	 * onCreate and is returned unchanged so the caller can place the result. It stays 0 when the
	 * intent carries no extras.
	 */
	private int idLayoutParent = 0;
	private String opcionDatos = null;
	private String etiqueta = null;
	private String dato = null;
	/**
	 * Only meaningful when modificarDatos is true: position of the edited entry in the caller,
	 * echoed back on accept.
	 */
	private int posHijo = -1;
	private boolean modificarDatos = false;
	/**
	 * Read only in modify mode and sent back with the result; getLong yields 0 if the extra is
	 * missing.
	 */
	private Long idUserExtraInfo = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_datos_crear_datos_layout);
        botonAceptar = (Button)findViewById(R.id.idButtonMisDatosInsertDatosAceptar);
        botonAceptar2 = (Button)findViewById(R.id.idButtonMisDatosInsertDatosAceptar2);
        editTextEtiqueta = (EditText)findViewById(R.id.idEditMisDatosInsertDatosCampoEtiqueta);
        editTextDato = (EditText)findViewById(R.id.idEditMisDatosInsertDatosCampoDato);
        
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
        	// getInt yields 0 for a missing key, which the check below treats as no kind chosen.
        	idLayoutParent = bundle.getInt(getString(R.string.textMisDatosParametroIdLayautParent));
        	opcionDatos = bundle.getString(getString(R.string.textMisDatosParametroOpcion));
        	if (idLayoutParent != 0) {
	        	// Each branch matches one section id of the caller; an id matching none leaves
	        	// titulo and both hints null, so the layout's own title and hints are kept.
	        	if (idLayoutParent == R.id.idLinearLayoutDatosTelefono) {
	        		titulo = getString(R.string.textMisDatosTituloPantallaTelefono);
	        		hintEtiqueta = getString(R.string.textMisDatosHintEtiquetaTelefono);
	        		hintDato = getString(R.string.textMisDatosHintDatosTelefono);
	        		// The input type only chooses the soft keyboard (a dial pad here); it does not
	        		// reject other characters.
	        		editTextDato.setInputType(InputType.TYPE_CLASS_PHONE);
	        	}
	        	else if (idLayoutParent == R.id.idLinearLayoutDatosEmail) {
	        		titulo = getString(R.string.textMisDatosTituloPantallaEmail);
	        		hintEtiqueta = getString(R.string.textMisDatosHintEtiquetaEmail);
	        		hintDato = getString(R.string.textMisDatosHintDatosEmail);
	        		editTextDato.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	        	}
	        	else if (idLayoutParent == R.id.idLinearLayoutDatosDireccion) {
	        		titulo = getString(R.string.textMisDatosTituloPantallaDireccion);
	        		hintEtiqueta = getString(R.string.textMisDatosHintEtiquetaDireccion);
	        		hintDato = getString(R.string.textMisDatosHintDatosDireccion);
	        		editTextDato.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
	        	}
	        	else if (idLayoutParent == R.id.idLinearLayoutDatosSkype) {
	        		titulo = getString(R.string.textMisDatosTituloPantallaSkype);
	        		hintEtiqueta = getString(R.string.textMisDatosHintEtiquetaSkype);
	        		hintDato = getString(R.string.textMisDatosHintDatosSkype);
	        		editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
	        	}
	        	else if (idLayoutParent == R.id.idLinearLayoutDatosWeb) {
	        		titulo = getString(R.string.textMisDatosTituloPantallaWeb);
	        		hintEtiqueta = getString(R.string.textMisDatosHintEtiquetaWeb);
	        		hintDato = getString(R.string.textMisDatosHintDatosWeb);
	        		editTextDato.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
	        	}
	        	else if (idLayoutParent == R.id.idLinearLayoutDatosTordavan) {
	        		titulo = getString(R.string.textMisDatosTituloPantallaTordavan);
	        		hintEtiqueta = getString(R.string.textMisDatosHintEtiquetaTordavan);
	        		hintDato = getString(R.string.textMisDatosHintDatosTordavan);
	        		editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
	        	}
	        	else if (idLayoutParent == R.id.idLinearLayoutDatosOtros) {
	        		titulo = getString(R.string.textMisDatosTituloPantallaOtros);
	        		hintEtiqueta = getString(R.string.textMisDatosHintEtiquetaOtros);
	        		hintDato = getString(R.string.textMisDatosHintDatosOtros);
	        		editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
	        	}
        	}
        	// The option is compared ignoring case; a missing or different option leaves modify
        	// mode off, so the fields start empty and the result carries no position or id.
        	if (opcionDatos != null && opcionDatos.equalsIgnoreCase(getString(R.string.textMisDatosParametroOpcionModificar))) {
        		posHijo = bundle.getInt(getString(R.string.textMisDatosParametroPosLayoutHijoModificar));
        		etiqueta = bundle.getString(getString(R.string.textMisDatosParametroEtiqueta));
        		dato = bundle.getString(getString(R.string.textMisDatosParametroDatos));
        		modificarDatos = true;
        		idUserExtraInfo = bundle.getLong(getString(R.string.textMisDatosParametroIdUserExtraInfo));
        	}
        }
        
        if (titulo != null) {
	        textTitulo = (TextView)findViewById(R.id.idTextMisDatosInsertDatosTitulo);
	        textTitulo.setText(titulo);
        }
        if (hintEtiqueta != null) editTextEtiqueta.setHint(hintEtiqueta);
        if (hintDato != null) editTextDato.setHint(hintDato);
        
        // One watcher is shared by both fields, and each change in either field rechecks both,
        // because the button state depends on the pair. Only the first button's text turns gray;
        // the second is just disabled.
        TextWatcher tw = new TextWatcher() {
        	
        	public void afterTextChanged(Editable s) {}
        	
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        	public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        };

        editTextEtiqueta.addTextChangedListener(tw);
        editTextDato.addTextChangedListener(tw);
        
        // The watcher is already attached at this point, so these setText calls fire it and also
        // update the buttons.
        if (modificarDatos) {
        	if (etiqueta != null) editTextEtiqueta.setText(etiqueta);
        	if (dato != null) editTextDato.setText(dato);
        }
        
        botonAceptar.setOnClickListener(this);
        botonAceptar2.setOnClickListener(this);
        
		// Needed for a new entry, where no text is set and the watcher never fires, so the buttons
		// would otherwise keep whatever state the layout gives them.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a close request upward: when an activity started from here ends with
		// resultCodeCerrarActivity, this one ends with the same code so its own caller receives it
		// too.
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
			this.setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}
	}

	
	public void onClick(View v) {
		if ((v.getId() == R.id.idButtonMisDatosInsertDatosAceptar) || 
			(v.getId() == R.id.idButtonMisDatosInsertDatosAceptar2)) {
			// The buttons are already disabled while a field is empty, so this is a second guard.
			// showDialog builds each dialog once through onCreateDialog and reuses it on later
			// calls.
			if (validarCamposVacios()) showDialog(DIALOGO_CAMPOS_VACIOS);
			else if (!validarFormatoCampos()) showDialog(DIALOGO_VALIDACION_ERRONEA);
			else {
				String etiqueta = editTextEtiqueta.getText().toString();
				String dato = editTextDato.getText().toString();
				// Result extras use the same resource keys as the incoming extras, so the caller
				// reads new and edited entries alike.
				Intent intent = new Intent();
				intent.putExtra(getString(R.string.textMisDatosParametroEtiqueta), etiqueta);
				intent.putExtra(getString(R.string.textMisDatosParametroDatos), dato);
				intent.putExtra(getString(R.string.textMisDatosParametroIdLayautParent), idLayoutParent);
				if (modificarDatos) {
					intent.putExtra(getString(R.string.textMisDatosParametroPosLayoutHijoModificar), posHijo);
					intent.putExtra(getString(R.string.textMisDatosParametroIdUserExtraInfo), idUserExtraInfo);
				}
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
		}
	}
	
	/**
	 * True when either field is empty. Whitespace counts as content, so a label " " passes; for
	 * example, label "Casa" with an empty value gives true.
	 */
	private boolean validarCamposVacios() {
		return (editTextEtiqueta.getText().length() == 0 ||
				editTextDato.getText().length() == 0);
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
				titulo = (String)this.getText(R.string.textMisDatosInsertDatosDialogoCamposVaciosTitulo);
				mensaje = (String)this.getText(R.string.textMisDatosInsertDatosDialogoCamposVaciosMensaje);
				boton = (String)this.getText(R.string.textMisDatosInsertDatosDialogoCamposVaciosBoton);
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
	 * Builds a one-button alert whose button just cancels it, leaving the form as it was.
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
