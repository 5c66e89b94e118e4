// Sustituto del SDK 2.x de PayPal para Android: PayPalService, escrito para este proyecto; no es el SDK real.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Servicio de PayPal sustituto: se arranca y se para, pero no conecta con nadie.
 */
public class PayPalService extends Service {

	/** Extra con la {@link PayPalConfiguration} al arrancar el servicio. */
	public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
