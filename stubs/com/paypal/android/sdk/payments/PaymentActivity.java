// Sustituto del SDK 2.x de PayPal para Android: PaymentActivity, escrito para este proyecto; no es el SDK real.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * Pantalla de pago sustituta. No cobra: siempre responde "sin pagar", es decir, termina en el
 * acto con {@link Activity#RESULT_CANCELED} y sin confirmación.
 */
public class PaymentActivity extends Activity {

	/** Extra con el {@link PayPalPayment} que se quiere cobrar. */
	public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";

	/** Código de resultado cuando los datos del pago no son válidos. */
	public static final int RESULT_EXTRAS_INVALID = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
