// Stand-in for the PayPal Android SDK 2.x ProofOfPayment, written for this project; not the real SDK.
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
