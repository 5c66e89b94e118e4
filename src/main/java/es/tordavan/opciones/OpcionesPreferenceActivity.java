/*
 * Keeps the user's login session in static fields backed by one XML file in the app's private
 * storage. Each getter returns its cached static value and reads the whole file through
 * getXmlDatosLogin only while that value is still null. almacenarLogin, almacenarLoginProvider and
 * borrarLogin build a tag-to-value map and have modificarDatosLogin rewrite the full file.
 * encriptarArchivo then overwrites that file with a hex string made by XOR-ing each character with
 * the device's ANDROID_ID, and the callers refresh the cache only when the write succeeded.
 * Reading reverses this: hex-decode, XOR back with the same ANDROID_ID, then pull-parse the XML
 * into a map keyed by tag name.
 */
package es.tordavan.opciones;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * onCreate only calls super, and every login value lives in static fields, so all instances of
 * this activity share one cache and one file.
 */
public class OpcionesPreferenceActivity extends PreferenceActivity {
	//Strings etiquetas para xml de login.
	private static final String NOMBRE_ARCHIVO_DATOS_LOGIN = "datos_login.xml"; //Nombre del archivo donde se guardan los datos de login del usuario.
	public static final String VALOR_PROVIDER_FACEBOOK = "0";
	/**
	 * Written as the provider tag by almacenarLogin, and used by modificarDatosLogin whenever the
	 * map has no provider key, so the file keeps this value even after borrarLogin.
	 */
	public static final String VALOR_PROVIDER_PROPIO = "login_propio";
	/**
	 * Root element of the login file; getXmlDatosLogin creates its result map only when it meets
	 * this tag.
	 */
	private static final String ETIQUETA_DATOS_LOGIN = "datos_login";
	private static final String ETIQUETA_LOGUEADO = "logueado";
		/**
		 * Boxed so that null can mean "not loaded from the file yet", which isLogueado checks
		 * before reading.
		 */
		private static Boolean logueado = null;
	private static final String ETIQUETA_PASS = "pass";
	private static final String ETIQUETA_PROVIDER = "proveedor";
		/**
		 * In these String caches null means either "not loaded yet" or "no stored value", so a
		 * getter whose tag is blank or missing in the file rereads and decodes the file on every
		 * call.
		 */
		private static String providerLogin = null;
	private static final String ETIQUETA_ID_USER = "id_user";
		private static String idUser = null;
	private static final String ETIQUETA_EMAIL_USER = "email_user";
		private static String emailUser = null;
		private static String passUser = null;
	private static final String ETIQUETA_TOKEN = "token";
		private static String tokenProvider = null;
	private static final String ETIQUETA_CODE = "code";
		private static String codeProvider = null;
	private static final String ETIQUETA_NAME = "name";
		private static String nameUser = null;
	private static final String ETIQUETA_SURNAME = "surname";
		private static String surnameUser = null;
	private static final String ETIQUETA_COMPANY = "company";
		private static String companyUser = null;
	private static final String ETIQUETA_EXPIRATION_TIME = "expiration_time";
		private static String timeExpirationProvider = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * When the file is missing or cannot be decoded, getXmlDatosLogin returns null and false is
	 * cached, so the file is not read again until a setter changes the value. The comparison
	 * ignores case: "TRUE" gives true, while "false", "1" or any other text gives false.
	 */
	public boolean isLogueado (Context contexto) {		
		if(logueado == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_LOGUEADO)) {
				setLogueado(dataTemp.get(ETIQUETA_LOGUEADO).equalsIgnoreCase("true") ? true : false);
			} else {
				setLogueado(false);
			}
		}		
		return logueado;
	}
		
	public void setLogueado(boolean logueadoNuevo) {		
		logueado = logueadoNuevo;		
	}
	
	/**
	 * Follows the same pattern as the other String getters: return the cache if set, otherwise
	 * read the decoded file once and cache the tag's value, or null.
	 */
	public String getIdUser (Context contexto) {		
		if(idUser == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_ID_USER)) {
				// Blank text never reaches the map because the parser drops it. Text that is
				// literally "null" still has to be mapped back to null, since modificarDatosLogin
				// writes a null argument as that text through ""+value.
				setIdUser(dataTemp.get(ETIQUETA_ID_USER) != null && !"".equals(dataTemp.get(ETIQUETA_ID_USER)) && !"null".equals(dataTemp.get(ETIQUETA_ID_USER)) ? dataTemp.get(ETIQUETA_ID_USER) : null);
			} else {
				setIdUser(null);
			}
		}		
		return idUser;
	}
		
	public void setIdUser(String idUserNuevo) {		
		idUser = idUserNuevo;
	}
	
	public String getEmailUser (Context contexto) {		
		if(emailUser == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_EMAIL_USER)) {
				setEmailUser(dataTemp.get(ETIQUETA_EMAIL_USER) != null && !"".equals(dataTemp.get(ETIQUETA_EMAIL_USER)) && !"null".equals(dataTemp.get(ETIQUETA_EMAIL_USER)) ? dataTemp.get(ETIQUETA_EMAIL_USER) : null);
			} else {
				setEmailUser(null);
			}
		}		
		return emailUser;
	}
		
	public void setEmailUser(String emailUserNuevo) {		
		emailUser = emailUserNuevo;
	}
	
	/**
	 * almacenarLogin writes the password into the file but leaves this cache null, so the first
	 * call after a login reads the password back from the decoded file.
	 */
	public String getPassUser (Context contexto) {		
		if(passUser == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_PASS)) {
				setPassUser(dataTemp.get(ETIQUETA_PASS) != null && !"".equals(dataTemp.get(ETIQUETA_PASS)) && !"null".equals(dataTemp.get(ETIQUETA_PASS)) ? dataTemp.get(ETIQUETA_PASS) : null);
			} else {
				setPassUser(null);
			}
		}		
		return passUser;
	}
		
	public void setPassUser(String passUserNuevo) {		
		passUser = passUserNuevo;
	}
	
	/**
	 * After borrarLogin the cache is null, but the file holds VALOR_PROVIDER_PROPIO by default, so
	 * the next call returns "login_propio" rather than null.
	 */
	public String getProviderLogin (Context contexto) {		
		if(providerLogin == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_PROVIDER)) {
				setProviderLogin(dataTemp.get(ETIQUETA_PROVIDER) != null && !"".equals(dataTemp.get(ETIQUETA_PROVIDER)) && !"null".equals(dataTemp.get(ETIQUETA_PROVIDER)) ? dataTemp.get(ETIQUETA_PROVIDER) : null);
			} else {
				setProviderLogin(null);
			}
		}		
		return providerLogin;
	}
		
	public void setProviderLogin(String providerLoginNuevo) {		
		providerLogin = providerLoginNuevo;
	}
	
	/**
	 * After almacenarLogin the token tag is written empty. It therefore never enters the map, and
	 * each call returns null after rereading the file.
	 */
	public String getTokenProvider (Context contexto) {		
		if(tokenProvider == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_TOKEN)) {
				setTokenProvider(dataTemp.get(ETIQUETA_TOKEN) != null && !"".equals(dataTemp.get(ETIQUETA_TOKEN)) && !"null".equals(dataTemp.get(ETIQUETA_TOKEN)) ? dataTemp.get(ETIQUETA_TOKEN) : null);
			} else {
				setTokenProvider(null);
			}
		}		
		return tokenProvider;
	}
		
	public void setTokenProvider(String tokenProviderNuevo) {		
		tokenProvider = tokenProviderNuevo;
	}
	
	public String getCodeProvider (Context contexto) {		
		if(codeProvider == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_CODE)) {
				setCodeProvider(dataTemp.get(ETIQUETA_CODE) != null && !"".equals(dataTemp.get(ETIQUETA_CODE)) && !"null".equals(dataTemp.get(ETIQUETA_CODE)) ? dataTemp.get(ETIQUETA_CODE) : null);
			} else {
				setCodeProvider(null);
			}
		}		
		return codeProvider;
	}
		
	public void setCodeProvider(String codeProviderNuevo) {		
		codeProvider = codeProviderNuevo;
	}
	
	public String getNameUser (Context contexto) {		
		if(nameUser == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_NAME)) {
				setNameUser(dataTemp.get(ETIQUETA_NAME) != null && !"".equals(dataTemp.get(ETIQUETA_NAME)) && !"null".equals(dataTemp.get(ETIQUETA_NAME)) ? dataTemp.get(ETIQUETA_NAME) : null);
			} else {
				setNameUser(null);
			}
		}		
		return nameUser;
	}
		
	public void setNameUser(String nameUserNuevo) {		
		nameUser = nameUserNuevo;
	}
	
	public String getSurnameUser (Context contexto) {		
		if(surnameUser == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_SURNAME)) {
				setSurnameUser(dataTemp.get(ETIQUETA_SURNAME) != null && !"".equals(dataTemp.get(ETIQUETA_SURNAME)) && !"null".equals(dataTemp.get(ETIQUETA_SURNAME)) ? dataTemp.get(ETIQUETA_SURNAME) : null);
			} else {
				setSurnameUser(null);
			}
		}		
		return surnameUser;
	}
		
	public void setSurnameUser(String surnameUserNuevo) {		
		surnameUser = surnameUserNuevo;
	}
	
	public String getCompanyUser (Context contexto) {		
		if(companyUser == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_COMPANY)) {
				setCompanyUser(dataTemp.get(ETIQUETA_COMPANY) != null && !"".equals(dataTemp.get(ETIQUETA_COMPANY)) && !"null".equals(dataTemp.get(ETIQUETA_COMPANY)) ? dataTemp.get(ETIQUETA_COMPANY) : null);
			} else {
				setCompanyUser(null);
			}
		}		
		return companyUser;
	}
		
	public void setCompanyUser(String companyUserNuevo) {		
		companyUser = companyUserNuevo;
	}
	
	/**
	 * Kept as the raw stored text; nothing here parses it as a time.
	 */
	public String getTimeExpirationProvider (Context contexto) {		
		if(timeExpirationProvider == null) { //Si no se cargo el valor se carga desde el archivo xml.
			HashMap<String, String> dataTemp = getXmlDatosLogin(contexto);			
			if (dataTemp != null && dataTemp.containsKey(ETIQUETA_EXPIRATION_TIME)) {
				setTimeExpirationProvider(dataTemp.get(ETIQUETA_EXPIRATION_TIME) != null && !"".equals(dataTemp.get(ETIQUETA_EXPIRATION_TIME)) && !"null".equals(dataTemp.get(ETIQUETA_EXPIRATION_TIME)) ? dataTemp.get(ETIQUETA_EXPIRATION_TIME) : null);
			} else {
				setTimeExpirationProvider(null);
			}
		}		
		return timeExpirationProvider;
	}
		
	public void setTimeExpirationProvider(String timeExpirationProviderNuevo) {		
		timeExpirationProvider = timeExpirationProviderNuevo;
	}
	
	/**
	 * Writes logueado "true" plus id, email, password and the own-login provider; every other tag
	 * falls back to "" inside modificarDatosLogin. Returns false and leaves the cache untouched if
	 * the file could not be written.
	 */
	public boolean almacenarLogin(String id_user_temp, String email_user_temp, String pass_temp, Context contexto) {
		boolean resultado = false;

		HashMap<String, String> datosModificar = new HashMap<String, String>();
		datosModificar.put(ETIQUETA_LOGUEADO, "true");
		datosModificar.put(ETIQUETA_ID_USER, id_user_temp);
		datosModificar.put(ETIQUETA_EMAIL_USER, email_user_temp);
		datosModificar.put(ETIQUETA_PASS, pass_temp);
		datosModificar.put(ETIQUETA_PROVIDER, VALOR_PROVIDER_PROPIO);
		resultado = modificarDatosLogin(datosModificar, contexto);
		datosModificar.clear();

		// Provider-only fields are reset to null so the cache matches the empty tags just written.
		if (resultado) { //Si se modifico bien los datos login entonces se actualizan las otras variables para que usen el mismo valor
			setLogueado(true);
			setIdUser(id_user_temp);
			setEmailUser(email_user_temp);
			// Cleared rather than set, so getPassUser fetches the password from the file on
			// demand.
			setPassUser(null);
			setProviderLogin(VALOR_PROVIDER_PROPIO);
			setTokenProvider(null);
			setCodeProvider(null);
			setNameUser(null);
			setSurnameUser(null);
			setCompanyUser(null);
			setTimeExpirationProvider(null);
		} else {
			resultado = false;
		}
		
		return resultado;
	}
	
	/**
	 * No password key is put, so the pass tag is written as "" and any earlier stored password is
	 * overwritten. A null argument is stored as the text "null", which the getters turn back into
	 * null.
	 */
	public boolean almacenarLoginProvider(String id_user_temp, String email_user_temp, String provider_temp, String token_temp,
		String code_temp, String name_temp, String surname_temp, String company_temp, String timeExpiration_temp, Context contexto) {
		boolean resultado = false;

		HashMap<String, String> datosModificar = new HashMap<String, String>();
		datosModificar.put(ETIQUETA_LOGUEADO, "true");
		datosModificar.put(ETIQUETA_ID_USER, id_user_temp);
		datosModificar.put(ETIQUETA_EMAIL_USER, email_user_temp);
		datosModificar.put(ETIQUETA_PROVIDER, provider_temp);
		datosModificar.put(ETIQUETA_TOKEN, token_temp);
		datosModificar.put(ETIQUETA_CODE, code_temp);
		datosModificar.put(ETIQUETA_NAME, name_temp);
		datosModificar.put(ETIQUETA_SURNAME, surname_temp);
		datosModificar.put(ETIQUETA_COMPANY, company_temp);
		datosModificar.put(ETIQUETA_EXPIRATION_TIME, timeExpiration_temp);
		resultado = modificarDatosLogin(datosModificar, contexto);
		datosModificar.clear();
		
		if(resultado) { //Si se modifico bien los datos login entonces se actualizan las otras variables para que usen el mismo valor
			setLogueado(true);
			setIdUser(id_user_temp);
			setEmailUser(email_user_temp);
			setPassUser(null);
			setProviderLogin(provider_temp);
			setTokenProvider(token_temp);
			setCodeProvider(code_temp);
			setNameUser(name_temp);
			setSurnameUser(surname_temp);
			setCompanyUser(company_temp);
			setTimeExpirationProvider(timeExpiration_temp);
		} else {
			resultado = false;
		}
		
		return resultado;
	}
	
	/**
	 * The map holds only logueado "false", so modificarDatosLogin writes "" into id, email,
	 * password, token and the other tags, and the own-login provider into the provider tag. Every
	 * earlier value in the file is replaced.
	 */
	public boolean borrarLogin(Context contexto) {		
		boolean resultado = false;
		
		HashMap<String, String> datosModificar = new HashMap<String, String>();
		datosModificar.put(ETIQUETA_LOGUEADO, "false");
		resultado = modificarDatosLogin(datosModificar, contexto);
		datosModificar.clear();		
		
		if(resultado) {
			setLogueado(false);
			setIdUser(null);
			setEmailUser(null);
			setPassUser(null);
			setProviderLogin(null);
			setTokenProvider(null);
			setCodeProvider(null);
			setNameUser(null);
			setSurnameUser(null);
			setCompanyUser(null);
			setTimeExpirationProvider(null);
			resultado = true;
		}
		
		return resultado;
	}
	
	//Modifica los datos login en el archivo xml. Se deben introducir los valores que se quieren modificar. Si no se modifica se introduce un "", excepto logueado, que por defecto será false, y el proveedor, que por defecto es el login propio.
	private static boolean modificarDatosLogin(HashMap<String, String> userDetailsToBe, Context contexto) {
		//Obtenemos todos los valores que se piden modificar, y si no los tenemos en cuenta lo modificamos con un valor intrascendente.
		String logueado_temp = userDetailsToBe.containsKey(ETIQUETA_LOGUEADO) ? userDetailsToBe.get(ETIQUETA_LOGUEADO) : "false";
		// A missing key falls back to "", except logueado to "false" and the provider to
		// VALOR_PROVIDER_PROPIO. A key present with a null value stays null here and is written as
		// the text "null" by the ""+ concatenations below.
		String id_user_temp = userDetailsToBe.containsKey(ETIQUETA_ID_USER) ? userDetailsToBe.get(ETIQUETA_ID_USER) : "";
		String email_user_temp = userDetailsToBe.containsKey(ETIQUETA_EMAIL_USER) ? userDetailsToBe.get(ETIQUETA_EMAIL_USER) : "";
		String pass_user_temp = userDetailsToBe.containsKey(ETIQUETA_PASS) ? userDetailsToBe.get(ETIQUETA_PASS) : "";
		String provider_temp = userDetailsToBe.containsKey(ETIQUETA_PROVIDER) ? userDetailsToBe.get(ETIQUETA_PROVIDER) : VALOR_PROVIDER_PROPIO;
		String token_temp = userDetailsToBe.containsKey(ETIQUETA_TOKEN) ? userDetailsToBe.get(ETIQUETA_TOKEN) : "";
		String code_temp = userDetailsToBe.containsKey(ETIQUETA_CODE) ? userDetailsToBe.get(ETIQUETA_CODE) : "";
		String name_temp = userDetailsToBe.containsKey(ETIQUETA_NAME) ? userDetailsToBe.get(ETIQUETA_NAME) : "";
		String surname_temp = userDetailsToBe.containsKey(ETIQUETA_SURNAME) ? userDetailsToBe.get(ETIQUETA_SURNAME) : "";
		String company_temp = userDetailsToBe.containsKey(ETIQUETA_COMPANY) ? userDetailsToBe.get(ETIQUETA_COMPANY) : "";
		String expirationTime_temp = userDetailsToBe.containsKey(ETIQUETA_EXPIRATION_TIME) ? userDetailsToBe.get(ETIQUETA_EXPIRATION_TIME) : "";

		try {
			// MODE_PRIVATE replaces any earlier contents, so every tag is written each time, not
			// only the ones passed in.
			FileOutputStream fout = contexto.openFileOutput(NOMBRE_ARCHIVO_DATOS_LOGIN, Context.MODE_PRIVATE);
			XmlSerializer serializador = Xml.newSerializer();
			serializador.setOutput(fout, "UTF-8");
			serializador.startDocument(null, Boolean.valueOf(true));
			// Indentation adds whitespace-only text between tags, which getXmlDatosLogin discards
			// by trimming.
			serializador.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			serializador.startTag(null, ETIQUETA_DATOS_LOGIN); //etiqueta Padre o nodo principal.

			// The reader keys entries by tag name, so the order of these elements does not matter
			// to it.
			serializador.startTag(null, ETIQUETA_LOGUEADO);
			serializador.text(""+logueado_temp);
			serializador.endTag(null, ETIQUETA_LOGUEADO);

			serializador.startTag(null, ETIQUETA_PASS);
			serializador.text(""+pass_user_temp);
			serializador.endTag(null, ETIQUETA_PASS);

			serializador.startTag(null, ETIQUETA_PROVIDER);
			serializador.text(""+provider_temp);
			serializador.endTag(null, ETIQUETA_PROVIDER);

			serializador.startTag(null, ETIQUETA_ID_USER);
			serializador.text(""+id_user_temp);
			serializador.endTag(null, ETIQUETA_ID_USER);

			serializador.startTag(null, ETIQUETA_EMAIL_USER);
			serializador.text(""+email_user_temp);
			serializador.endTag(null, ETIQUETA_EMAIL_USER);

			serializador.startTag(null, ETIQUETA_TOKEN);
			serializador.text(""+token_temp);
			serializador.endTag(null, ETIQUETA_TOKEN);

			serializador.startTag(null, ETIQUETA_CODE);
			serializador.text(""+code_temp);
			serializador.endTag(null, ETIQUETA_CODE);

			serializador.startTag(null, ETIQUETA_NAME);
			serializador.text(""+name_temp);
			serializador.endTag(null, ETIQUETA_NAME);

			serializador.startTag(null, ETIQUETA_SURNAME);
			serializador.text(""+surname_temp);
			serializador.endTag(null, ETIQUETA_SURNAME);

			serializador.startTag(null, ETIQUETA_COMPANY);
			serializador.text(""+company_temp);
			serializador.endTag(null, ETIQUETA_COMPANY);

			serializador.startTag(null, ETIQUETA_EXPIRATION_TIME);
			serializador.text(""+expirationTime_temp);
			serializador.endTag(null, ETIQUETA_EXPIRATION_TIME);

			serializador.endTag(null, ETIQUETA_DATOS_LOGIN); //etiqueta Padre o nodo principal.

			serializador.endDocument();
			serializador.flush();
			// The stream must be closed before encriptarArchivo reopens the same file to read this
			// plain XML and write the encoded form over it.
			fout.close();

			//Se encripta los datos; el resultado del cifrado no afecta al valor devuelto.
			encriptarArchivo(contexto);
			return true;
		} catch (FileNotFoundException e) {
			// Any failure while opening or writing the file makes the caller skip its cache
			// update.
			return false;
		} catch(Exception e) {
			return false;
		}
	}
	
	//Obtiene los datos del login del usuario que se encontraba almacenada en el archivo xml de forma desencriptada y se lo devuelve en un HashMap indexado por las etiquetas del xml.
	public HashMap<String, String> getXmlDatosLogin(Context contexto) {
		// Stays null, and is returned as null, when reading, decoding or parsing fails anywhere
		// below.
		HashMap<String, String> hashDatos = null;

		XmlPullParser parser;
		InputStream in = null;
		
		try {
			//Se desencripta los datos almacenados en el archivo.
			FileInputStream fis = contexto.openFileInput(NOMBRE_ARCHIVO_DATOS_LOGIN);
			FileChannel fc = fis.getChannel();
			// Maps the whole file. A file written by encDatos holds only hex digits and "u", all
			// ASCII, so the default charset decodes it the same way as the OutputStreamWriter in
			// encriptarArchivo encoded it.
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0L, fc.size());
			Charset cs = Charset.defaultCharset();
			String stringDataXML = cs.decode(bb).toString();
			fis.close();

			// Uses the same ANDROID_ID as encDatos. The decoded XML text is re-encoded as UTF-8
			// for the parser.
			String stringXML = AESCrypt.dencDatos(stringDataXML, contexto);
			in = new ByteArrayInputStream(stringXML.getBytes("UTF-8"));
		} catch (Exception e) {
			return hashDatos; //Si hay algún error en esta parte no continua y se devuelve null
		}

		try {
			parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.next();
			// Holds the most recent start tag, and text events are credited to it. Because end
			// tags do not reset it, whitespace after a closing tag is also credited to it, but
			// that text is dropped by the trim check below.
			String tagAct = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
  
				try {
					if(eventType == XmlPullParser.START_TAG) {
						tagAct = parser.getName();

						if(tagAct.equalsIgnoreCase(ETIQUETA_DATOS_LOGIN)) {
							// The map exists only from the root tag on. A document without this
							// root makes the first put below throw, and the method then returns
							// null.
							hashDatos = new HashMap<String, String>();
						} else if(tagAct.equalsIgnoreCase(ETIQUETA_LOGUEADO)) {

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_ID_USER)) {
								
						} else if(tagAct.equalsIgnoreCase(ETIQUETA_EMAIL_USER)) {

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_PASS)) {

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_PROVIDER)) {

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_TOKEN)) {

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_CODE)) {
							
						}
					}

					// An empty element such as the token written as "" produces no TEXT event with
					// content, so its key is absent and the getters fall back to null.
					if(eventType == XmlPullParser.TEXT && parser.getText().trim().length() != 0) {
						String textTemp = parser.getText().trim();

						if(tagAct.equalsIgnoreCase(ETIQUETA_DATOS_LOGIN)) {
							hashDatos.put(ETIQUETA_DATOS_LOGIN, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_LOGUEADO)) {
							hashDatos.put(ETIQUETA_LOGUEADO, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_ID_USER)) {
							hashDatos.put(ETIQUETA_ID_USER, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_EMAIL_USER)) {
							hashDatos.put(ETIQUETA_EMAIL_USER, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_PASS)) {
							hashDatos.put(ETIQUETA_PASS, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_PROVIDER)) {
							hashDatos.put(ETIQUETA_PROVIDER, textTemp);
						
						} else if(tagAct.equalsIgnoreCase(ETIQUETA_TOKEN)) {
							hashDatos.put(ETIQUETA_TOKEN, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_CODE)) {
							hashDatos.put(ETIQUETA_CODE, textTemp);
							
						} else if(tagAct.equalsIgnoreCase(ETIQUETA_NAME)) {
							hashDatos.put(ETIQUETA_NAME, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_SURNAME)) {
							hashDatos.put(ETIQUETA_SURNAME, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_COMPANY)) {
							hashDatos.put(ETIQUETA_COMPANY, textTemp);

						} else if(tagAct.equalsIgnoreCase(ETIQUETA_EXPIRATION_TIME)) {
							hashDatos.put(ETIQUETA_EXPIRATION_TIME, textTemp);

						}
					}

					// Advancing inside the try means a malformed document is caught by the handler
					// below instead of looping.
					eventType = parser.next();

				} catch (Exception e) {
					// Discards any partly filled map, so callers see either a full parse or null.
					in.close();
					return null;
				}

			}

			in.close();

		} catch (Exception e) {
			return null;
		}

		// May lack keys for tags whose text was blank, which the getters treat the same as
		// missing.
		return hashDatos;
	}
	
	//Se encripta el archivo xml que se encuentra en el directorio interno de la aplicación.
	private static boolean encriptarArchivo(Context contexto) {
		// Works in two steps: read the plain XML and encode it, then write the encoded text over
		// the same file. Nothing is written if the first step fails.
		boolean resultado = false;

		//Primera parte se encripta los datos.
		String stringXML = null;
		try {
			FileInputStream fis = contexto.openFileInput(NOMBRE_ARCHIVO_DATOS_LOGIN);
			FileChannel fc = fis.getChannel();
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0L, fc.size());
			Charset cs = Charset.defaultCharset();
			String stringDataXML = cs.decode(bb).toString();
			// Each XML character becomes two hex digits, or "u" plus four digits, as shown in
			// encDatos.
			stringXML = AESCrypt.encDatos(stringDataXML, contexto);
		} catch (FileNotFoundException e) {
			// Errors are only printed; stringXML stays null, so the write step is skipped and
			// false is returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		//Segunda parte se almacena los datos.
		OutputStreamWriter fout = null;
		if( stringXML != null ) {
			try {
				// Overwrites the plain XML written by modificarDatosLogin with the encoded string.
				fout = new OutputStreamWriter(contexto.openFileOutput(NOMBRE_ARCHIVO_DATOS_LOGIN, Context.MODE_PRIVATE));
				fout.write(stringXML);
				resultado = true;
			} catch (Exception e) {
				resultado = false;
			} finally {
				if (fout != null) {
					try {
						fout.close();
						resultado = true;
					} catch (IOException e) {
						resultado = false;
					}
				}
			}
		}

		return resultado;
	}
	
	//Clase que se encarga del cifrado del archivo con los datos del usuario mediante XOR con el ANDROID_ID del dispositivo, codificado en hexadecimal.
	public static class AESCrypt {
		//Encriptar el texto que se le pasa como parámetro.
		public static String encDatos(String strPass, Context contexto) {
			// The ANDROID_ID is read on every call. Text encoded under one ID decodes to different
			// characters under another ID.
			String SSAID = Settings.Secure.getString(contexto.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (SSAID == null) {
				SSAID = "";
			}

			String strPass2 = new String("");
			String car = "";
			char[] caracter;

			String cod = "";
			char[] cod2;

			// Counts from 1 because Mid takes 1-based positions.
			for (int i = 1; i <= strPass.length(); i++) {
				car = Mid(strPass, i, 1);
				caracter = car.toCharArray();

				// Cycles through the key. With a 16-character ID, the 17th input character uses
				// key character 1 again, because ((17-1) % 16) + 1 = 1.
				cod = Mid(SSAID, ((i-1) % SSAID.length()) + 1, 1);
				cod2 = cod.toCharArray();

				//Un caracter por encima de 255 no cabe en dos digitos: va con una "u" delante y cuatro digitos.
				int valor = caracter[0] ^ cod2[0];
				// Example: 'A' (0x41) XOR '3' (0x33) gives 0x72, written "72". A result of 0x7 is
				// padded to "07", and a result of 0x3a9 becomes "u03a9", since Right("000"+"3a9",
				// 4) is "03a9". Hex digits are lowercase.
				strPass2 = strPass2 + (valor > 0xff ? "u" + Right("000" + Integer.toHexString(valor), 4) : Right("0" + Integer.toHexString(valor), 2));
			}   
			
			// The output has two characters per input character, or five for the "u" form.
			return strPass2;
		}

		//Desencriptar el texto que se le pasa como parámetro. Es NECESARIO que dentro de este método se lea el código del teléfono
		public static String dencDatos(String strPass, Context contexto) {
			String SSAID = Settings.Secure.getString(contexto.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (SSAID == null) {
				SSAID = "";
			}

			String strPass2 = new String("");
			String car = "";

			String cod = "";
			char[] cod2;
			
			// Counts decoded characters separately from i, which walks the encoded text. This
			// keeps the key position equal to encDatos's i even when a "u" group takes five
			// characters.
			int j = 1;
			for (int i = 1; i <= strPass.length();i += 2) {
				car = Mid(strPass, i, 2);
				// Hex digits never include "u", so this can only match at the start of a group.
				// The extra 3 plus the loop's 2 skips all five characters. Example: in "u03a972"
				// at i=1, car becomes "03a9", i moves to 4 and then 6, and the next pair is "72".
				if (car.startsWith("u")) {
					car = Mid(strPass, i + 1, 4);
					i += 3;
				}

				cod = Mid(SSAID, ((j-1) % SSAID.length()) + 1, 1);
				cod2 = cod.toCharArray();

				// XOR-ing with the same key character undoes encDatos, because (c ^ k) ^ k = c.
				strPass2 = strPass2 + ((char)((Integer.parseInt(car, 16)) ^ cod2[0]));
				
				j++;
			}   
			
			return strPass2;
		}
		
		/**
		 * Returns l characters starting at 1-based position s; for example Mid("abcd", 2, 2) is
		 * "bc". It throws StringIndexOutOfBoundsException if the range passes the end of the
		 * string.
		 */
		public static String Mid(String str, int s, int l) {
			return str.substring(s-1,s+l-1);
		}
		
		/**
		 * Returns the last n characters; for example Right("0003a9", 4) is "03a9". The callers pad
		 * with zeros first, so the string is always at least n long.
		 */
		public static String Right(String str, int n) { 
			return reverse(reverse(str).substring(0, n));
		}
		
		public static String reverse(String s) { 
			int len = s.length(); 
			StringBuffer dest = new StringBuffer(len); 

			for (int i = len-1; i>=0; i--) dest.append(s.charAt(i)); 

			return dest.toString(); 
		} 
	}
}
