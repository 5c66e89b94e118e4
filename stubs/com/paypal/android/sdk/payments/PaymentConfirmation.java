// Sustituto del SDK 2.x de PayPal para Android: PaymentConfirmation, escrito para este proyecto; no es el SDK real.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Confirmación de un pago hecho, con su justificante. El código de la aplicación no crea
 * ninguna: el constructor público está para que una prueba simule un pago.
 */
public class PaymentConfirmation implements Parcelable {

	/** Extra del resultado de {@link PaymentActivity} con la confirmación. */
	public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

	private final ProofOfPayment justificante;

	public PaymentConfirmation(ProofOfPayment proofOfPayment) {
		this.justificante = proofOfPayment;
	}

	public ProofOfPayment getProofOfPayment() {
		return justificante;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(justificante == null ? 0 : 1);
		if (justificante != null) {
			dest.writeString(justificante.getState());
			dest.writeString(justificante.getPaymentId());
		}
	}

	public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel origen) {
			ProofOfPayment justificante = null;
			if (origen.readInt() == 1) {
				justificante = new ProofOfPayment(origen.readString(), origen.readString());
			}
			return new PaymentConfirmation(justificante);
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
