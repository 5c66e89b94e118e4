package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Activity usada para, desde la pantalla de Mis Datos, introducir las páginas de las redes sociales del usuario.
// La activity acepta Strings con las páginas de Facebook, LinkedIn, Google+, Tuenti, Twitter y Foursquare.
// En caso de recibir valores en dichos Strings se presentarán en la UI.
// Todos los Strings son devueltos a la Activity llamadora para poder utilizarlos.
public class MisDatosInsertarDatosSocialActivity extends Activity implements View.OnClickListener {

	/**
	 * Dialog ids are the keys used by showDialog and onCreateDialog, so each must be distinct
	 * within this Activity.
	 */
	private static final int DIALOGO_CAMPOS_VACIOS = 1;
	private static final int DIALOGO_VALIDACION_ERRONEA = 2;

	private Button botonAceptar, botonAceptar2;
	private EditText editTextFacebook;
	private EditText editTextLinkedIn;
	private EditText editTextGooglePlus;
	private EditText editTextTuenti;
	private EditText editTextTwitter;
	private EditText editTextFoursquare;

	/**
	 * These are set only from incoming extras. They stay null when the caller sends none, and the
	 * matching field then keeps its layout text.
	 */
	private String paginaFacebook, paginaLinkedIn, paginaGooglePlus, paginaTuenti, paginaTwitter, paginaFoursquare;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_datos_crear_datos_social_layout);

		// Referencias desde código a los elementos visuales
		botonAceptar = (Button) findViewById(R.id.idButtonMisDatosInsertDatosAceptar);
		botonAceptar2 = (Button) findViewById(R.id.idButtonMisDatosInsertDatosSocialAceptar2);
		botonAceptar.setOnClickListener(this);
		botonAceptar2.setOnClickListener(this);

		editTextFacebook = (EditText) findViewById(R.id.idEditMisDatosInsertDatosSocialCampoFB);
		editTextLinkedIn = (EditText) findViewById(R.id.idEditMisDatosInsertDatosSocialCampoLI);
		editTextGooglePlus = (EditText) findViewById(R.id.idEditMisDatosInsertDatosSocialCampoGo);
		editTextTuenti = (EditText) findViewById(R.id.idEditMisDatosInsertDatosSocialCampoTu);
		editTextTwitter = (EditText) findViewById(R.id.idEditMisDatosInsertDatosSocialCampoTw);
		editTextFoursquare = (EditText) findViewById(R.id.idEditMisDatosInsertDatosSocialCampoFS);

		// obtiene los datos recibidos por parámetro
		Bundle bundle = getIntent().getExtras();

		// Si han llegado parámetros (si estoy editando ya existente)
		if(bundle!=null) {
			// Keys come from string resources. The caller must build its extras from the same
			// resources, or these values come back null.
			paginaFacebook = bundle.getString(getString(R.string.textMisDatosParametroPagFacebook));
			paginaLinkedIn = bundle.getString(getString(R.string.textMisDatosParametroPagLinkedIn));
			paginaGooglePlus = bundle.getString(getString(R.string.textMisDatosParametroPagGooglePlus));
			paginaTuenti = bundle.getString(getString(R.string.textMisDatosParametroPagTuenti));
			paginaTwitter = bundle.getString(getString(R.string.textMisDatosParametroPagTwitter));
			paginaFoursquare = bundle.getString(getString(R.string.textMisDatosParametroPagFoursquare));		
		}

		// Rellena los campos de la UI con los valores recibidos anteriormente
		if(paginaFacebook!=null)
			editTextFacebook.setText(paginaFacebook);
		if(paginaLinkedIn!=null)
			editTextLinkedIn.setText(paginaLinkedIn);
		if(paginaGooglePlus!=null)
			editTextGooglePlus.setText(paginaGooglePlus);
		if(paginaTuenti!=null)
			editTextTuenti.setText(paginaTuenti);
		if(paginaTwitter!=null)
			editTextTwitter.setText(paginaTwitter);
		if(paginaFoursquare!=null)
			editTextFoursquare.setText(paginaFoursquare);
	}

	// Cuando recibo los resultados de otra Activity verifico su resultCode 
	// y realizo las acciones necesarias (algún código identificará que ha cerrado algo no deseado y habrá que cerrarse)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Si es un código propietario que me indica que tengo q cerrar yo mismo
		if(resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
			// Passing the same close code back makes the caller close too, so one close code from
			// deeper down unwinds the whole chain of Activities.
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity)); // devuelve a la Activity llamadora él mismo este result Code
			finish();
		}
	}


	// al clicar aceptar verifica la validación de formato y devuelve los datos
	@Override
	public void onClick(View view) {
		// Both accept buttons share this path and behave the same way.
		if(view.getId() == R.id.idButtonMisDatosInsertDatosAceptar || view.getId() == R.id.idButtonMisDatosInsertDatosSocialAceptar2) {  
			// si no pasa validación de campos muestra cartel que posee algún campo errone
			if(!validarFormatoCampos())
				// Muestra diálogo que indica el Campo Erróneo
				showDialog(DIALOGO_VALIDACION_ERRONEA);

			// Si es válido... todo OK
			else {
				// Prepara Intent de retorno de datos a la Activity llamadora conteniendo sus datos en extras
				Intent intent = new Intent();
				// A blank field is returned as an empty string, so the caller receives all six
				// keys on every accept.
				intent.putExtra(getString(R.string.textMisDatosParametroPagFacebook), editTextFacebook.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroPagLinkedIn), editTextLinkedIn.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroPagGooglePlus), editTextGooglePlus.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroPagTuenti), editTextTuenti.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroPagTwitter), editTextTwitter.getText().toString());
				intent.putExtra(getString(R.string.textMisDatosParametroPagFoursquare), editTextFoursquare.getText().toString());
				// Leaving with the back key skips setResult, so the caller then gets
				// RESULT_CANCELED and no data.
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Valida el formato de los campos a validar.
	 * Actualmente no se valida ningún campo.
	 * 
	 * @return siempre true
	 */
	private boolean validarFormatoCampos() {
		return true;
	}

	/**
	 * Verifica si el string recibido es de una cuenta de email válida.
	 * 
	 * @param email String que se quiere ver si es mail válido
	 * @return true si se trata de una cuenta de email válida; false de otro modo
	 */
	public boolean isEmail(String email) {
		Pattern p = Pattern.compile("[a-zA-Z0-9]+[.[a-zA-Z0-9_-]+]*@[a-z0-9][\\w\\.-]*[a-z0-9]\\.[a-z][a-z\\.]*[a-z]$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Crea el dialogo solicitado en función del identificador pasado por parámetro.
	 * 
	 * @param id Identificador del dialogo. Se usa uno de los identificadores creados para cada dialogo.
	 * @return Objeto Dialog listo para ser mostrado
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog keeps the dialog built for each id, so this runs once per id. An id with no
		// case returns null.
		Dialog dialogo = null;
		String titulo, mensaje, boton;

		switch(id) 
		{
		// Dialogo Alerta Campos vacíos
		case DIALOGO_CAMPOS_VACIOS:
			titulo = (String) getText(R.string.textMisDatosInsertDatosDialogoCamposVaciosTitulo);
			mensaje = (String) getText(R.string.textMisDatosInsertDatosDialogoCamposVaciosMensaje);
			boton = (String) getText(R.string.textMisDatosInsertDatosDialogoCamposVaciosBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;

			// Dileogo Validación Errónea
		case DIALOGO_VALIDACION_ERRONEA:
			titulo = (String) getText(R.string.textMisDatosInsertDatosDialogoCampoErroneoTitulo);
			mensaje = (String) getText(R.string.textMisDatosInsertDatosDialogoCampoErroneoMensaje);
			boton = (String) getText(R.string.textMisDatosInsertDatosDialogoCampoErroneoBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;
		}
		return dialogo;
	}

	/**
	 * Crea un objeto AlertDialog con los valores introducidos por parámetro.
	 * 
	 * @param titulo String con el mensaje de titulo del dialogo
	 * @param mensaje String con el mensaje que aparecera en el cuerpo del dialogo
	 * @param boton String con el mensaje que aparecera en botón POSITIVO del dialogo
	 * @return AlertDialog resultante de la creación por valores por parámetro, listo para ser mostrado.
	 */
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String boton) {
		// Genera builder que creará el onbjeto AlertDialog final
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Define opcioens para el builder con los valores definidos
		builder.setTitle(titulo);
		builder.setMessage(mensaje);	
		builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		// Devuelve el objeto AlertDialog final
		return builder.create();
	}
}
