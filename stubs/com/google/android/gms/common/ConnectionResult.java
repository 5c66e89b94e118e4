// Sustituto de Google Play services: common.ConnectionResult, escrito para este proyecto; no es la biblioteca real.
package com.google.android.gms.common;

/**
 * Resultados de la comprobación de Google Play services.
 */
public final class ConnectionResult {

	/** Los servicios están disponibles. */
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
