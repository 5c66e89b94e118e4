package es.tordavan.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import es.tordavan.R;

/**
 * Deja elegir el origen de la imagen de la promoción: la cámara o la galería. La opción elegida se
 * lanza sobre la activity del contexto (setContext antes de show), que recibe el resultado en su
 * onActivityResult con requestCodeInsertarImagenPromoCamara o requestCodeInsertarImagenPromo.
 */
public class DialogoMultiopcionInsertarFoto extends DialogFragment {

	private Context context = null;

	/**
	 * Posiciones de las opciones en R.array.textCrearPromoDialogoOrigenImagenOpcion. Si se cambia
	 * el orden del array hay que cambiar también estos valores.
	 */
	private final static int OPCION_IMAGEN_CAMARA = 0;
	private final static int OPCION_IMAGEN_GALERIA = 1;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(R.array.textCrearPromoDialogoOrigenImagenOpcion,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int opcion) {
						Intent intent;
						switch (opcion) {
							case OPCION_IMAGEN_CAMARA:
								// Sin EXTRA_OUTPUT: la cámara devuelve la foto como Bitmap en el
								// extra "data" de la respuesta, que lee EditarPromoActivity
								intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								((Activity) context).startActivityForResult(intent, context.getResources().getInteger(R.integer.requestCodeInsertarImagenPromoCamara));
								break;
							case OPCION_IMAGEN_GALERIA:
								// El mismo selector que usa EditImagenPromoView cuando no hay cámara
								intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								intent.addCategory(Intent.CATEGORY_OPENABLE);
								((Activity) context).startActivityForResult(intent, context.getResources().getInteger(R.integer.requestCodeInsertarImagenPromo));
								break;
						}
					}
				});
		return builder.create();
	}
}
