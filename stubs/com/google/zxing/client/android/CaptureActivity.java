// Sustituto de zxing: com.google.zxing.client.android.CaptureActivity (la pantalla del escáner con cámara), escrito para este proyecto; no es el código real de zxing.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Pantalla de escaneo sustituta. No abre la cámara, así que por sí sola no decodifica nada:
 * cada lectura llega a {@link #handleDecode(Result, Bitmap)}, que las subclases redefinen.
 */
public class CaptureActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Se llama con cada código leído. La base no hace nada.
	 *
	 * @param rawResult el código leído
	 * @param barcode   la imagen de la que se leyó (puede ser null)
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
	}
}
