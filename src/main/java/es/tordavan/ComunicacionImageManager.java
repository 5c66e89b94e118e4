package es.tordavan;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Descarga de imágenes del servidor.
 *
 * - getDrawable(url): descarga bloqueante, para llamarla desde un hilo de fondo. Devuelve null si
 *   falla.
 * - download(url, imageView, progressBar, idImagenDefecto): para los adaptadores de listas. Se
 *   llama desde getView en el hilo de la interfaz, con la imagen ya oculta y la barra de progreso
 *   visible; descarga en segundo plano y, en el hilo de la interfaz, pone la imagen descargada (o
 *   la de defecto si falla), muestra la imagen y oculta la barra.
 *
 * Las filas de una lista se reciclan: el ImageView se marca con la URL pedida y el resultado solo
 * se pone si la marca sigue siendo la misma, para que una imagen que llega tarde no acabe en una
 * fila que ya muestra otro elemento.
 */
public class ComunicacionImageManager {

	private static final String TAG = "ComunicacionImageManager";

	/** Tiempo máximo de conexión y de lectura, en milisegundos. */
	private static final int TIEMPO_ESPERA = 15000;

	public ComunicacionImageManager() {
		super();
	}

	/**
	 * Descarga la imagen de la URL y la devuelve como Drawable. Bloquea hasta terminar; devuelve
	 * null si la URL es nula, si falla la conexión, si la respuesta no es 200 o si los datos no
	 * son una imagen.
	 */
	public static Drawable getDrawable(String url) {
		Bitmap imagen = descargarBitmap(url);
		if (imagen == null) {
			return null;
		}
		return new BitmapDrawable(Resources.getSystem(), imagen);
	}

	/**
	 * Descarga la imagen para una fila de una lista. Debe llamarse desde el hilo de la interfaz.
	 */
	public void download(String url, ImageView imageView, ProgressBar progressBar, int idImagenDefecto) {
		if (imageView == null) {
			return;
		}
		// La marca identifica la última petición hecha para este ImageView.
		imageView.setTag(url);
		if (url == null) {
			mostrarResultado(imageView, progressBar, null, idImagenDefecto);
			return;
		}
		new AsyncDescargarImagen(url, imageView, progressBar, idImagenDefecto).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	// ---------------------------------------------------------------------------------------
	// Métodos privados
	// ---------------------------------------------------------------------------------------

	private static Bitmap descargarBitmap(String url) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conexion = null;
		try {
			conexion = (HttpURLConnection) new URL(url).openConnection();
			conexion.setConnectTimeout(TIEMPO_ESPERA);
			conexion.setReadTimeout(TIEMPO_ESPERA);
			conexion.setUseCaches(true);
			if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "Respuesta HTTP " + conexion.getResponseCode() + " de " + url);
				return null;
			}
			byte[] datos = leerBytes(conexion.getInputStream());
			// decodeByteArray devuelve null si los datos no son una imagen.
			return BitmapFactory.decodeByteArray(datos, 0, datos.length);
		} catch (IOException e) {
			Log.w(TAG, "Error al descargar " + url + ": " + e);
			return null;
		} catch (RuntimeException e) {
			Log.w(TAG, "Error al descargar " + url + ": " + e);
			return null;
		} finally {
			if (conexion != null) {
				conexion.disconnect();
			}
		}
	}

	private static byte[] leerBytes(InputStream entrada) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int leidos;
			while ((leidos = entrada.read(buffer)) != -1) {
				bytes.write(buffer, 0, leidos);
			}
			return bytes.toByteArray();
		} finally {
			entrada.close();
		}
	}

	/**
	 * Pone la imagen (o la de defecto si es null), la muestra y oculta la barra de progreso.
	 */
	private static void mostrarResultado(ImageView imageView, ProgressBar progressBar, Bitmap imagen, int idImagenDefecto) {
		if (imagen != null) {
			imageView.setImageBitmap(imagen);
		} else {
			imageView.setImageResource(idImagenDefecto);
		}
		imageView.setVisibility(View.VISIBLE);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Descarga en segundo plano. Guarda referencias débiles a las vistas para no retener la
	 * actividad si se cierra antes de terminar.
	 */
	private static class AsyncDescargarImagen extends AsyncTask<String, Void, Bitmap> {

		private final String url;
		private final WeakReference<ImageView> refImageView;
		private final WeakReference<ProgressBar> refProgressBar;
		private final int idImagenDefecto;

		AsyncDescargarImagen(String url, ImageView imageView, ProgressBar progressBar, int idImagenDefecto) {
			this.url = url;
			this.refImageView = new WeakReference<ImageView>(imageView);
			this.refProgressBar = new WeakReference<ProgressBar>(progressBar);
			this.idImagenDefecto = idImagenDefecto;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return descargarBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap imagen) {
			ImageView imageView = refImageView.get();
			if (imageView == null) {
				return;
			}
			// Si la fila se ha reciclado para otro elemento, su marca es otra URL y esta imagen
			// ya no le corresponde: la petición nueva se encarga de la fila.
			if (!url.equals(imageView.getTag())) {
				return;
			}
			mostrarResultado(imageView, refProgressBar.get(), imagen, idImagenDefecto);
		}
	}
}
