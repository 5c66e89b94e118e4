package es.tordavan.func_inicio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.tordavan.ComunicacionWS;
import es.tordavan.R;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.dialog.DialogoProggress;
import es.tordavan.errors.ErroresComunicacion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

//ACTIVITY con LOGIN PARA EL USUARIO
/*
 * EL layout para esta Activity es: R.layout.login_layout
 * Antes de hacer la llamada:
 * 		-Introducir en el Intent dos strings con los datos del email y la contraseña:
 * 			-R.string.textParamEmail
 * 			-R.string.textParamPass
 * En Resultado del Intent devuelve:
 * 		-Code: R.integer.resultCodeRealizarLogin
 * 		-Intent: datos del login
 * 			-R.string.textParamEmail (datos del email)
 * 			-R.string.textParamPass (datos del pass)
 * */
public class LoginActivity extends FragmentActivity implements View.OnClickListener
{
	//Constantes de los dialogos
	private static final int DIALOGO_CAMPOS_VACIOS = 1;
	private static final int DIALOGO_EMAIL_VACIO = 2;
	private static final int DIALOGO_VALIDACION_EMAIL_ERRONEA = 3;
	private static final int DIALOGO_ENVIO_LOGIN = 4;
	private static final int DIALOGO_ENVIO_RECUPERAR_PASS = 5;
	private static final int DIALOGO_ERROR_COMUNICACION = 6;
	private static final int DIALOGO_RECORDATORIO_PASS_CORRECTO = 7;
	//DIALOGOS DE ERROR: Constantes estado del Usuario (login) desde el servidor
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_LOGIN = 100;
	/**
	 * The server-error ids equal the web service codes in their names, so they cannot collide with
	 * the dialog ids 1-7 above. All ids go to showDialog and must stay distinct.
	 */
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_LOGIN = 101;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_102_LOGIN = 102;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_300_LOGIN = 300;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_301_LOGIN = 301;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_302_LOGIN = 302;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_303_LOGIN = 303;
	
	//Variables - estado guardado y resultado pendiente de mostrar
	private boolean estadoGuardado = false;
	private AsyncRecordarPass tareaPendiente = null;
	private String resultadoPendiente = null;
	
