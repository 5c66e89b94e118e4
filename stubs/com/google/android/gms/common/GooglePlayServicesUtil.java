// Sustituto de Google Play services: common.GooglePlayServicesUtil, escrito para este proyecto; no es la biblioteca real.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Comprobación de Google Play services sustituta: los servicios siempre están disponibles.
 */
public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Solo {@link ConnectionResult#SUCCESS} se da aquí, y no es un error. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/** Un diálogo sencillo, sin contenido propio. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new Dialog(activity);
	}
}
