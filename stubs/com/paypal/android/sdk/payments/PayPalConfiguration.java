// Sustituto del SDK 2.x de PayPal para Android: PayPalConfiguration, escrito para este proyecto; no es el SDK real.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configuración del cobro con PayPal: entorno, id de cliente y si se aceptan tarjetas.
 * Solo guarda los valores; el sustituto no los usa para cobrar.
 */
public final class PayPalConfiguration implements Parcelable {

	private String entorno;
	private String idCliente;
	private boolean aceptaTarjetas = true;

	public PayPalConfiguration() {
	}

	public PayPalConfiguration environment(String environment) {
		this.entorno = environment;
		return this;
	}

	public PayPalConfiguration clientId(String clientId) {
		this.idCliente = clientId;
		return this;
	}

	public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
		this.aceptaTarjetas = acceptCreditCards;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(entorno);
		dest.writeString(idCliente);
		dest.writeInt(aceptaTarjetas ? 1 : 0);
	}

	public static final Parcelable.Creator<PayPalConfiguration> CREATOR = new Parcelable.Creator<PayPalConfiguration>() {
		@Override
		public PayPalConfiguration createFromParcel(Parcel origen) {
			return new PayPalConfiguration()
					.environment(origen.readString())
					.clientId(origen.readString())
					.acceptCreditCards(origen.readInt() == 1);
		}

		@Override
		public PayPalConfiguration[] newArray(int size) {
			return new PayPalConfiguration[size];
		}
	};
}