	//Variables - INTERFAZ
	private Button botonAceptar;
	private EditText editTextEmail;
	private EditText editTextPass;
	private TextView textViewRecuperarPass;
	
	
	/**
	 * Prefills the form from optional Intent extras keyed by R.string.textParamEmail and
	 * R.string.textParamPass. The accept button is enabled only while both fields hold text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		
		// Un diálogo de progreso restaurado de una instancia anterior no tiene tarea que lo cierre
		Fragment dialogoPrevio = getSupportFragmentManager().findFragmentByTag("dialogoRecordarPass");
		if (dialogoPrevio instanceof DialogoProggress)
			((DialogoProggress) dialogoPrevio).dismiss();
		
		//Generados en base a IDs
		botonAceptar = (Button) findViewById(R.id.idButtonLoginAceptar);
		editTextEmail = (EditText) findViewById(R.id.idEditLoginFormularioEmail);
		editTextPass = (EditText) findViewById(R.id.idEditLoginFormularioPass);
		textViewRecuperarPass = (TextView) findViewById(R.id.idTextLoginRecordarContrasena);
		
		//Listener botones
		botonAceptar.setOnClickListener(this);
		
		//Control de campos Vacios - EditText
		//Al crear la interfaz de usuario valida campos, si vacios -> estado boton-aceptar
		boolean camposVacios = validarCamposVacios();
		// Sets the button state before the watcher exists, so a form opened without extras starts
		// disabled.
		if(camposVacios) {
			botonAceptar.setEnabled(false);
		}else {
			botonAceptar.setEnabled(true);
		}		
			
		//Control de campos Vacios - OyenteDeCambios
		TextWatcher tw = new TextWatcher()
		{			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				//validar campos vacios
				boolean camposVacios = validarCamposVacios();
				if(camposVacios) {
					botonAceptar.setEnabled(false);
				}else {
					botonAceptar.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
		// One watcher serves both fields, because every change re-checks both fields, not only the
		// one being edited.
		editTextEmail.addTextChangedListener(tw);
		editTextPass.addTextChangedListener(tw);	
			
		//Recordatorio de Passwd
		textViewRecuperarPass.setOnClickListener(this);
		
		//Control de instancias (Valores incluidos en el Intent)
		Bundle datos = this.getIntent().getExtras();
		// This runs after the watcher is attached, so setText below fires onTextChanged. The
		// button then follows the prefilled values rather than the empty check made earlier.
		if (datos != null)
		{
			//comprueba si existen elementos en el contenedor
			//Rellenar EditText con email/pass proporcionados
			//EMAIL
			if(datos.containsKey(getString(R.string.textParamEmail))) {
				String email = datos.getString(getString(R.string.textParamEmail));
				editTextEmail.setText(email);
			}
			//PASSWORD
			if(datos.containsKey(getString(R.string.textParamPass))) {
				String pass = datos.getString(getString(R.string.textParamPass));
				editTextPass.setText(pass);
			}		
		}
	}



	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		estadoGuardado = true;
	}

	@Override
	protected void onResumeFragments()
	{
		super.onResumeFragments();
		estadoGuardado = false;
		if(tareaPendiente != null) {
			AsyncRecordarPass tarea = tareaPendiente;
			tareaPendiente = null;
			tarea.onPostExecute(resultadoPendiente);
		}
	}

	/**
	 * Handles the accept button and the recover-password text. Any other view id does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.idButtonLoginAceptar)	//LOGIN
		{	
			//Validar campos completos
			if(validarCamposVacios()) {
				showDialog(DIALOGO_CAMPOS_VACIOS);
			}else if(validarFormatoEmail() == false) {
				//Validar que es un formato email
				showDialog(DIALOGO_VALIDACION_EMAIL_ERRONEA);
			}else {
				//CAMPOS LO SUFICIENTEMENTE CORRECTOS, ENVIO RESULTADOS
				String email = editTextEmail.getText().toString().trim();
				String pass = editTextPass.getText().toString();
				//El pass se devuelve sin cifrar
				String passCifrado = pass;
				
				//Devolver resultados
				//CODE: R.integer.resultCodeRealizarLogin //INTENT: email/pass
				Intent datos = new Intent();
				datos.putExtra(getString(R.string.textParamEmail), email);
				datos.putExtra(getString(R.string.textParamPass), passCifrado);
				// The caller recognises a finished login by this result code. Both sides must read
				// it from R.integer.resultCodeRealizarLogin.
				int resultCode = getResources().getInteger(R.integer.resultCodeRealizarLogin);
				this.setResult(resultCode, datos);
				//FINALIZO ACTIVIDAD
				finish();
		    }
		   
		}else if(v.getId() == R.id.idTextLoginRecordarContrasena)	//RECUPERACION_PASSWORD
		{	
			//validar email para enviar email al servidor para recuperar contraseñas
			if(validarEmailVacio())
			{	//Email Vacio
				showDialog(DIALOGO_EMAIL_VACIO);
			}else if(validarFormatoEmail() == false) {
				//Validar que es un formato email
				showDialog(DIALOGO_VALIDACION_EMAIL_ERRONEA);				
			}else
			{	//CAMPOS LO SUFICIENTEMENTE CORRECTOS, ENVIO DATOS AL SERVIDOR
				// This email is sent as typed, without the trim applied on the login path.
				String email = editTextEmail.getText().toString();
				// Each click starts a new task. The network call runs off the UI thread, and its
				// result drives the dialogs in onPostExecute.
				new AsyncRecordarPass(getSupportFragmentManager()).execute(email);
			}
		}
	}
	
	
	//FUNCIONES: Validaciones y comprobaciones de campos
	private boolean validarCamposVacios()
	{
		// True when either field is empty. Spaces count as content.
		boolean camposVacios;
		if(editTextEmail.getText().length() == 0 || editTextPass.getText().length() == 0)
			camposVacios = true;
		else //Campos no vacios
			camposVacios = false;
		return camposVacios;		
	}
	/**
	 * Looks only at the email, since recovery needs nothing else.
	 */
	private boolean validarEmailVacio() {
		boolean emailVacio;
		if(editTextEmail.getText().length() == 0)	//Email Vacio
			emailVacio = true;
		else	//Email no vacio
			emailVacio = false;
		return emailVacio;		
	}
	private boolean validarFormatoEmail()
	{
		boolean esEmail;
		String email = editTextEmail.getText().toString();
		esEmail =	isEmail(email);
		return esEmail;		
	}
	public boolean isEmail(String email) {
		//No se comprueba nada...
		return true;
	}
	
