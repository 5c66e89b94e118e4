// Sustituto del SDK 2.x de PayPal para Android: ProofOfPayment, escrito para este proyecto; no es el SDK real.
package com.paypal.android.sdk.payments;

/**
 * Justificante de un pago: su estado (por ejemplo "approved") y su id en PayPal.
 */
public class ProofOfPayment {

	private final String estado;
	private final String idPago;

	public ProofOfPayment(String state, String paymentId) {
		this.estado = state;
		this.idPago = paymentId;
	}

	public String getState() {
		return estado;
	}

	public String getPaymentId() {
		return idPago;
	}
}
