// Stand-in for Google Play services' common.ConnectionResult, written for this project; not the real library.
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
