// Sustituto del SDK 3.x de Facebook: Request (la petición "me" de la Graph API), escrito para este proyecto; no es el SDK real.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Petición "me" sustituta. No va a la red: responde con la persona configurada mediante
 * propiedades de sistema de Java:
 * <ul>
 * <li>tordavan.facebook.id (por defecto "1000")</li>
 * <li>tordavan.facebook.email (por defecto "persona@ejemplo.es"; vacía = sin permiso de email)</li>
 * <li>tordavan.facebook.nombre (por defecto "Persona")</li>
 * <li>tordavan.facebook.apellidos (por defecto "Ejemplo")</li>
 * </ul>
 */
public class Request {

	static final String PROPIEDAD_ID = "tordavan.facebook.id";
	static final String PROPIEDAD_EMAIL = "tordavan.facebook.email";
	static final String PROPIEDAD_NOMBRE = "tordavan.facebook.nombre";
	static final String PROPIEDAD_APELLIDOS = "tordavan.facebook.apellidos";

	static final String DEFECTO_ID = "1000";
	static final String DEFECTO_EMAIL = "persona@ejemplo.es";
	static final String DEFECTO_NOMBRE = "Persona";
	static final String DEFECTO_APELLIDOS = "Ejemplo";

	/** Respuesta a una petición de los datos de una persona. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session sesion;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.sesion = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Responde en el hilo principal. Con la sesión abierta, con los datos de la persona
	 * configurada; si no, sin persona.
	 */
	public void executeAsync() {
		final Map<String, Object> datos;
		if (sesion != null && sesion.isOpened()) {
			datos = new HashMap<String, Object>();
			datos.put("id", ajuste(PROPIEDAD_ID, DEFECTO_ID));
			String email = ajuste(PROPIEDAD_EMAIL, DEFECTO_EMAIL);
			if (email.length() > 0) {
				datos.put("email", email);
			}
			datos.put("first_name", ajuste(PROPIEDAD_NOMBRE, DEFECTO_NOMBRE));
			datos.put("last_name", ajuste(PROPIEDAD_APELLIDOS, DEFECTO_APELLIDOS));
		} else {
			datos = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					GraphUser persona = datos == null ? null : new Persona(datos);
					callback.onCompleted(persona, new Response(persona));
				}
			}
		});
	}

	/** Lee un ajuste del sustituto (propiedad de sistema de Java) en el momento de usarlo. */
	static String ajuste(String propiedad, String defecto) {
		return System.getProperty(propiedad, defecto);
	}

	/** Persona devuelta por la petición "me". */
	private static class Persona implements GraphUser {
		private final Map<String, Object> datos;

		Persona(Map<String, Object> datos) {
			this.datos = datos;
		}

		@Override
		public String getId() {
			return (String) datos.get("id");
		}

		@Override
		public Map<String, Object> asMap() {
			return datos;
		}
	}
}