	//FUNCIONES AUXILIARES
	//Función para cifrar el texto con SHA-256
	public final static String sha256(String message){
		byte[] buffer = message.getBytes();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			messageDigest.reset();
			messageDigest.update(buffer);
			byte[] digest = messageDigest.digest();
			String hexStr = "";
	        for (int i = 0; i < digest.length; i++) {
	                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1
	                // while keeping the zero pad. For example, byte 0x0a gives 0x10a, then "10a",
	                // then "0a". The result is 64 lowercase hex characters.
	                hexStr +=  Integer.toString( ( digest[i] & 0xff ) + 0x100, 16).substring( 1 );
	        }
	        return hexStr;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// An empty string means SHA-256 was unavailable. A real digest is always 64
			// characters.
			return "";
		}
	}
	
	//FUNCION AUXILIAR
	//Funcion para cifrar con MD5
	public static final String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++) {
	            // toHexString drops leading zeros, so byte 0x05 yields "5" and is padded to "05".
	            // The result is 32 lowercase hex characters.
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	 
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    // Reached only when MD5 is unavailable.
	    return "";
	}
	
	//Funcion para recuperar contrasena desde el webservice
	private ErroresComunicacion errorComunicacion = null;
	/**
	 * Performs a blocking GET and is called from doInBackground. Returns one of three marker
	 * strings from resources, which onPostExecute compares against.
	 */
	public String recuperarPass(String email)
	{
		String url = getString(R.string.textWSRememberPassUrl);
		// The email is the last path segment of the request URL.
		url += "/" + email;
		
		//Create object
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		
	    //Enviar datos
		comunicacionWS.enviarDatosGet(url);
		
		//Recoger datos
		String respuesta;
		//Comprobar si se produjo algun error al intentar comunicar
		if(comunicacionWS.isErrorComunicacion())
		{
			int errorTipo = 1; //error 1, si se produjo un error en la comunicacion al intentar establecer la conexion/comunicacion al servidor
			String mensaje = getString(R.string.textWSErrorCode1);
			errorComunicacion = new ErroresComunicacion(errorTipo, mensaje);
			//Preparar respuesta a devolver
			respuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);
		}else {
			//Se establecio conexion con el servidor acceder a respuesta
			if(comunicacionWS.isErrorProducidoWS())
			{	//Error establecido desde el WebService
				JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
				//Guardar el error producido desde el servidor
				errorComunicacion = new ErroresComunicacion(datosServidorJSON, this);
				//Preparar respuesta a devolver
				respuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
			}else {
				//Todo correcto
				JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
				// The success branch also wraps the server JSON. Every branch assigns
				// errorComunicacion, so it is set whenever this method returns.
				errorComunicacion = new ErroresComunicacion(datosServidorJSON, this);
				//Preparar respuesta a devolver
				respuesta = getString(R.string.textRespuestaComunicacionCorrecto);
			}
		}
		return respuesta;
	}
		
	/*****************************************
	 * DIALOGOS
	 *****************************************/
	/** Crea y muestra un dialogo	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The Activity keeps the dialog made for each id and reuses it on later showDialog calls,
		// so the texts are read only on first use. An unknown id returns null.
		Dialog dialogo = null;
		switch(id)
		{
		case DIALOGO_CAMPOS_VACIOS:	//Campos VACIOS
			String tituloCamposVacios = (String) getText(R.string.textLoginDialogoCamposVaciosTitulo);
		 	String mensajeCamposVacios = (String) getText(R.string.textLoginDialogoCamposVaciosMensaje);
		 	String botonCamposVacios = (String) getText(R.string.textLoginDialogoCamposVaciosBoton);
		 	dialogo = crearDialogoAlerta(tituloCamposVacios, mensajeCamposVacios, botonCamposVacios); 
		 	break;
		 	
		case DIALOGO_EMAIL_VACIO:	//Email VACIO
			String tituloEmailVacio = (String) getText(R.string.textLoginDialogoEmailVacioTitulo);
		 	String mensajeEmailVacio = (String) getText(R.string.textLoginDialogoEmailVacioMensaje);
		 	String botonEmailVacio = (String) getText(R.string.textLoginDialogoEmailVacioBoton);
		 	dialogo = crearDialogoAlerta(tituloEmailVacio, mensajeEmailVacio, botonEmailVacio);
		 	break;
		 	
		case DIALOGO_VALIDACION_EMAIL_ERRONEA:	//Email ERRONEO
			String tituloEmailError = (String) getText(R.string.textLoginDialogoCampoEmailErroneoTitulo);
		 	String mensajeEmailError = (String) getText(R.string.textLoginDialogoCampoEmailErroneoMensaje);
		 	String botonEmailError = (String) getText(R.string.textLoginDialogoCampoEmailErroneoBoton);
		 	dialogo = crearDialogoAlerta(tituloEmailError, mensajeEmailError, botonEmailError);
		 	break;
		 	
		// Progress dialogs built here cannot be cancelled and carry no button, whatever text is
		// passed.
		case DIALOGO_ENVIO_LOGIN:	//PROGRESSDIALOG LOGIN
			String tituloEnvioLogin = (String) getText(R.string.textLoginDialogoProgressEnvioLoginTitulo);
		 	String mensajeEnvioLogin = (String) getText(R.string.textLoginDialogoProgressEnvioLoginMensaje);
		 	String botonEnvioLogin = (String) getText(R.string.textLoginDialogoProgressEnvioLoginBoton);
		 	dialogo = crearDialogoProgress(tituloEnvioLogin, mensajeEnvioLogin, botonEnvioLogin);
			break;
		 	
		case DIALOGO_ENVIO_RECUPERAR_PASS:	//PROGRESSDIALOG RECUPERAR PASSWORD
			String tituloEnvioRecuperarPass = (String) getText(R.string.textLoginDialogoProgressEnvioRecuperarPassTitulo);
		 	String mensajeEnvioRecuperarPass = (String) getText(R.string.textLoginDialogoProgressEnvioRecuperarPassMensaje);
		 	String botonEnvioRecuperarPass = (String) getText(R.string.textLoginDialogoProgressEnvioRecuperarPassBoton);
		 	dialogo = crearDialogoProgress(tituloEnvioRecuperarPass, mensajeEnvioRecuperarPass, botonEnvioRecuperarPass);
			break;
			
		case DIALOGO_ERROR_COMUNICACION:	//Error en comunicacion con el Webservice
			String tituloErrorComunicacion = (String) getText(R.string.textLoginDialogoErrorComunicacionTitulo);
			String mensajeErrorComunicacion = (String) getText(R.string.textLoginDialogoErrorComunicacionMensaje);
			String botonErrorComunicacion = (String) getText(R.string.textLoginDialogoErrorComunicacionBoton);
			dialogo = crearDialogoAlerta(tituloErrorComunicacion, mensajeErrorComunicacion, botonErrorComunicacion);
			break;
			
		case DIALOGO_RECORDATORIO_PASS_CORRECTO:	//Notifica del envio de email correcto para recuperar el Passwd
			String tituloRecuperarPassCorrecto = (String) getText(R.string.textLoginDialogoRecuperarPassCorrectoTitulo);
			String mensajeRecuperarPassCorrecto = (String) getText(R.string.textLoginDialogoRecuperarPassCorrectoMensaje);
			String botonRecuperarPassCorrecto = (String) getText(R.string.textLoginDialogoRecuperarPassCorrectoBoton);
			dialogo = crearDialogoAlerta(tituloRecuperarPassCorrecto, mensajeRecuperarPassCorrecto, botonRecuperarPassCorrecto);
			break;		
			
		// Each server code has its own message, and all of them share one title and one button.
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_LOGIN:	//ERROR 100 - Login - AlertDialog
			String tituloErrorProducidoWS100 = (String) getText(R.string.textLoginDialogoErrorProducidoWSTitulo);
			String mensajeErrorProducidoWS100 = (String) getText(R.string.textLoginDialogoErrorProducidoWSGeneralMensaje);
			String botonErrorProducidoWS100 = (String) getText(R.string.textLoginDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(tituloErrorProducidoWS100, mensajeErrorProducidoWS100, botonErrorProducidoWS100);
			break;
			
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_LOGIN:	//ERROR 101 - Login - AlertDialog
			String tituloErrorProducidoWS101 = (String) getText(R.string.textLoginDialogoErrorProducidoWSTitulo);
			String mensajeErrorProducidoWS101 = (String) getText(R.string.textLoginDialogoErrorProducidoWSParametrosIlegalesMensaje);
			String botonErrorProducidoWS101 = (String) getText(R.string.textLoginDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(tituloErrorProducidoWS101, mensajeErrorProducidoWS101, botonErrorProducidoWS101);
			break;
			
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_102_LOGIN:	//ERROR 102 - Login - AlertDialog
			String tituloErrorProducidoWS102 = (String) getText(R.string.textLoginDialogoErrorProducidoWSTitulo);
			String mensajeErrorProducidoWS102 = (String) getText(R.string.textLoginDialogoErrorProducidoWSActualizarMensaje);
			String botonErrorProducidoWS102 = (String) getText(R.string.textLoginDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(tituloErrorProducidoWS102, mensajeErrorProducidoWS102, botonErrorProducidoWS102);
			break;
			
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_300_LOGIN:	//ERROR 300 - Login - AlertDialog
			String tituloErrorProducidoWS300 = (String) getText(R.string.textLoginDialogoErrorProducidoWSTitulo);
			String mensajeErrorProducidoWS300 = (String) getText(R.string.textLoginDialogoErrorProducidoWSEmailInvalidoMensaje);
			String botonErrorProducidoWS300 = (String) getText(R.string.textLoginDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(tituloErrorProducidoWS300, mensajeErrorProducidoWS300, botonErrorProducidoWS300);
			break;
			
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_301_LOGIN:	//ERROR 301 - Login - AlertDialog
			String tituloErrorProducidoWS301 = (String) getText(R.string.textLoginDialogoErrorProducidoWSTitulo);
			String mensajeErrorProducidoWS301 = (String) getText(R.string.textLoginDialogoErrorProducidoWSPassMensaje);
			String botonErrorProducidoWS301 = (String) getText(R.string.textLoginDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(tituloErrorProducidoWS301, mensajeErrorProducidoWS301, botonErrorProducidoWS301);
			break;
			
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_302_LOGIN:	//ERROR 302 - Login - AlertDialog
			String tituloErrorProducidoWS302 = (String) getText(R.string.textLoginDialogoErrorProducidoWSTitulo);
			String mensajeErrorProducidoWS302 = (String) getText(R.string.textLoginDialogoErrorProducidoWSCuentaInactivaMensaje);
			String botonErrorProducidoWS302 = (String) getText(R.string.textLoginDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(tituloErrorProducidoWS302, mensajeErrorProducidoWS302, botonErrorProducidoWS302);
			break;		
			
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_303_LOGIN:	//ERROR 303 - Login - AlertDialog
			String tituloErrorProducidoWS303 = (String) getText(R.string.textLoginDialogoErrorProducidoWSTitulo);
			String mensajeErrorProducidoWS303 = (String) getText(R.string.textLoginDialogoErrorProducidoWSCuentaNoConfirmadaMensaje);
			String botonErrorProducidoWS303 = (String) getText(R.string.textLoginDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(tituloErrorProducidoWS303, mensajeErrorProducidoWS303, botonErrorProducidoWS303);
			break;	
			
		default:
		 	break;
		}
		
		return dialogo;
	}
	
	/**Crea un dialogo Alert*/
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String boton)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		// The single button only closes the dialog. No action follows it.
		builder.setPositiveButton(boton, new DialogInterface.OnClickListener()
		{
             public void onClick(DialogInterface dialog, int id)
             {
            	 dialog.cancel();
             }
        });
		return builder.create(); 
	}
	
	/**Crea un dialogo Progress*/
	private Dialog crearDialogoProgress(String titulo, String mensaje, String boton)
	{	
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(titulo);
		dialog.setMessage(mensaje);
		dialog.setCancelable(false); //No se permite cancelar el dialogo
		return dialog; 
	}
	
	/**
	 * CLASE ASINCRONA - recuperar el passwd
	 * */
	class AsyncRecordarPass extends AsyncTask<String, String, String>
	{
		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		String email;
		public AsyncRecordarPass(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}
		@Override
		protected void onPreExecute()
		{
        	//Muestro dialogo progress bar
        	dialogo = new DialogoProggress();
        	dialogo.setDatosDialogo(getString(R.string.textLoginDialogoProgressEnvioRecuperarPassTitulo),
        			getString(R.string.textLoginDialogoProgressEnvioRecuperarPassMensaje));
        	// Not cancellable, so the user waits for the request to end. It is dismissed at the
        	// start of onPostExecute.
        	dialogo.setCancelable(false);
			dialogo.show(fragmentManager, "dialogoRecordarPass");        	
		}
		@Override
		protected String doInBackground(String... params)
		{
			// Only the first parameter is used, because execute receives the email alone.
			email = params[0];
			//Enviar email al servidor para recuperar pass
			String respuesta = recuperarPass(email);
			return respuesta;
		}        
		/**
		 * The result is one of the three marker strings from recuperarPass, compared ignoring
		 * case. A value that matches none of them shows no dialog.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			//Estado guardado: se muestra el resultado al reanudar
			if(estadoGuardado) {
				tareaPendiente = this;
				resultadoPendiente = result;
				return;
			}
			//Eliminar dialogo progress
			if(dialogo!=null)
				dialogo.dismiss();

        	//Determinar que acciones tomar segun la respuesta de recuperarPass
        	if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion)))
        	{
        		//Error comunicacion Producido
        		DialogoAlerta dialogo = new DialogoAlerta();
        		dialogo.setDatosDialogo(getString(R.string.textLoginDialogoErrorComunicacionTitulo),
        				getString(R.string.textLoginDialogoErrorComunicacionMensaje),
        				getString(R.string.textLoginDialogoErrorComunicacionBoton));
    			// The result dialogs reuse the progress dialog's tag, which is free because the
    			// progress dialog was dismissed above.
    			dialogo.show(fragmentManager, "dialogoRecordarPass");
    			
        	}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS)))
        	{
        		//Error comunicacion Producido - Desde WS
        		DialogoAlerta dialogo = new DialogoAlerta();
        		// errorComunicacion was filled in recuperarPass before doInBackground returned.
        		// This message comes from the server's JSON rather than from resources.
        		dialogo.setDatosDialogo(getString(R.string.textLoginDialogoErrorComunicacionTitulo),
        				errorComunicacion.getErrorMessage(),
        				getString(R.string.textLoginDialogoErrorComunicacionBoton));
    			dialogo.show(fragmentManager, "dialogoRecordarPass");
        		
        	}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto)))
        	{
        		//Confirmacion envio correo
        		DialogoAlerta dialogo = new DialogoAlerta();
        		dialogo.setDatosDialogo(getString(R.string.textLoginDialogoRecuperarPassCorrectoTitulo),
        				getString(R.string.textLoginDialogoRecuperarPassCorrectoMensaje),
        				getString(R.string.textLoginDialogoRecuperarPassCorrectoBoton));
    			dialogo.show(fragmentManager, "dialogoRecordarPass");        		
        	}
		}
	}
	
}
