package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity que recibe los datos introducidos en el formulario de Registro (nombre, apellido, email y contraseña)
 * y lanza el proceso de comunicación con el Web Service necesario para completar el registro.
 * 
 */
public class RegistroActivity extends Activity implements View.OnClickListener {

	// Constantes con los identificadores de los Diálogos de la Activity
	private static final int DIALOGO_CAMPOS_VACIOS = 1;
	/**
	 * Local dialog ids share one id space with the server error codes below, so a new local id
	 * must not equal any server code.
	 */
	private static final int DIALOGO_VALIDACION_ERRONEA = 2;
	private static final int DIALOGO_TERMINOS_Y_CONDICIONES = 3;
	private static final int DIALOGO_ENVIO = 4;
	private static final int DIALOGO_ERROR_COMUNICACION = 5;
	private static final int DIALOGO_REGISTRO_CORRECTO = 7;

	// Mapping de códigos de error que se pueden recibir del WEb Service con relación a Registro al dialogo que se mostraría
	// Error General
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_REGISTRO = 100;  // general error
	// Parámetros ilegales
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_REGISTRO = 101; 
	// Email ya existe
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_203_REGISTRO = 203; 

	// Elementos visuales de la UI
	private Button botonAceptar;
	private EditText editTextNombre, editTextApellido, editTextEmail, editTextContrasena;
	private CheckBox checkBoxTyC;
	private TextView textViewTyC;
	/**
	 * This is written by realizarRegistro on the background thread and read in onPostExecute.
	 * AsyncTask makes writes done in doInBackground visible there. A communication error leaves it
	 * unchanged, and that case never reads it.
	 */
	private RegistroDatosServidor datosServidor;
	// Tarea de registro en curso, conservada entre recreaciones de la Activity
	private AsyncRegistro tareaRegistro;


