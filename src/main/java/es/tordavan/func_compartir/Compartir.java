package es.tordavan.func_compartir;

import android.content.Context;
import android.content.Intent;

/**
 * Compartir un texto con otras aplicaciones (correo, mensajería, redes sociales...).
 */
public class Compartir {

	/**
	 * Abre el selector de aplicaciones para enviar el texto. El título va como asunto (lo usan
	 * las aplicaciones de correo) y también como título del selector.
	 */
	public static void enviar(Context context, String titulo, String texto) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, titulo);
		intent.putExtra(Intent.EXTRA_TEXT, texto);
		context.startActivity(Intent.createChooser(intent, titulo));
	}
}
