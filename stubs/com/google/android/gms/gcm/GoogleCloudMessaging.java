// Sustituto de Google Play services: gcm.GoogleCloudMessaging, escrito para este proyecto; no es la biblioteca real.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Mensajería de Google (GCM) sustituta. No hay servidor de Google: el registro da un id
 * derivado del emisor y del paquete de la aplicación, y los mensajes llegan como intents que
 * se leen igual que los de GCM.
 */
public class GoogleCloudMessaging {

	/** Mensaje normal. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	/** El servidor borró mensajes pendientes. */
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	/** Error al enviar un mensaje. */
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	/** Extra del intent que lleva el tipo de mensaje. */
	private static final String EXTRA_TIPO_MENSAJE = "message_type";

	private final Context contexto;

	private GoogleCloudMessaging(Context contexto) {
		this.contexto = contexto;
	}

	/** Sin estado propio: cada llamada da un objeto nuevo sobre el contexto dado. */
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Registra la aplicación para los emisores dados y devuelve su id de registro, derivado
	 * de los emisores y del paquete de la aplicación.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("Sin emisor");
		}
		StringBuilder id = new StringBuilder("reg-").append(contexto.getPackageName());
		for (String emisor : senderIds) {
			id.append('-').append(emisor);
		}
		return id.toString();
	}

	/**
	 * Tipo del mensaje recibido: el extra "message_type" del intent o, si no lo lleva,
	 * {@link #MESSAGE_TYPE_MESSAGE}.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null) {
			return null;
		}
		String tipo = intent.getStringExtra(EXTRA_TIPO_MENSAJE);
		return tipo != null ? tipo : MESSAGE_TYPE_MESSAGE;
	}
}
