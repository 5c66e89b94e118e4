package es.tordavan;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import es.tordavan.dialog.DialogoProggress;
import es.tordavan.dialog.DialogoSessionAlerta;
import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.func_inicio.LoginActivity;
import es.tordavan.func_inicio.MenuInicioCarruselPagerAdapter;
import es.tordavan.opciones.OpcionesPreferenceActivity;
import es.tordavan.pojos.SessionWsVo;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MenuInicioActivity extends FragmentActivity implements View.OnClickListener{

	Context context;
	
	//Buttons
	private Button botonLogIn;
	private Button botonLogInFacebook;
	
	private Button botonRegistro;
	private Button botonPrueba;
	
	//ProgressBar
	private View progressBarLogin;
	private ScrollView scrollViewBotones;
	
	//carrusel
	private ViewPager carruselViewPager;
	private MenuInicioCarruselPagerAdapter carruselPagerAdapter;
	
	//Preferencias del usuario
	private OpcionesPreferenceActivity opcionesPref;

	private AsyncLoginProvider loginProviderAsync;
	private AsyncLoginDevice loginDeviceAsync;
	
	//Variable para alamcenar los datos del login
	private String email;
	private String pass;
	
	private ErroresComunicacion errorComunicacion = null;
	private SessionWsVo datosSessionWsVo = null;
	
	//Facebook login
	Session.StatusCallback statusCallback = new SessionStatusCallback();
	private static List<String> permissions;
	
	private boolean respuestaServidorFacebook = false;
	
	//Metodos de servicio para la actualizacion
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	GoogleCloudMessaging gcm;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	SharedPreferences prefs;
	String regid;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_EXPIRATION_TIME = "expiration_time";
	public static final String PROPERTY_USER = "resgistration_user";
	AtomicInteger msgId = new AtomicInteger();
	
	//Id de la notificacion de cuenta de usuario no confirmada
	private static final int ID_NOTIFICACION_CUENTA_NO_CONFIRMADA = 1110;
	//Id de la notificacion de cuenta de usuario a actualizar
	private static final int ID_NOTIFICACION_ACTUALIZAR_APP = 1111;
	
	public static final String EXTRA_MESSAGE = "message";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_inicio_layout);
		
		context = getApplicationContext();

		if(this.checkPlayServices()){
			gcm = GoogleCloudMessaging.getInstance(this);
			regid  =getRegistrationId(context);

			Log.i("GCM INICIO", "GCM INICIO: " + "11 ----------------------------------------");
			if (regid.length() == 0) {
				Log.i("GCM INICIO", "GCM INICIO: " + "22 ----------------------------------------");
				registerInBackground();
			}
		}
		
		Log.i("GCM INICIO", "GCM INICIO: " + "----------------------------------------");
		Log.i("GCM INICIO", "GCM INICIO: " + "onCreate regid: " + regid);
		Log.i("GCM INICIO", "GCM INICIO: " + "----------------------------------------");
		
		botonLogIn = (Button)findViewById(R.id.idButtonMenuInicioLogIn);
		botonRegistro = (Button)findViewById(R.id.idButtonMenuInicioRegistro);
		
		botonPrueba = (Button)findViewById(R.id.idButtonMenuInicioPrueba);
		
		botonLogIn.setOnClickListener(this);
		botonRegistro.setOnClickListener(this);
		botonPrueba.setOnClickListener(this);
		
		botonLogInFacebook = (Button)findViewById(R.id.idButtonMenuInicioLoginFacebook);
		botonLogInFacebook.setOnClickListener(this);
		
		scrollViewBotones = (ScrollView)findViewById(R.id.idScrollViewMenuInicial);
		
		
		progressBarLogin = findViewById(R.id.idProgressBarMenuInicioLogin);
		
		final int NUM_ITEMS_CARRUSEL = getResources().getInteger(R.integer.menuInicioNumImgCarrusel);
		
		carruselPagerAdapter = new MenuInicioCarruselPagerAdapter(
                getSupportFragmentManager(), NUM_ITEMS_CARRUSEL);

        carruselViewPager = (ViewPager) findViewById(R.id.idMenuInicioCarruselViewPager);
        
        carruselViewPager.setAdapter(carruselPagerAdapter);
        
        //Puntos indicadores del carrusel, listener para ver en que posicion se encuentra
        /*Se cambia el valor de la imagen de circulo en funcion de en que posiion del carrusel se
		 * se encuentra*/
		ViewPager.OnPageChangeListener carruselChangeListener = new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				final ImageView puntosPosCarrusel1 = (ImageView)findViewById(R.id.idMenuInicioCarruselPuntos1);
				final ImageView puntosPosCarrusel2 = (ImageView)findViewById(R.id.idMenuInicioCarruselPuntos2);
				final ImageView puntosPosCarrusel3 = (ImageView)findViewById(R.id.idMenuInicioCarruselPuntos3);
				final ImageView puntosPosCarrusel4 = (ImageView)findViewById(R.id.idMenuInicioCarruselPuntos4);
				final ImageView puntosPosCarrusel5 = (ImageView)findViewById(R.id.idMenuInicioCarruselPuntos5);
				
				puntosPosCarrusel1.setImageResource(R.drawable._circle_off);
				puntosPosCarrusel2.setImageResource(R.drawable._circle_off);
				puntosPosCarrusel3.setImageResource(R.drawable._circle_off);
				puntosPosCarrusel4.setImageResource(R.drawable._circle_off);
				puntosPosCarrusel5.setImageResource(R.drawable._circle_off);
				
				switch (pos) {
				case 0:
					puntosPosCarrusel1.setImageResource(R.drawable._circle_on);
					break;
				case 1:
					puntosPosCarrusel2.setImageResource(R.drawable._circle_on);
					break;
				case 2:
					puntosPosCarrusel3.setImageResource(R.drawable._circle_on);
					break;
				case 3:
					puntosPosCarrusel4.setImageResource(R.drawable._circle_on);
					break;
				case 4:
					puntosPosCarrusel5.setImageResource(R.drawable._circle_on);
					break;
				}
				
			}
			
			@Override
			public void onPageScrolled(int posicion, float desplazamiento, int pixeles) {}
			
			@Override
			public void onPageScrollStateChanged(int estado) {
				
			}
		};
		carruselViewPager.setOnPageChangeListener(carruselChangeListener);
        
		//Leemos las preferencias del usuario
		opcionesPref = new OpcionesPreferenceActivity(); 
		
		//Si el usuario esta o estubo logado
		if(opcionesPref.isLogueado(this)){
			//Se muestra el Progress Bar
			mostrarProgressLoggin();
			
			//Se comprueba el tipo de login que se esta usando: el login propio
			//o el login mediante un proveedor de OAuth.
			final String tipoLogin = opcionesPref.getProviderLogin(this);
			
			//En este caso el login es el propio, estamos almacenando un email y el SHA-256 de una password
			if(tipoLogin != null && tipoLogin.equalsIgnoreCase("login_propio")){
				//Obtenemos el email y el SHA-256 de la password del usuario almacenados en las preferencias de usuario
				//para poder realizar el login de este.
				email = opcionesPref.getEmailUser(this);
				loginDeviceAsync = new AsyncLoginDevice(getSupportFragmentManager()
						,email
						,opcionesPref.getPassUser(this));
				//Hacemos uso de un Async Task para no bloquear el hilo principal durante el proceso
				//de comuniccion con el WS
				loginDeviceAsync.execute();
			//En este caso el login es devuelto por un proveedor de OAuth
			}else if(tipoLogin != null && tipoLogin.equalsIgnoreCase("0")){
				//Como el login se esta realizando mediante un proveedor de OAuth el parametro email
				//obligatorio es este caso sera el email devuelto por el proveedor.
				email = opcionesPref.getEmailUser(this);
				//La password sera a null, ya que al realizar el login con un proveedor de OAuth
				//no existe esta
				pass = null;
				
				//Obtnemos el resto de datop almacenados en las opciones de usuario
				//paar poder realizar el login mediante OAuth
				String token = opcionesPref.getTokenProvider(this);
				String name = opcionesPref.getNameUser(this);
				String surname = opcionesPref.getSurnameUser(this);
				String provider = opcionesPref.getProviderLogin(this);
				String code = opcionesPref.getCodeProvider(this);
				String company = opcionesPref.getCompanyUser(this);
				String expirationTime = opcionesPref.getTimeExpirationProvider(this);
				
				loginProviderAsync = new AsyncLoginProvider(getSupportFragmentManager()
						,email
						,provider
						,token
						,code
						,name
						,surname
						,company
						,expirationTime);
				
				//Hacemos uso de un Async Task para no bloquear el hilo principal durante el proceso
				//de comuniccio con el WS
				loginProviderAsync.execute();
			}else{
				mostrarBotonesMenuInicio(true);
			}
		}else{
			//Sino hay ningun login almacenado se procede a mostrar
			//los botones de la botonera principal
			mostrarBotonesMenuInicio(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (loginDeviceAsync != null && !loginDeviceAsync.isCancelled()){
		    loginDeviceAsync.cancel(true);
		    loginDeviceAsync = null;
		}
		if (loginProviderAsync != null && !loginProviderAsync.isCancelled()){
		    loginProviderAsync.cancel(true);
		    loginProviderAsync = null;
		}
		
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(statusCallback);
			session.closeAndClearTokenInformation();
			session.close();
			Session.setActiveSession(null);
		}

	}
	
	/**
	 * Respuesta al intentar abrir otra activity: login propio, login de Facebook
	 * y cierre desde la prueba de la aplicacion.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == getResources().getInteger(R.integer.requestCodeLogin)){
			
			if(resultCode == getResources().getInteger(R.integer.resultCodeRealizarLogin)){
				
				email = data.getExtras().getString(getString(R.string.textParamEmail));
				pass = data.getExtras().getString(getString(R.string.textParamPass));
				
				loginDeviceAsync = new AsyncLoginDevice(getSupportFragmentManager()
						,email
						,sha256(pass));
				
				//Hacemos uso de un Async Task para no bloquear el hilo principal durante el proceso
				//de comuniccio con el WS
				loginDeviceAsync.execute();
			}
			
		}else if(requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE){
			respuestaServidorFacebook = true;
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}else if(requestCode == getResources().getInteger(R.integer.requestCodeProbarAntes) && 
				resultCode == getResources().getInteger(R.integer.intBusquedaResultCodeCerrarActivity)){
			finish();
		}

	}
	
	/**
	 * Acción que se debe ejecutar cuando sea presionado alguno de los botones
	 * de la pantalla principal.
	 *  
	 */
	@Override
	public void onClick(View v) {
		Intent activityIntent;
		
        //Dependiendo del botton pulsado se realizara una acción u otra
        if(v.getId() == R.id.idButtonMenuInicioLogIn){
        	//Preparamos la llamada a la página de login
        	activityIntent = new Intent(this,LoginActivity.class);

        	startActivityForResult(activityIntent, getResources().getInteger(R.integer.requestCodeLogin));
        	
        }else if(v.getId() == R.id.idButtonMenuInicioRegistro){
        	//Preparamos la llamada a la página de registro.
        	activityIntent = new Intent(this,RegistroActivity.class);

        	startActivity(activityIntent);
        	
        }else if(v.getId() == R.id.idButtonMenuInicioPrueba){
        	//Preparamos la llamada a la página de búsqueda para probar la aplicación.
        	activityIntent = new Intent(this,BusquedaActivity.class);

        	startActivityForResult(activityIntent, getResources().getInteger(R.integer.requestCodeProbarAntes)); 
        }else if(v.getId() == R.id.idButtonMenuInicioLoginFacebook){
        	iniciarSessionFacebook();
        }

	}

	/**
	 * Metodo encargado de mostrar el Progress Bar y notificar al usuario
	 * que se esta relizando operaciones en segundo plano.
	 * 
	 */
	private void mostrarProgressLoggin(){
		scrollViewBotones.setVisibility(View.GONE);
		progressBarLogin.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Metodo encargado de mostrar nuevamente los botones de la botonera principal
	 * del menu de inicio.
	 * 
	 */
	private void mostrarBotonesMenuInicio(boolean conAnimacion){
		//Se oculta el frameLayout de login
		progressBarLogin.setVisibility(View.GONE);

		if(conAnimacion){
			
			AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);
			alphaAnimation1.setDuration(1500);
			alphaAnimation1.setFillAfter(true);
			
			AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
			alphaAnimation2.setDuration(1500);
			alphaAnimation2.setStartOffset(500);
			alphaAnimation2.setFillAfter(true);
			
			AlphaAnimation alphaAnimation3 = new AlphaAnimation(0, 1);
			alphaAnimation3.setDuration(1500);
			alphaAnimation3.setStartOffset(1000);
			alphaAnimation3.setFillAfter(true);
			
			AlphaAnimation alphaAnimation4 = new AlphaAnimation(0, 1);
			alphaAnimation4.setDuration(1500);
			alphaAnimation4.setStartOffset(1500);
			alphaAnimation4.setFillAfter(true);
			
			botonLogIn.startAnimation(alphaAnimation1);
			
			botonLogInFacebook.startAnimation(alphaAnimation2);
			
			botonRegistro.startAnimation(alphaAnimation3);
			
			botonPrueba.startAnimation(alphaAnimation4);

		}
		
		scrollViewBotones.setVisibility(View.VISIBLE);
	}
	
	/*
	 * Metodo que me permite realizar el login mediante la utilizacion del servicio web correspondiente
	 * de la API REST para el login.
	 */
	public String realizarLoginDevice(String email,String pass){
		//Respuesta devuelta al llamante
		String respuesta;
		//Objetos de comunicacion con el servicio web
		ArrayList<NameValuePair> paramEnviar;
		//La url del servicio web la cargamos desde recursos.
		String url = getString(R.string.textWSLoginDeviceUrl);
		
		String versionCode = "0";
		try {
			versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e1) {
		}
		
		String modelo = Build.MODEL + "("+Build.MANUFACTURER+")";
		String versionOs = Build.VERSION.RELEASE;
		
		int tipoMobile = getResources().getInteger(R.integer.textWSLoginDeviceInputValueDeviceTypeMobile);
		int tipoTablet = getResources().getInteger(R.integer.textWSLoginDeviceInputValueDeviceTypeTablet);
		
		TelephonyManager telephon = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		int deviceType = 0;
		if(telephon.getPhoneType()==TelephonyManager.PHONE_TYPE_NONE){
			deviceType = tipoTablet;
		}else{
			deviceType = tipoMobile;
		}
		
		String deviceID = regid;

		//Preparamos los parametros a enviar al servicio web
		paramEnviar = new ArrayList<NameValuePair>();
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginDeviceInputFieldEmail), email));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginDeviceInputFieldPass), pass));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginDeviceInputFieldDeviceOs), 
				getResources().getInteger(R.integer.textWSLoginDeviceInputValueDeviceOsAndroid)+""));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginDeviceInputFieldAppVersion), versionCode));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginDeviceInputFieldDeviceId), deviceID));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginDeviceInputFieldDeviceModel), modelo));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginDeviceInputFielddeviceVersionOs), versionOs));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginDeviceInputFieldDeviceType), deviceType+""));

		Log.i("LOGIN", "*****************************");
		Log.i("LOGIN", "URL Login:" + url);
		Log.i("LOGIN", "*****************************");
		
		//Enviamos los datos al servicio web
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(paramEnviar, url);
		
		//Se determina si se ha producido algun fallo en la comunicacion
		if(comunicacionWS.isErrorComunicacion()){
			respuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);
			errorComunicacion = new ErroresComunicacion(1,getString(R.string.textWSErrorCode1));
		}else if(comunicacionWS.isErrorProducidoWS()){
			respuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			errorComunicacion = new ErroresComunicacion(datosServidorJSON,this);
			datosSessionWsVo = new SessionWsVo(datosServidorJSON,this);
		}else{
			respuesta = getString(R.string.textRespuestaComunicacionCorrecto);
			
			//Guardamos en una cadeda en formato JSON la respuesta del servidor
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			
			//Procesamos el error que nos devuelve el servidor
			errorComunicacion = new ErroresComunicacion(datosServidorJSON,this);
			
			//Procesamos los datos de devueltos por el servidor
			datosSessionWsVo = new SessionWsVo(datosServidorJSON,this);
		}

		return respuesta;
	}
	
	/*
	 * Metodo que me permite realizar el login mediante la utilizacion del servicio web correspondiente
	 * de la API REST para el login.
	 */
	public String realizarLoginProvider(String email
			, String provider
			, String token
			, String code
			, String name
			, String surname
			, String company
			, String expirationTime){
		//Respuesta devuelta al llamante
		String respuesta;
		//Objetos de comunicacion con el servicio web
		ArrayList<NameValuePair> paramEnviar;
		//La url del servicio web la cargamos desde recursos.
		String url = getString(R.string.textWSLoginOAuth2Url);
		
		//Obtenemos cual es la version de nuestra aplicacion
		String versionCode = "0";
		try {
			versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e1) {
		}
		
		String modelo = Build.MODEL + "("+Build.MANUFACTURER+")";
		String versionOs = Build.VERSION.RELEASE;
		
		int tipoMobile = getResources().getInteger(R.integer.textWSLoginOAuth2InputValueDeviceTypeMobile);
		int tipoTablet = getResources().getInteger(R.integer.textWSLoginOAuth2InputValueDeviceTypeTablet);
		
		TelephonyManager telephon = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		int deviceType = 0;
		if(telephon.getPhoneType()==TelephonyManager.PHONE_TYPE_NONE){
			deviceType = tipoTablet;
		}else{
			deviceType = tipoMobile;
		}
		
		String deviceID = regid;

		if(expirationTime == null){
			expirationTime = getString(R.string.textWSLoginOAuth2InputValueOAuth2ExpirationTimeDefault);
		}
		
		String languajeCode = getResources().getConfiguration().locale.getLanguage();
		
		//Preparamos los parametros a enviar al servicio web
		paramEnviar = new ArrayList<NameValuePair>();
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldEmail), email));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldDeviceOs), 
				getResources().getInteger(R.integer.textWSLoginOAuth2InputValueDeviceOsAndroid)+""));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldAppVersion), versionCode));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldDeviceId), deviceID));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldDeviceModel), modelo));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFielddeviceVersionOs), versionOs));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldDeviceType), deviceType+""));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldName), name));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldSurname), surname));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldCompany), company));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldLanguageCode), languajeCode));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldOAuth2Code), code));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldOAuth2Provider), provider));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldOAuth2TokenValue), token));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoginOAuth2InputFieldOAuth2ExpirationTime), expirationTime));
		
		//Enviamos los datos al servicio web
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(paramEnviar, url);
		
		//Se determina si se ha producido algun fallo en la comunicacion
		if(comunicacionWS.isErrorComunicacion()){
			respuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);
			errorComunicacion = new ErroresComunicacion(1,getString(R.string.textWSErrorCode1));
		}else if(comunicacionWS.isErrorProducidoWS()){
			respuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			errorComunicacion = new ErroresComunicacion(datosServidorJSON,this);
			datosSessionWsVo = new SessionWsVo(datosServidorJSON,this);
		}else{
			respuesta = getString(R.string.textRespuestaComunicacionCorrecto);
			
			//Guardamos en una cadeda en formato JSON la respuesta del servidor
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			
			//Procesamos el error que nos devuelve el servidor
			errorComunicacion = new ErroresComunicacion(datosServidorJSON,this);
			
			//Procesamos los datos de devueltos por el servidor
			datosSessionWsVo = new SessionWsVo(datosServidorJSON,this);
		}

		return respuesta;
	}
	
	public final static String sha256(String s) {
		String SHA = "";
	    byte[] bytes = s.getBytes();
	    MessageDigest sha256;
	    try {
	        sha256 = MessageDigest.getInstance("SHA-256");
	        sha256.reset();
	        sha256.update(bytes);
	        bytes = sha256.digest();
	        //Cada byte se representa con dos digitos hexadecimales
	        for (byte aux:bytes)
	            SHA += (((aux&0x000000FF) < 16) ? "0" : "") + Integer.toHexString(aux&0x000000FF);
	    } catch (NoSuchAlgorithmException exception) {
	        exception.printStackTrace();
	    }
	    return SHA;
	}
	
	/**
	 * Clase que se encarga del proceso de login para el login del usuario
	 * en el servidor de forma que no se bloquee el hilo principal.
	 * 
	 *
	 */
	class AsyncLoginDevice extends AsyncTask<String, String, String>{

		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		String email;
		//SHA-256 de la password: es lo que se envia al WS y lo que se almacena para el login automatico.
		String pass;
		
		public AsyncLoginDevice(FragmentManager fragmentManager,String email,String pass){
			this.fragmentManager = fragmentManager;
			this.email = email;
			this.pass = pass;
		}
		
		@Override
		protected void onPreExecute() {
				//Mostremos el Progress Bar
			mostrarProgressLoggin();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String loginRealizado = realizarLoginDevice(email,pass);
			
			return loginRealizado;
		}

		/*
		 * Despues de terminar el proceso de envio de datos se gestiona si se produjo un error en la conexion
		 * o si se recibio una respuesta del servidor.
		 */
		@Override
		protected void onPostExecute(String result) {
			if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion))){
				//Mostramos un dialogo al usuario indicado que se produjo un error durante la comunicacion
				DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
	    		dialogoSessionAlerta.setCancelable(false);
	    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textLoginDialogoErrorComunicacionTitulo)
	    				,getString(R.string.textLoginDialogoErrorComunicacionMensaje)
	    				,getString(R.string.textLoginDialogoErrorComunicacionBoton)
						,null,R.string.textRespuestaComunicacionErrorComunicacion);
	    		dialogoSessionAlerta.show(fragmentManager,"dialogLogin");
	    		opcionesPref.borrarLogin(MenuInicioActivity.this);
	    		
	    		//Se muestra nuevamente los botones de la botonera principal
				mostrarBotonesMenuInicio(false);
			}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS))){
				DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
	    		dialogoSessionAlerta.setCancelable(false);
	    		//El dialogo mostrado usa como identificador el codigo de error devuelto por el servidor
	    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textLoginDialogoErrorComunicacionTitulo)
	    				,errorComunicacion.getErrorMessage()
	    				,getString(R.string.textLoginDialogoErrorComunicacionBoton)
						,null,errorComunicacion.getErrorCode());
	    		dialogoSessionAlerta.show(fragmentManager,"dialogLogin");
	    		opcionesPref.borrarLogin(MenuInicioActivity.this);
	    		
	    		//Se muestra nuevamente los botones de la botonera principal
				mostrarBotonesMenuInicio(false);
			}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto))){
				//Si no se produjo un error en la comunicacion y se obtuvo una respuesta del servidor
				
				//Se determina primero si la aplicacio tien que ser actualizada
				if(datosSessionWsVo.getAppIsRecomendedToBeUpdated() == getResources().getInteger(R.integer.textWSLoginOuputValueAppIsRecomendeUpdateMandatory)){
					//En este caso la aplicacion deberia de ser actualizada obligatoriamente
					//Avisamos al usuario que la aplicacion debe ser actualizada obligatoriamente
					DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
		    		dialogoSessionAlerta.setCancelable(false);
		    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textDialogoActualizacionAppTitulo)
		    				,getString(R.string.textDialogoActualizacionAppMensaje)
		    				,getString(R.string.textDialogoActualizacionAppBotonOK)
							,getString(R.string.textDialogoActualizacionAppBotonCancel)
							,R.string.textDialogoActualizacionAppTitulo);
		    		dialogoSessionAlerta.show(fragmentManager,"dialogLogin");
		    		
		    		//Se muestra nuevamente los botones de la botonera principal
					mostrarBotonesMenuInicio(false);
				}else{
					//En este caso se entiende que no es obligotoria la actualizaciin, pero se infomara
					//si lo esta recomendad o no.
					datosSessionWsVo.getIsConfirmed();
					
					//Mostramos al usuario que no de que recomendable actualizar la aplicacion
					if(datosSessionWsVo.getAppIsRecomendedToBeUpdated() == getResources().getInteger(R.integer.textWSLoginOuputValueAppIsRecomendeUpdateRecommend)){
						NotificationCompat.Builder mBuilder =
						        new NotificationCompat.Builder(MenuInicioActivity.this)
						        .setSmallIcon(R.drawable._icon_notification)
						        .setContentTitle(getString(R.string.textNotificacionActualizacionAppTitulo))
						        .setContentText(getString(R.string.textNotificacionActualizacionAppMensaje))
						        .setTicker(getString(R.string.textNotificacionActualizacionAppTicker))
						        .setAutoCancel(true);
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(datosSessionWsVo.getUrlToUpdatedApp()));
						PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
						
						mBuilder.setContentIntent(resultPendingIntent);
						
						NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
						
						mNotificationManager.notify(ID_NOTIFICACION_ACTUALIZAR_APP, mBuilder.build());
						
					}
					
					//En primer lugar se almacena el login realizado.
					opcionesPref.almacenarLogin(datosSessionWsVo.getIdUser()+""
							,email
							,pass
							,MenuInicioActivity.this);
					
					//Se lanza el activity de la aplicacion.
					Intent intent = new Intent(MenuInicioActivity.this, BusquedaActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}
	
	class AsyncLoginProvider extends AsyncTask<String, String, String>{

		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		
		String email;
		String provider;
		String token;
		String code;
		String name;
		String surname;
		String company;
		String expirationTime;
		
		public AsyncLoginProvider(FragmentManager fragmentManager
				,String email
				,String provider
				,String token
				,String code
				,String name
				,String surname
				,String company
				,String expirationTime){
			
			this.fragmentManager = fragmentManager;
			
			this.email = email;
			this.provider = provider;
			this.token = token;
			this.code = code;
			this.name = name;
			this.surname = surname;
			this.company = company;
			this.expirationTime = expirationTime;
		}
		
		@Override
		protected void onPreExecute() {
				//Mostremos el Progress Bar
			mostrarProgressLoggin();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String loginRealizado = realizarLoginProvider(email
					, provider
					, token
					, code
					, name
					, surname
					, company
					, expirationTime);
			
			return loginRealizado;
		}

		/*
		 * Despues de terminar el proceso de envio de datos se gestiona si se produjo un error en la conexion
		 * o si se recibio una respuesta del servidor.
		 */
		@Override
		protected void onPostExecute(String result) {
			if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion))){
				//Mostramos un dialogo al usuario indicado que se produjo un error durante la comunicacion
				DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
	    		dialogoSessionAlerta.setCancelable(false);
	    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textLoginDialogoErrorComunicacionTitulo)
	    				,getString(R.string.textLoginDialogoErrorComunicacionMensaje)
	    				,getString(R.string.textLoginDialogoErrorComunicacionBoton)
						,null,-1);
	    		dialogoSessionAlerta.show(fragmentManager,"dialogLogin");
	    		opcionesPref.borrarLogin(MenuInicioActivity.this);
	    		
	    	    //Se muestra nuevamente los botones de la botonera principal
				mostrarBotonesMenuInicio(false);
			}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS))){
				DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
	    		dialogoSessionAlerta.setCancelable(false);
	    		//El dialogo mostrado no tiene un identificador de codigo porque la informacion se muestra
				//para informar al usuario.
	    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textLoginDialogoErrorComunicacionTitulo)
	    				,errorComunicacion.getErrorMessage()
	    				,getString(R.string.textLoginDialogoErrorComunicacionBoton)
						,null,-1);
	    		dialogoSessionAlerta.show(fragmentManager,"dialogLogin");
	    		opcionesPref.borrarLogin(MenuInicioActivity.this);
	    		
	    	    //Se muestra nuevamente los botones de la botonera principal
				mostrarBotonesMenuInicio(false);
			}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto))){
				//Si no se produjo un error en la comunicacion y se obtuvo una respuesta del servidor
				//se determina primero si la aplicacio tien que ser actualizada
				if(datosSessionWsVo.getAppIsRecomendedToBeUpdated() == getResources().getInteger(R.integer.textWSLoginOuputValueAppIsRecomendeUpdateMandatory)){
					//En este caso la aplicacion deberia de ser actualizada obligatoriamente
					//Avisamos al usuario que la aplicacion debe ser actualizada obligatoriamente
					DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
		    		dialogoSessionAlerta.setCancelable(false);
		    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textDialogoActualizacionAppTitulo)
		    				,getString(R.string.textDialogoActualizacionAppMensaje)
		    				,getString(R.string.textDialogoActualizacionAppBotonOK)
							,getString(R.string.textDialogoActualizacionAppBotonCancel)
							,R.string.textDialogoActualizacionAppTitulo);
		    		dialogoSessionAlerta.show(fragmentManager,"dialogLogin");
		    		
		    		//Se muestra nuevamente los botones de la botonera principal
					mostrarBotonesMenuInicio(false);
				}else{
					//En este caso se entiende que no es obligotoria la actualizaciin, pero se infomara
					//si lo esta recomendad o no.
					datosSessionWsVo.getIsConfirmed();
					
					//Mostramos al usuario que no de que recomendable actualizar la aplicacion
					if(datosSessionWsVo.getAppIsRecomendedToBeUpdated() == getResources().getInteger(R.integer.textWSLoginOuputValueAppIsRecomendeUpdateRecommend)){
						NotificationCompat.Builder mBuilder =
						        new NotificationCompat.Builder(MenuInicioActivity.this)
						        .setSmallIcon(R.drawable._icon_notification)
						        .setContentTitle(getString(R.string.textNotificacionActualizacionAppTitulo))
						        .setContentText(getString(R.string.textNotificacionActualizacionAppMensaje))
						        .setTicker(getString(R.string.textNotificacionActualizacionAppTicker))
						        .setAutoCancel(true);
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(datosSessionWsVo.getUrlToUpdatedApp()));
						PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
						
						mBuilder.setContentIntent(resultPendingIntent);
						
						NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
						
						mNotificationManager.notify(ID_NOTIFICACION_ACTUALIZAR_APP, mBuilder.build());
						
					}
					
					//En primer lugar se almacena el login realizado.
					opcionesPref.almacenarLoginProvider(datosSessionWsVo.getIdUser()+""
							,email
							,provider
							,token
							,code
							,name
							,surname
							,company
							,expirationTime
							,MenuInicioActivity.this);
					
					//Se lanza el activity de la aplicacion.
					Intent intent = new Intent(MenuInicioActivity.this, BusquedaActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}
	
	public void onClickButtonDialogoSession(Integer code){
		if(code == R.string.textRespuestaComunicacionErrorComunicacion){
			//Indicamos al usuario que intente realizar el login manualmente
			
			final Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra(getString(R.string.textParamEmail), email);
			intent.putExtra(getString(R.string.textParamPass), pass);
			
			startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeLogin));
		}else if(code == 100){
			//Indicamos al usuario que intente realizar el login manualmente
			
			final Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra(getString(R.string.textParamEmail), email);
			intent.putExtra(getString(R.string.textParamPass), pass);
			
			startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeLogin));
		}else if(code == 101){
			//Indicamos al usuario que intente realizar el login manualmente
			
			final Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra(getString(R.string.textParamEmail), email);
			intent.putExtra(getString(R.string.textParamPass), pass);
			
			startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeLogin));
		}else if(code == 300){
			//Indicamos al usuario que intente realizar el login manualmente
			
			final Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra(getString(R.string.textParamEmail), email);
			intent.putExtra(getString(R.string.textParamPass), pass);
			
			startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeLogin));
		}else if(code == 301){
			//Indicamos al usuario que intente realizar el login manualmente
			
			final Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra(getString(R.string.textParamEmail), email);
			
			startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeLogin));
		}else if(code == 302){
			//Indicamos al usuario que intente realizar el login manualmente
			
			final Intent intent = new Intent(this,LoginActivity.class);
			
			startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeLogin));
		}else if(code == R.string.textDialogoActualizacionAppTitulo){
			//Abrimos la url desde la que actualizar la aplicacion
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(datosSessionWsVo.getUrlToUpdatedApp()));
			startActivity(browserIntent);
			
		}
	}

	//Login mediante Facebook.
	private void iniciarSessionFacebook(){
		//Mostramos el progressBar
		mostrarProgressLoggin();
		 permissions = new ArrayList<String>();
		 permissions.add("email");
		// start Facebook Login
		Session session = Session.getActiveSession();
		
		if (session == null) {
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			session.addCallback(statusCallback);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this).setCallback(
						statusCallback).setPermissions(permissions));
				
			}
		}

		if (session.isOpened() || session.isClosed()) {
			Session.openActiveSession(this, true, statusCallback);
		} else {
			session.openForRead(new Session.OpenRequest(this).setCallback(
					statusCallback).setPermissions(permissions));
		}

	}
	
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			processSessionStatus(session, state, exception);
		}
			
	}
	
	public void processSessionStatus(final Session session, SessionState state, Exception exception) {

		if (session != null && session.isOpened()) {
			
			if (session.getPermissions().contains("email")) {
				// make request to the /me API
				Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
				  // callback after Graph API response with user object
					@Override
					public void onCompleted(GraphUser user, Response response) {
						
						if (user != null) {
							Map<String, Object> datosRespuestaFacebook = new HashMap<String, Object>();
							GraphObject loDatosRespuestaFacebook = response.getGraphObject();
							datosRespuestaFacebook = loDatosRespuestaFacebook.asMap();

							//Compruebo si he obtenido el email del usuario de facebook.
							if(datosRespuestaFacebook.get("email") != null){
								email =  datosRespuestaFacebook.get("email").toString();

								String provider = getResources().getInteger(R.integer.textWSLoginOAuth2InputValueOAuth2ProviderFacebook)+"";
								String token = Session.getActiveSession().getAccessToken();
								//Obtnemos el código proporcionado por Facebook para este usuario
								String code = user.getId();
								String name = datosRespuestaFacebook.get("first_name").toString();
								String surname = datosRespuestaFacebook.get("last_name").toString();
								String company = "";
								String expirationTime = "0";
								
								loginProviderAsync = new AsyncLoginProvider(getSupportFragmentManager()
										,email
										,provider
										,token
										,code
										,name
										,surname
										,company
										,expirationTime);
								
								//Hacemos uso de un Async Task para no bloquear el hilo principal durante el proceso
								//de comuniccio con el WS
								loginProviderAsync.execute();				
							}else{
								if(respuestaServidorFacebook){
									DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
						    		dialogoSessionAlerta.setCancelable(false);
						    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textDialogoErrorLoginFacebookTitulo)
						    				,getString(R.string.textDialogoErrorLoginFacebookPermisosMensaje)
						    				,getString(R.string.textDialogoErrorLoginFacebookBotonOK)
											,null,-1);
						    		dialogoSessionAlerta.show(getSupportFragmentManager(),"dialogLogin");
						    		respuestaServidorFacebook = false;
								}
								
								Session session = Session.getActiveSession();
								if (session != null) {
									session.closeAndClearTokenInformation();
								}
								
								mostrarBotonesMenuInicio(false);
							}
						} else {
							if(respuestaServidorFacebook){
								DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
					    		dialogoSessionAlerta.setCancelable(false);
					    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textDialogoErrorLoginFacebookTitulo)
					    				,getString(R.string.textDialogoErrorLoginFacebookMensaje)
					    				,getString(R.string.textDialogoErrorLoginFacebookBotonOK)
										,null,-1);
					    		dialogoSessionAlerta.show(getSupportFragmentManager(),"dialogLogin");
					    		respuestaServidorFacebook = false;
							}
							
							mostrarBotonesMenuInicio(false);
						}
					}
				});
				request.executeAsync();
				
				
				
			}else{
				if(respuestaServidorFacebook){
					DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
		    		dialogoSessionAlerta.setCancelable(false);
		    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textDialogoErrorLoginFacebookTitulo)
		    				,getString(R.string.textDialogoErrorLoginFacebookPermisosMensaje)
		    				,getString(R.string.textDialogoErrorLoginFacebookBotonOK)
							,null,-1);
		    		dialogoSessionAlerta.show(getSupportFragmentManager(),"dialogLogin");
		    		respuestaServidorFacebook = false;
				}
				
				session.requestNewReadPermissions(new Session.NewPermissionsRequest(this, permissions));
				
				
				
				mostrarBotonesMenuInicio(false);
			}

		} else {
			if(respuestaServidorFacebook){
				DialogoSessionAlerta dialogoSessionAlerta = new DialogoSessionAlerta();
	    		dialogoSessionAlerta.setCancelable(false);
	    		dialogoSessionAlerta.setDatosDialogo(getString(R.string.textDialogoErrorLoginFacebookTitulo)
	    				,getString(R.string.textDialogoErrorLoginFacebookMensaje)
	    				,getString(R.string.textDialogoErrorLoginFacebookBotonOK)
						,null,-1);
	    		dialogoSessionAlerta.show(getSupportFragmentManager(),"dialogLogin");
	    		if (session != null) {
					session.closeAndClearTokenInformation();
				}
	    		respuestaServidorFacebook = false;
			}
			
			mostrarBotonesMenuInicio(false);
		}
		

	}
	 
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		if (session != null)
			Session.saveSession(session, outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (Session.getActiveSession() != null){
			Session.getActiveSession().addCallback(statusCallback);
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (Session.getActiveSession() != null){
			Session.getActiveSession().removeCallback(statusCallback);
		}
		
	}
	
	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		
		boolean salida = false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				opcionesPref = new OpcionesPreferenceActivity();
	    		//Solo se muestra el dialogo si el usuario no se ha logeado
	    		if(!opcionesPref.isLogueado(this)){
	    			GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
	    		}
	        } else {
	            regid = "";
	        }
	        
	      
	    }else{
	    	salida = true;
	    }
	    
	    return salida;
	}
	
	/**
	 * Gets the current registration ID for application on GCM service.
	 * <p>
	 * If result is empty, the registration has failed.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    if (registrationId.length() == 0) {
	        return "";
	    }
	    // Check if app was updated; if so, it must clear the registration ID
	    // since the existing regID is not guaranteed to work with the new
	    // app version.
	    int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	    int currentVersion = getAppVersion(context);
	    
	    
	    opcionesPref = new OpcionesPreferenceActivity();
	    opcionesPref.getEmailUser(this);
	    
	    long expirationTime = prefs.getLong(PROPERTY_EXPIRATION_TIME, -1);
	    
	    if (registeredVersion != currentVersion) {
	        return "";
	    }else if (System.currentTimeMillis() > expirationTime) {
            // The registration ID has expired
            return "";
	    }
	    return registrationId;
	}
	
	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // should never happen
	        throw new RuntimeException("GCM INICIO: getAppVersion: Could not get package name: " + e);
	    }
	}
	
	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
	    new AsyncTask<Void, Void, String>() {
	        @Override
	        protected String doInBackground(Void... params) {
	            String msg = "";
	            try {
	                if (gcm == null) {
	                    gcm = GoogleCloudMessaging.getInstance(context);
	                }
	                regid = gcm.register(SENDER_ID);
	                msg = "Device registered, registration ID=" + regid;

	                // Persist the regID - no need to register again.
	                Log.i("GCM INICIO", "GCM INICIO: " + "----------------------------------------");
					Log.i("GCM INICIO", "GCM INICIO: " + "registerInBackground: " + msg);
	                Log.i("GCM INICIO", "GCM INICIO: " + "----------------------------------------");
					storeRegistrationId(context, regid);
	            } catch (IOException ex) {
	                msg = "Error :" + ex.getMessage();
	            }
	            return msg;
	        }

	        @Override
	        protected void onPostExecute(String msg) {
	        }
	    }.execute(null, null, null);
	}
	
	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    int appVersion = getAppVersion(context);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, regId);
	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	    final long EXPIRATION_TIME_MS = 1000L * 3600 * 24 * 10;
        editor.putLong(PROPERTY_EXPIRATION_TIME, System.currentTimeMillis() + EXPIRATION_TIME_MS);
	    editor.commit();
	}
	
	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
	    return getSharedPreferences(MenuInicioActivity.class.getSimpleName(),
	            Context.MODE_PRIVATE);
	}

}