	/**
	 * Inicializaciónes al crear la Activity.
	 * Establece componente visuales, toma valores de elementos visuales, añade listeners...
	 * Realiza una primera validación de campos y activa / desactiva botón en función del estado.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.registro_layout);

		// Recupera la tarea de registro en curso (si la hay) y la asocia a esta Activity
		tareaRegistro = (AsyncRegistro) getLastNonConfigurationInstance();
		if(tareaRegistro != null)
			tareaRegistro.actividad = this;

		// Referencias desde código a los elementos visuales
		botonAceptar = (Button) findViewById(R.id.idButtonRegistroAceptar);

		editTextNombre = (EditText) findViewById(R.id.idEditRegistroFormularioNombre);
		editTextApellido = (EditText) findViewById(R.id.idEditRegistroFormularioApellidos);
		editTextEmail = (EditText) findViewById(R.id.idEditRegistroFormularioEmail);
		editTextContrasena = (EditText) findViewById(R.id.idEditRegistroFormularioContrasena);

		checkBoxTyC = (CheckBox) findViewById(R.id.idCheckBoxRegistroTerminosCondiciones);
		textViewTyC = (TextView) findViewById(R.id.idTextRegistroTerminosCondiciones);

		// Añde los objetos de escucha para los eventos click de los elementos que lo necesitan
		botonAceptar.setOnClickListener(this);

		// Valida estado de formulario para determinar si se encuentra listo para permitir ser enviado (datos rellenos y TyC aceptados)
		// Si se encuentra listo se habilita boton de aceptar
		if(validarCamposVacios())
			botonAceptar.setEnabled(false);
		else if(!validarTyC())
			botonAceptar.setEnabled(false);
		else
			botonAceptar.setEnabled(true);


		// define un objeto de escucha para los cambios de texto de los campos del formulario
		TextWatcher tw= new TextWatcher(){
		    public void afterTextChanged(Editable s){
		    }
		    public void beforeTextChanged(CharSequence s, int start,int count, int after){}
		    // Runs on every change in any of the four fields and applies the same rule as
		    // onCreate: the button is enabled only with no empty field and the terms checked.
		    public void onTextChanged(CharSequence s, int start, int before, int count){

			// Valida estado de campos para determinar si se encuentra listo para permitir ser enviado (datos rellenos y TyC aceptados)
			boolean camposVacios = validarCamposVacios();
			if(camposVacios)
				botonAceptar.setEnabled(false);
			else if(!validarTyC())
				botonAceptar.setEnabled(false);
			else
				botonAceptar.setEnabled(true);
		    }
		};

		// Le añade el objeto escuchador a todos los campos del formulario
		editTextNombre.addTextChangedListener(tw);
		editTextApellido.addTextChangedListener(tw);
		editTextEmail.addTextChangedListener(tw);
		editTextContrasena.addTextChangedListener(tw);

		// Añade objeto de escucha para TyC de forma que pueda permitir el Registro por haberlos aceptado
		checkBoxTyC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Uses the isChecked argument directly. Unchecking always disables the button,
			// whatever the fields hold.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// si la acaba de clicar, se habilita solo si los campos estan llenos
				if(isChecked) {
					boolean camposVacios = validarCamposVacios();
					if(camposVacios)
						botonAceptar.setEnabled(false);
					else
						botonAceptar.setEnabled(true);					
				}
				else {// si la acaba de desclicar, lo deshabilito
					botonAceptar.setEnabled(false);
				}
			}
		});
		// Añade objeto de escucha para Link en el TextView de Términos y Condiciones
		textViewTyC.setOnClickListener(this);
	}

	/**
	 * Define las acciones que se realizaran al clicar un botón u otro elemento.
	 * Dependiendo en el elemento clicado realizará acciones.
	 */
	@Override
	public void onClick(View view) {

		// Si ha sido el botón Registro
		if(view.getId() == R.id.idButtonRegistroAceptar) {

			// Si existen campos vacíos (aunque esto no deberia llegar a pasar porq el boton se encuentra inhabilitado) muestra diálogo con error en código
			if(validarCamposVacios()) 
				showDialog(DIALOGO_CAMPOS_VACIOS);

			// En caso de no haber campos vacíos pero los campos no son válidos se mostraría Diálogo
			else if(!validarFormatoCampos()) 
				showDialog(DIALOGO_VALIDACION_ERRONEA);

			// En caso de que los términos y condiciones no hayan sido aceptados
			else if(!validarTyC()) 
				showDialog(DIALOGO_TERMINOS_Y_CONDICIONES);

			// En caso de que no haya ningún error
			else {
				// Registro de valores de los campos en variables LOCALES
				String name = editTextNombre.getText().toString();
				String surname = editTextApellido.getText().toString();
				String email = editTextEmail.getText().toString();
				// The password leaves the Activity only as its SHA-256 hex digest. If SHA-256 is
				// unavailable, sha256 returns "" and that empty string is what gets sent.
				String password = sha256(editTextContrasena.getText().toString());
				String company = ""; // La compañía no se pide en el formulario
				// Language only, with no country, e.g. "es" for a Spanish locale. The six values
				// below must stay in the order doInBackground reads them, indexes 0 to 5.
				String languageCode = getResources().getConfiguration().locale.getLanguage();

				// Lanza tarea asicrona para realizar comunicaciones
				tareaRegistro = new AsyncRegistro();
				tareaRegistro.execute(new String[] {name, surname, email, password, company, languageCode});
			}
		}

		// Si ha sido el link Términos y Condiciones
		else if (view.getId() == R.id.idTextRegistroTerminosCondiciones) {
			// Intent para acceder a la activity que muestra el documento legal con los Términos y Condiciones.
			Intent intent = new Intent(this, TerminosYCondicionesActivity.class);
			// Started without a result, so the form stays underneath and keeps what was typed.
			startActivity(intent);
		}
	}

	/**
	 * Valida si se encuentran todos los campos necesarios rellenados.
	 * 
	 * @return true si algún campo se encuentra VACIO; false si todos los campos se encuentran rellenados
	 */
	private boolean validarCamposVacios() {	
		// Devuelve true si algún campo de texto esta vacío
		return (editTextNombre.getText().length() == 0 || editTextApellido.getText().length() == 0 || editTextEmail.getText().length() == 0 || editTextContrasena.getText().length() == 0); 
	}

	/**
	 * Valida que el campo EMAIL cumpla el formato de una cuenta de correo.
	 * 
	 * @return true si validación correcta; false si la validación es incorrecta
	 */
	private boolean validarFormatoCampos() {
		// Only the email is checked. Name and surname accept any non-empty text, including spaces
		// only.
		String email = editTextEmail.getText().toString();
		if(!isEmail(email)) 
			return false;

		return true;
	}

