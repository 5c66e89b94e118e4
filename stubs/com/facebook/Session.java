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
 * Sesión de Facebook sustituta. No hay pantalla de Facebook ni red: al abrirse, la sesión queda
 * abierta en el acto con la persona configurada (ver {@link Request}) y avisa a sus
 * {@link StatusCallback} en el hilo principal, como haría el SDK tras el inicio de sesión.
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
		private StatusCallback callback;
		private List<String> permisos = new ArrayList<String>();

		public OpenRequest(Activity activity) {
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
		private final List<String> permisos;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permisos = new ArrayList<String>(permissions);
		}
	}

	private static Session sesionActiva;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permisos = new ArrayList<String>();
	private SessionState estado = SessionState.CREATED;
	private String token = null;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return sesionActiva;
	}

	public static void setActiveSession(Session session) {
		sesionActiva = session;
	}

	/**
	 * Crea una sesión nueva, la hace activa y la abre con el callback dado.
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

	/**
	 * Abre la sesión en el acto: la persona configurada queda identificada con los permisos
	 * pedidos y un token derivado de su id.
	 */
	public void openForRead(OpenRequest openRequest) {
		if (openRequest.callback != null) {
			addCallback(openRequest.callback);
		}
		permisos.clear();
		permisos.addAll(openRequest.permisos);
		token = "token-" + Request.ajuste(Request.PROPIEDAD_ID, Request.DEFECTO_ID);
		cambiarEstado(SessionState.OPENED);
	}

	/** Añade los permisos pedidos a la sesión abierta. */
	public void requestNewReadPermissions(NewPermissionsRequest newPermissionsRequest) {
		for (String permiso : newPermissionsRequest.permisos) {
			if (!permisos.contains(permiso)) {
				permisos.add(permiso);
			}
		}
		cambiarEstado(SessionState.OPENED_TOKEN_UPDATED);
	}

	/** No se abre ninguna pantalla de Facebook, así que no hay resultado que tratar. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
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
