// Sustituto del SDK 2.x de PayPal para Android: PayPalPayment, escrito para este proyecto; no es el SDK real.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Pago que se pide a PayPal: importe, moneda, descripción e intención del pago.
 */
public class PayPalPayment implements Parcelable {

	private final BigDecimal importe;
	private final String moneda;
	private final String descripcion;
	private final String intencion;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
		this.importe = amount;
		this.moneda = currencyCode;
		this.descripcion = shortDescription;
		this.intencion = paymentIntent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(importe == null ? null : importe.toPlainString());
		dest.writeString(moneda);
		dest.writeString(descripcion);
		dest.writeString(intencion);
	}

	public static final Parcelable.Creator<PayPalPayment> CREATOR = new Parcelable.Creator<PayPalPayment>() {
		@Override
		public PayPalPayment createFromParcel(Parcel origen) {
			String importe = origen.readString();
			return new PayPalPayment(importe == null ? null : new BigDecimal(importe)
					, origen.readString(), origen.readString(), origen.readString());
		}

		@Override
		public PayPalPayment[] newArray(int size) {
			return new PayPalPayment[size];
		}
	};
}