	/**
	 * Verifica si el string recibido es de una cuenta de email válida
	 * 
	 * @param email String que se quiere ver si es mail válido
	 * @return true si se trata de una cuenta de email válida; false de otro modo
	 */
	public boolean isEmail(String email) {
		Pattern p = Pattern.compile("[a-zA-Z0-9]+[.[a-zA-Z0-9_-]+]*@[a-z0-9][\\w\\.-]*[a-z0-9]\\.[a-z][a-z\\.]*[a-z]$", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Verifica si el aceptado o no las Condiciones Legales.
	 * 
	 * @return true si se han aceptado; false si no se ha hecho aún
	 */
	private boolean validarTyC() {
		checkBoxTyC.isChecked();
		return checkBoxTyC.isChecked();
	}

	/**
	 * Realiza el hash SHA-256 del string.
	 * 
	 * @param base string que se desea hashear
	 * @return hash del string en hexadecimal o "" si error
	 */
	public static final String sha256(final String base) {
		// Bytes come from the platform default charset, so the same password must be encoded the
		// same way wherever this hash is compared.
		byte[] buffer = base.getBytes();
		try{
			MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
			digest.reset();
			digest.update(buffer);
			byte[] hash = digest.digest();
			String hexHash = "";

			int aux = 0;
			for (byte b : hash) {

				// The mask turns the signed byte into 0..255. Without it, (byte)0xF0 = -16 would
				// print as "fffffff0" instead of "f0".
				aux = b & 0xFF;
				// Single-digit values are padded, so 0x0A gives "0a" and every byte takes exactly
				// two characters.
				if (Integer.toHexString(aux).length() == 1) hexHash+="0";
				hexHash += Integer.toHexString(aux);
			}
			// 32 digest bytes give a 64-character lowercase hex string.
			return hexHash;
		}catch(NoSuchAlgorithmException ex){
			ex.printStackTrace();
		}
		// Reached only when SHA-256 is not available.
		return "";
	}

	/**
	 * Hashea un string utilizando el algoritmo MD5.
	 * 
	 * @param s String que se quiere hashear
	 * @return String hasheado o "" si error
	 */
	public static final String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i=0; i<messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads to two digits, e.g. 0x07 becomes "07". The 16 MD5 bytes give 32 hex
				// characters.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		}
		catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Realiza todo el proceso necesario para enviar los datos de registro (introducidos en el formulario de la UI)
	 * al Web Service y devuelve al usuario si se ha realizado correctamente.
	 * 
	 * @param name string con el nombre del usuario
	 * @param surname string apellido del usuario
	 * @param email string con el correo electrónico del usuario
	 * @param password string con la contraseña del usuario
	 * @param company string con la compañía desde la que usa el servicio el usuario
	 * @param languageCode string con el código ISO de idioma del usuario
	 * @return mensaje con el resultado de la operación para que pueda ser mostrado por pantalla al usuario
	 */
	public String realizarRegistro(String name, String surname, String email, String password, String company, String languageCode) {
		String respuesta;

		// URL a la que se realizará POST para envío de datos
		String url = this.getString(R.string.textWSCreateAccountUrl);

		// Crea objeto JSON e incluye las variables que contienen los datos adaptándose al formato
		JSONObject paramEnviar = new JSONObject();
		try {
			paramEnviar.put(getString(R.string.textWSAccountCreationWsVoFieldName), name);
			paramEnviar.put(getString(R.string.textWSAccountCreationWsVoFieldSurname), surname);
			paramEnviar.put(getString(R.string.textWSAccountCreationWsVoFieldEmail), email);
			paramEnviar.put(getString(R.string.textWSAccountCreationWsVoFieldPassword), password);
			paramEnviar.put(getString(R.string.textWSAccountCreationWsVoFieldCompany), company);
			paramEnviar.put(getString(R.string.textWSAccountCreationWsVoFieldLanguageCode), languageCode);
		} catch (JSONException e) {
			e.printStackTrace();
			// After a JSONException the body is null and is still passed on to enviarDatosPost.
			paramEnviar = null;
		}

		// Genera objeto para manejar la comunicación por la red y la comunicación
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		// Realiza comunciación POST enviando por JSON las variables a la URL definida
		comunicacionWS.enviarDatosPost(paramEnviar, url);

		// Comprobación de resultado de la comunicación 
		// Si no pudo comunicar con URL
		if(comunicacionWS.isErrorComunicacion()) {
			// Each returned text is later matched by content in onPostExecute. The three response
			// resources must therefore differ, ignoring case.
			respuesta = getString(R.string.textRegistroRespuestaErrorComunicacion);
		}
		// IF hubo error en el procesamiento del Web Services
		else if(comunicacionWS.isErrorProducidoWS()) {
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			// The server's error data is kept so onPostExecute can pick the dialog by its error
			// code.
			datosServidor = new RegistroDatosServidor(datosServidorJSON, this);
			respuesta = this.getString(R.string.textRegistroRespuestaErrorProducidoEnWS);
		}
		// Si se ha producido correctamente el registro
		else {
			JSONObject datosServidorJSONArray = comunicacionWS.getDatosServidor();
			datosServidor = new RegistroDatosServidor(datosServidorJSONArray, this);
			respuesta = getString(R.string.textRegistroRespuestaRealizarRegistroCorrecto);
		}

		return respuesta;
	}

	/**
	 * Crea el dialogo solicitado en función del identificador pasado por parámetro.
	 * 
	 * @param id Identificador del dialogo. Se usa uno de los identificadores creados para cada dialogo.
	 * @return Objeto Dialog listo para ser mostrado
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs are built once per id and reused on later showDialog calls. A server code with
		// no case here returns null.
		Dialog dialogo = null;
		String titulo, mensaje, boton;

		switch(id) 
		{
		// Dialogo Alerta Campos vacíos
		case DIALOGO_CAMPOS_VACIOS:
			titulo = (String) getText(R.string.textRegistroDialogoCamposVaciosTitulo);
			mensaje = (String) getText(R.string.textRegistroDialogoCamposVaciosMensaje);
			boton = (String) getText(R.string.textRegistroDialogoCamposVaciosBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;

			// Dialogo Validación Erronea: Email
		case DIALOGO_VALIDACION_ERRONEA:
			titulo = (String) getText(R.string.textRegistroDialogoCampoEmailErroneoTitulo);
			mensaje = (String) getText(R.string.textRegistroDialogoCampoEmailErroneoMensaje);
			boton =(String)  getText(R.string.textRegistroDialogoCampoEmailErroneoBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;

			// Dialogo Términos y Condiciones
		case DIALOGO_TERMINOS_Y_CONDICIONES:
			titulo = (String) getText(R.string.textRegistroDialogoTyCTitulo);
			mensaje = (String) getText(R.string.textRegistroDialogoTyCMensaje);
			boton = (String) getText(R.string.textRegistroDialogoTyCBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;

			// Dialogo Progress ENVIO
		case DIALOGO_ENVIO:
			titulo = (String) getText(R.string.textRegistroDialogoProgressEnvioTitulo);		
			mensaje = (String) getText(R.string.textRegistroDialogoProgressEnvioMensaje);		
			boton = (String) getText(R.string.textRegistroDialogoProgressEnvioBoton);
			dialogo = crearDialogoProgress(titulo, mensaje, boton);
			break;

			// Dialogo Error de Comunicación
		case DIALOGO_ERROR_COMUNICACION:
			titulo = (String) getText(R.string.textRegistroDialogoErrorComunicacionTitulo);
			mensaje = (String) getText(R.string.textRegistroDialogoErrorComunicacionMensaje);
			boton = (String) getText(R.string.textRegistroDialogoErrorComunicacionBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;	

			// Dialogo Registro correcto  
		case DIALOGO_REGISTRO_CORRECTO:
			titulo = (String) getText(R.string.textRegistroDialogoRegistroCorrectoTitulo);
			mensaje = (String) getText(R.string.textRegistroDialogoRegistroCorrectoMensaje);
			boton = (String) getText(R.string.textRegistroDialogoRegistroCorrectoBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;	


			// Dialogo Errores propios WS
			// General
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_REGISTRO:
			titulo = (String) getText(R.string.textRegistroDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textRegistroDialogoErrorProducidoWSGeneralMensaje);
			boton = (String) getText(R.string.textRegistroDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;	
			// Error Paraĺetros
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_REGISTRO:
			titulo = (String) getText(R.string.textRegistroDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textRegistroDialogoErrorProducidoWSParametrosIlegalesMensaje);
			boton = (String) (getText(R.string.textRegistroDialogoErrorProducidoWSBoton));
			dialogo = crearDialogoAlerta(titulo, mensaje, boton);
			break;	
			// Error Email ya existe
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_203_REGISTRO:
			titulo =(String) (getText(R.string.textRegistroDialogoErrorProducidoWSTitulo));
			mensaje = (String) (getText(R.string.textRegistroDialogoErrorProducidoWSEmailExiste));
			boton = (String) (getText(R.string.textRegistroDialogoErrorProducidoWSBoton));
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

		// En caso de ser un dialogo de Sin Error Se define para cuando haga clic en el boton de Aceptar se finalizará la Activity
		if(titulo.equalsIgnoreCase(getString(R.string.textRegistroDialogoRegistroCorrectoTitulo))) {
			// Success is recognised by title text. Any other dialog whose title resource had the
			// same text would also close the Activity.
			builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					cerrarActivity();
				}
			});
		}
		// En caso contrario se define para cuando se haga clic en el boton de Aceptar se cancelará el dialogo y se mantendrá en esta Activity
		else {
			builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		}
		// Devuelve el objeto AlertDialog final
		return builder.create();
	}

	/**
	 * Crea un objeto Progress Dialog con los valores introducidos por parámetro.
	 * 
	 * @param titulo String con el mensaje de titulo del dialogo
	 * @param mensaje String con el mensaje que aparecera en el cuerpo del dialogo
	 * @param boton String con el texto del botón (no se utiliza)
	 * @return ProgressDialog resultante de la creación por valores por parámetro, listo para ser mostrado.
	 */
	private Dialog crearDialogoProgress(String titulo, String mensaje, String boton) {
		// Genera el objeto Progress Dialog final
		ProgressDialog dialog = new ProgressDialog(this);
		// Define opcioens con los valores definidos
		dialog.setTitle(titulo);
		dialog.setMessage(mensaje);
		// Not cancelable, so the back key cannot close it while the request runs. Only
		// dismissDialog in onPostExecute removes it.
		dialog.setCancelable(false);

		// Devuelve el objeto ProgressDialog final
		return dialog;
	}

	/**
	 * Método encargado de Cerrar la Activity actual.
	 */
	private void cerrarActivity() {
		// Finishes without setResult, so a caller waiting for a result gets RESULT_CANCELED.
		finish();
	}

	/**
	 * Conserva la tarea de registro en curso para la nueva instancia de la Activity.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return tareaRegistro;
	}


	/**
	 * Tarea Asíncrona para poder realizar la comunicación JSON con el Web Service de Registro
	 * y actualizar la interfaz de usuario (UI) en función de la respuesta.
	 * 
	 * *Explicación de sus métodos
	 * 
	 * 1-Primero muestra el estatus de carga en un diálogo de progreso no cancelable.
	 * 
	 * 2-Realiza el registro en segundo plano y, al terminar, oculta el diálogo.
	 * 
	 * 3-Dependiendo del valor devuelto por el doInBackground se mostrará un mensaje u otro.
	 */
	class AsyncRegistro extends AsyncTask<String, String, String> {		

		// Datos del registro recibidos por parámetro
		String name, surname, email, password, company, languageCode;
		// Activity actual sobre la que se muestran los diálogos de resultado
		RegistroActivity actividad = RegistroActivity.this;
		
		/**
		 * Runs on the UI thread before doInBackground starts, so the progress dialog is up for the
		 * whole request.
		 */
		@Override
		protected void onPreExecute() {
			// Muestra el Dialogo para informar al usuario de la carga de datos
			showDialog(DIALOGO_ENVIO );
		}

		// Se ejecuta primero que el onPostExecute.. para realizar el update en la UI se ha de hacer onPostExecute
		@Override
		protected String doInBackground(String... params) {

			// Indexes follow the array built in onClick: name, surname, email, hashed password,
			// company, language.
			name = params[0];
			surname = params[1];
			email = params[2];
			password = params[3];
			company = params[4];
			languageCode = params[5];
			
			// Guarda la respuesta del proceso de registro
			String registroRealizado = realizarRegistro(name, surname, email, password, company, languageCode); 


			// Devuelve el texto de resultado, que se compara en onPostExecute con las cadenas de recursos
			return registroRealizado;
		}

		@Override
		protected void onPostExecute(String result) {
			// Oculta el diálogo de envío y muestra el diálogo que corresponde al resultado
			actividad.dismissDialog(DIALOGO_ENVIO);
			// The progress dialog is removed first. A result matching none of the three texts
			// leaves no dialog at all.
			if(result.equalsIgnoreCase(getString(R.string.textRegistroRespuestaErrorComunicacion)))  {
				actividad.showDialog(DIALOGO_ERROR_COMUNICACION);
			}
			else if(result.equalsIgnoreCase(getString(R.string.textRegistroRespuestaErrorProducidoEnWS)))  {
				// The server error code is used directly as the dialog id. Only 100, 101 and 203
				// have a case in onCreateDialog.
				actividad.showDialog(datosServidor.getErrorCode());
			}
			else if(result.equalsIgnoreCase(getString(R.string.textRegistroRespuestaRealizarRegistroCorrecto)))  {
				actividad.showDialog(DIALOGO_REGISTRO_CORRECTO);
			}
		}
	}
}
