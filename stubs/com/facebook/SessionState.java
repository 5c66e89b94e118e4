// Sustituto del SDK 3.x de Facebook: SessionState, escrito para este proyecto; no es el SDK real.
package com.facebook;

/**
 * Estados por los que pasa una {@link Session} del sustituto.
 */
public enum SessionState {
	/** Recién creada, sin token. */
	CREATED,
	/** Creada con un token guardado (el sustituto no guarda tokens: no se llega a usar). */
	CREATED_TOKEN_LOADED,
	/** Abierta: hay persona identificada y token. */
	OPENED,
	/** Abierta y con los permisos ampliados. */
	OPENED_TOKEN_UPDATED,
	/** Cerrada porque no se completó el inicio de sesión. */
	CLOSED_LOGIN_FAILED,
	/** Cerrada. */
	CLOSED;

	/** Indica si el estado es uno de los abiertos. */
	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	/** Indica si el estado es uno de los cerrados. */
	public boolean isClosed() {
		return this == CLOSED || this == CLOSED_LOGIN_FAILED;
	}
}
