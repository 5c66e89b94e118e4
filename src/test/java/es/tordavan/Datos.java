package es.tordavan;

import static es.tordavan.Pantallas.s;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * Datos de partida de las pruebas, creados en el servidor sustituto con el cliente de la propia
 * aplicación (ComunicacionWS) y las claves de sus recursos. Cada llamada usa nombres nuevos, porque
 * el servidor guarda sus datos mientras dura la JVM.
 */
public final class Datos {

	private static final AtomicInteger CONTADOR = new AtomicInteger();

	private Datos() {
	}

	/** Un texto que no se ha usado antes en esta JVM (para correos y nicks). */
	public static String unico(String prefijo) {
		return prefijo + System.nanoTime() % 100000 + CONTADOR.incrementAndGet();
	}

	private static JSONObject post(JSONObject cuerpo, int url) {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosPost(cuerpo, s(url));
		return respuesta(ws);
	}

	private static JSONObject get(List<NameValuePair> parametros, int url) {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet(parametros, s(url));
		return respuesta(ws);
	}

	private static JSONObject respuesta(ComunicacionWS ws) {
		if (ws.isErrorComunicacion() || ws.isErrorProducidoWS()) {
			throw new IllegalStateException("El servidor no aceptó la petición: " + ws.getDatosServidor());
		}
		return ws.getDatosServidor();
	}

	/** Crea la cuenta y devuelve su idUser (el del login). */
	public static long registrar(String email, String pass) throws JSONException {
		Pantallas.iniciarServidor();
		JSONObject cuenta = new JSONObject()
				.put(s(R.string.textWSAccountCreationWsVoFieldName), "Ana")
				.put(s(R.string.textWSAccountCreationWsVoFieldSurname), "Ruiz")
				.put(s(R.string.textWSAccountCreationWsVoFieldEmail), email)
				.put(s(R.string.textWSAccountCreationWsVoFieldPassword), MenuInicioActivity.sha256(pass))
				.put(s(R.string.textWSAccountCreationWsVoFieldCompany), "")
				.put(s(R.string.textWSAccountCreationWsVoFieldLanguageCode), "es");
		post(cuenta, R.string.textWSCreateAccountUrl);
		List<NameValuePair> login = new ArrayList<>();
		login.add(new BasicNameValuePair(s(R.string.textWSLoginDeviceInputFieldEmail), email));
		login.add(new BasicNameValuePair(s(R.string.textWSLoginDeviceInputFieldPass), MenuInicioActivity.sha256(pass)));
		return get(login, R.string.textWSLoginDeviceUrl).getLong(s(R.string.textWSLoginDeviceOuputFieldIdUser));
	}

	/** Deja la sesión iniciada en datos_login.xml, como tras un login correcto (con el SHA-256 de la contraseña). */
	public static void sesion(long idUser, String email, String pass) {
		Pantallas.iniciarServidor();
		new OpcionesPreferenceActivity().almacenarLogin(idUser + "", email, MenuInicioActivity.sha256(pass),
				RuntimeEnvironment.getApplication());
	}

	/** Cierra la sesión como "Salir" de Opciones (la aplicación guarda la sesión en campos estáticos). */
	public static void sinSesion() {
		Pantallas.iniciarServidor();
		new OpcionesPreferenceActivity().borrarLogin(RuntimeEnvironment.getApplication());
	}

	/** Registra una cuenta nueva, deja su sesión iniciada y devuelve su idUser. */
	public static long usuarioConSesion() throws JSONException {
		String email = unico("ana") + "@ejemplo.es";
		long idUser = registrar(email, "clave1");
		sesion(idUser, email, "clave1");
		return idUser;
	}

	/**
	 * Publica en el servidor una tarjeta de ese usuario y devuelve el codeWsVo que contesta
	 * (idCode, code, qrUrl…). codeType: un valor textWSCodeWsVoValueCodeType*.
	 */
	public static JSONObject tarjeta(long idUser, String nick, int codeType, String nombre, String descripcion)
			throws JSONException {
		JSONObject codeWsVo = new JSONObject()
				.put(s(R.string.textWSCodeWsVoFieldIdUser), idUser)
				.put(s(R.string.textWSCodeWsVoFieldCode), "&" + nick)
				.put(s(R.string.textWSCodeWsVoFieldCodeType), s(codeType))
				.put(s(R.string.textWSCodeWsVoFieldIsPublic), true)
				.put(s(R.string.textWSCodeWsVoFieldName), nombre)
				.put(s(R.string.textWSCodeWsVoFieldSurName), "Ruiz")
				.put(s(R.string.textWSCodeWsVoFieldCompany), "Tordavan SL")
				.put(s(R.string.textWSCodeWsVoFieldDescription), descripcion);
		return post(codeWsVo, R.string.textWSCreateTordavanUrl)
				.getJSONObject(s(R.string.textWSCreateTordavanOutputFieldCodeWsVo));
	}

	/** La cuenta del usuario tal como la guarda el servidor (loadAccount): su userAccountWsVo. */
	public static JSONObject cuenta(long idUser) throws JSONException {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet(s(R.string.textWSLoadAccountUrl) + "/" + idUser);
		return respuesta(ws).getJSONObject(s(R.string.textWSLoadAccountOutputFieldUserAccountWsVo));
	}

	/**
	 * Guarda en "mis datos" del usuario las listas dadas (claves textWSuserAccountWsVoField...List),
	 * sobre su cuenta actual, y devuelve la cuenta que contesta el servidor (con los ids dados).
	 */
	public static JSONObject guardarCuenta(long idUser, JSONObject listas) throws JSONException {
		JSONObject cuenta = cuenta(idUser);
		for (java.util.Iterator<String> claves = listas.keys(); claves.hasNext();) {
			String clave = claves.next();
			cuenta.put(clave, listas.get(clave));
		}
		return post(cuenta, R.string.textWSUpdateAccountUrl).getJSONObject(s(R.string.textWSUpdateAccountOutputFieldUserAccountWsVo));
	}

	/** La tarjeta tal como la guarda el servidor (loadTordavan): su codeWsVo. */
	public static JSONObject cargarTarjeta(long idCode) throws JSONException {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet(s(R.string.textWSLoadTordavanUrl) + "/" + idCode);
		return respuesta(ws).getJSONObject(s(R.string.textWSLoadTordavanOutputFieldCodeWsVo));
	}
}
