// Sustituto del SDK 3.x de Facebook: Session, escrito para este proyecto; no es el SDK real.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sesión de Facebook sustituta, sin red. Al abrirse o al pedir permisos lanza la pantalla de
 * inicio de sesión sustituta ({@link InicioSesionActivity}) con startActivityForResult y el código
 * {@link #DEFAULT_AUTHORIZE_ACTIVITY_CODE}; cuando la aplicación le pasa el resultado en
 * {@link #onActivityResult}, queda abierta con la persona configurada (ver {@link Request}), o
 * cerrada si se canceló, y avisa a sus {@link StatusCallback} en el hilo principal.
 */
public class Session {

	/** Código de petición de la pantalla de inicio de sesión de Facebook (cabe en 16 bits, como exige FragmentActivity). */
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xFB00;

	/** Aviso de los cambios de estado de la sesión. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** Petición de apertura de la sesión para lectura. */
	public static class OpenRequest {
		private final Activity activity;
		private StatusCallback callback;
		private List<String> permisos = new ArrayList<String>();

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permisos = new ArrayList<String>(permissions);
			return this;
		}
	}

	/** Petición de permisos de lectura nuevos para una sesión abierta. */
	public static class NewPermissionsRequest {
		private final Activity activity;
		private final List<String> permisos;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permisos = new ArrayList<String>(permissions);
		}
	}

	private static Session sesionActiva;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permisos = new ArrayList<String>();
	private SessionState estado = SessionState.CREATED;
	private String token = null;
	/** Permisos pedidos a la pantalla de inicio de sesión a la espera de su resultado, o null. */
	private List<String> permisosPedidos = null;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return sesionActiva;
	}

	public static void setActiveSession(Session session) {
		sesionActiva = session;
	}

	/**
	 * Crea una sesión nueva, la hace activa y la abre con el callback dado (ver {@link #openForRead}).
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session sesion = new Session(activity);
		setActiveSession(sesion);
		sesion.openForRead(new OpenRequest(activity).setCallback(callback));
		return sesion;
	}

	/** El sustituto no guarda sesiones entre ejecuciones: no escribe nada. */
	public static void saveSession(Session session, Bundle bundle) {
	}

	/** Lanza la pantalla de inicio de sesión; la sesión se abre en {@link #onActivityResult}. */
	public void openForRead(OpenRequest openRequest) {
		if (openRequest.callback != null) {
			addCallback(openRequest.callback);
		}
		pedirInicioSesion(openRequest.activity, openRequest.permisos);
	}

	/** Lanza la pantalla de inicio de sesión para ampliar los permisos de la sesión abierta. */
	public void requestNewReadPermissions(NewPermissionsRequest newPermissionsRequest) {
		pedirInicioSesion(newPermissionsRequest.activity, newPermissionsRequest.permisos);
	}

	private void pedirInicioSesion(Activity activity, List<String> pedidos) {
		permisosPedidos = new ArrayList<String>(pedidos);
		activity.startActivityForResult(new Intent(activity, InicioSesionActivity.class), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	/**
	 * Resultado de la pantalla de inicio de sesión. Con RESULT_OK la persona configurada queda
	 * identificada con los permisos pedidos y un token derivado de su id: la sesión se abre, o si
	 * ya lo estaba amplía sus permisos; si no, se cierra con {@link SessionState#CLOSED_LOGIN_FAILED}.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || permisosPedidos == null) {
			return false;
		}
		List<String> pedidos = permisosPedidos;
		permisosPedidos = null;
		if (resultCode != Activity.RESULT_OK) {
			token = null;
			permisos.clear();
			cambiarEstado(SessionState.CLOSED_LOGIN_FAILED);
			return true;
		}
		boolean ampliar = estado.isOpened();
		if (!ampliar) {
			permisos.clear();
		}
		for (String permiso : pedidos) {
			if (!permisos.contains(permiso)) {
				permisos.add(permiso);
			}
		}
		token = "token-" + Request.ajuste(Request.PROPIEDAD_ID, Request.DEFECTO_ID);
		cambiarEstado(ampliar ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED);
		return true;
	}

	public SessionState getState() {
		return estado;
	}

	public boolean isOpened() {
		return estado.isOpened();
	}

	public boolean isClosed() {
		return estado.isClosed();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permisos);
	}

	public String getAccessToken() {
		return token;
	}

	public void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public void removeCallback(StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	public void close() {
		cambiarEstado(SessionState.CLOSED);
	}

	public void closeAndClearTokenInformation() {
		token = null;
		permisos.clear();
		cambiarEstado(SessionState.CLOSED);
	}

	/**
	 * Pasa al estado dado y, si cambia o se renueva, avisa en el hilo principal a los callbacks
	 * registrados en ese momento.
	 */
	private void cambiarEstado(final SessionState nuevoEstado) {
		if (estado == nuevoEstado && nuevoEstado == SessionState.CLOSED) {
			return;
		}
		estado = nuevoEstado;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<StatusCallback> copia;
				synchronized (callbacks) {
					copia = new ArrayList<StatusCallback>(callbacks);
				}
				for (StatusCallback callback : copia) {
					callback.call(Session.this, nuevoEstado, null);
				}
			}
		});
	}
}
