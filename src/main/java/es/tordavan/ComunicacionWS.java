package es.tordavan;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cliente del servicio web de Tordavan. Se crea uno por petición y se usa siempre fuera del hilo
 * de la interfaz (dentro de una AsyncTask): cada envío bloquea hasta tener la respuesta o agotar
 * el tiempo de espera.
 *
 * Tras un envío hay tres resultados posibles:
 * - isErrorComunicacion(): no hubo respuesta útil (fallo de conexión, tiempo agotado, estado HTTP
 *   distinto de 200 o cuerpo que no es un objeto JSON).
 * - isErrorProducidoWS(): el servidor respondió, pero su respuesta trae un código de error
 *   distinto de 0.
 * - en otro caso, la respuesta es correcta.
 * En los dos últimos casos getDatosServidor() devuelve el objeto JSON recibido.
 *
 * El constructor no recibe Context, así que los nombres de campo que hacen falta aquí son
 * constantes; cada una indica la cadena de res/values/ws.xml de la que copia su valor.
 */
public class ComunicacionWS {

	private static final String TAG = "ComunicacionWS";

	/** Tiempo máximo de conexión y de lectura, en milisegundos. */
	private static final int TIEMPO_ESPERA = 15000;

	private static final String CODIFICACION = "UTF-8";
	private static final String TIPO_JSON = "application/json; charset=UTF-8";
	private static final String TIPO_JPEG = "image/jpeg";

	/** Valor de textWSErrorOuputFieldErrorCode. */
	private static final String CAMPO_ERROR_CODE = "errorCode";

	/** Valor de textWSCreateTordavanWithImgInputFieldCodeWsVo (y del de UpdateTordavanWithImg). */
	private static final String PARTE_CODE_WS_VO = "codeWsVo";
	/** Valor de textWSCreateTordavanWithImgInputFieldPrimaryImg (y de SendPromoWithImg). */
	private static final String PARTE_PRIMARY_IMG = "primaryImg";
	/** Valor de textWSCreateTordavanWithImgInputFieldSecondaryImg. */
	private static final String PARTE_SECONDARY_IMG = "secondaryImg";
	/** Valor de textWSSendPromoWithImgInputFieldSendPromoWsVo. */
	private static final String PARTE_SEND_PROMO_WS_VO = "sendPromoWsVo";

	private static final String FIN_LINEA = "\r\n";

	private JSONObject datosServidor;
	private boolean errorComunicacion;
	private boolean errorProducidoWS;

	public ComunicacionWS() {
		super();
		this.datosServidor = null;
		// Hasta que se envía algo no hay respuesta útil.
		this.errorComunicacion = true;
		this.errorProducidoWS = false;
	}

	/**
	 * Petición GET a la URL tal cual.
	 */
	public void enviarDatosGet(String url) {
		enviarDatosGet(null, url);
	}

	/**
	 * Petición GET con los parámetros en la cadena de consulta ("k=v&..."), codificados en UTF-8.
	 * Una lista nula o vacía envía la URL sin parámetros.
	 */
	public void enviarDatosGet(List<NameValuePair> params, String url) {
		String urlDestino = url;
		try {
			String consulta = crearCadenaConsulta(params);
			if (consulta.length() > 0) {
				urlDestino = url + (url.indexOf('?') >= 0 ? "&" : "?") + consulta;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			marcarErrorComunicacion();
			return;
		}
		realizarPeticion(urlDestino, "GET", null, null);
	}

	/**
	 * Petición POST con el objeto JSON como cuerpo (Content-Type application/json). Un cuerpo
	 * nulo se envía vacío.
	 */
	public void enviarDatosPost(JSONObject datos, String url) {
		String cuerpo = (datos != null) ? datos.toString() : "";
		byte[] bytesCuerpo;
		try {
			bytesCuerpo = cuerpo.getBytes(CODIFICACION);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			marcarErrorComunicacion();
			return;
		}
		realizarPeticion(url, "POST", TIPO_JSON, bytesCuerpo);
	}

	/**
	 * Petición POST multipart/form-data para crear o modificar una tarjeta con imágenes: la parte
	 * "codeWsVo" lleva el JSON y las partes "primaryImg" y "secondaryImg" las imágenes JPEG. Una
	 * imagen nula no se envía.
	 */
	public void enviarDatosMultipart(String url, JSONObject datos, byte[] imagenPrincipal, byte[] imagenSecundaria) {
		String separador = crearSeparador();
		try {
			ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
			escribirParteJSON(cuerpo, separador, PARTE_CODE_WS_VO, datos);
			escribirParteImagen(cuerpo, separador, PARTE_PRIMARY_IMG, imagenPrincipal);
			escribirParteImagen(cuerpo, separador, PARTE_SECONDARY_IMG, imagenSecundaria);
			escribirCierre(cuerpo, separador);
			realizarPeticion(url, "POST", "multipart/form-data; boundary=" + separador, cuerpo.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			marcarErrorComunicacion();
		}
	}

	/**
	 * Petición POST multipart/form-data para enviar una promoción: la parte "sendPromoWsVo" lleva
	 * el JSON y la parte "primaryImg" la imagen JPEG, que no se envía si es nula.
	 */
	public void enviarDatosMultipartPromo(String url, JSONObject datos, byte[] imagen) {
		String separador = crearSeparador();
		try {
			ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
			escribirParteJSON(cuerpo, separador, PARTE_SEND_PROMO_WS_VO, datos);
			escribirParteImagen(cuerpo, separador, PARTE_PRIMARY_IMG, imagen);
			escribirCierre(cuerpo, separador);
			realizarPeticion(url, "POST", "multipart/form-data; boundary=" + separador, cuerpo.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			marcarErrorComunicacion();
		}
	}

	/**
	 * true si no hubo respuesta útil del servidor.
	 */
	public boolean isErrorComunicacion() {
		return errorComunicacion;
	}

	/**
	 * true si el servidor respondió con un código de error distinto de 0.
	 */
	public boolean isErrorProducidoWS() {
		return errorProducidoWS;
	}

	/**
	 * El objeto JSON de la respuesta, o null si no la hubo.
	 */
	public JSONObject getDatosServidor() {
		return datosServidor;
	}

	// ---------------------------------------------------------------------------------------
	// Métodos privados
	// ---------------------------------------------------------------------------------------

	/**
	 * Hace la petición y deja el resultado en los campos. cuerpo null significa sin cuerpo.
	 */
	private void realizarPeticion(String url, String metodo, String tipoContenido, byte[] cuerpo) {
		this.datosServidor = null;
		this.errorComunicacion = true;
		this.errorProducidoWS = false;

		HttpURLConnection conexion = null;
		try {
			conexion = (HttpURLConnection) new URL(url).openConnection();
			conexion.setConnectTimeout(TIEMPO_ESPERA);
			conexion.setReadTimeout(TIEMPO_ESPERA);
			conexion.setUseCaches(false);
			conexion.setRequestMethod(metodo);
			conexion.setRequestProperty("Accept", "application/json");
			conexion.setRequestProperty("Accept-Charset", CODIFICACION);

			if (cuerpo != null) {
				conexion.setDoOutput(true);
				if (tipoContenido != null) {
					conexion.setRequestProperty("Content-Type", tipoContenido);
				}
				conexion.setFixedLengthStreamingMode(cuerpo.length);
				OutputStream salida = conexion.getOutputStream();
				try {
					salida.write(cuerpo);
					salida.flush();
				} finally {
					salida.close();
				}
			}

			int estado = conexion.getResponseCode();
			if (estado != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "Respuesta HTTP " + estado + " de " + url);
				return;
			}

			String respuesta = leerTexto(conexion.getInputStream());
			JSONObject respuestaJSON = new JSONObject(respuesta);

			this.datosServidor = respuestaJSON;
			this.errorComunicacion = false;
			this.errorProducidoWS = tieneCodigoError(respuestaJSON);

		} catch (IOException e) {
			// Conexión rechazada, tiempo agotado, URL mal formada...
			Log.w(TAG, "Error de comunicación con " + url + ": " + e);
			this.datosServidor = null;
			this.errorComunicacion = true;
		} catch (JSONException e) {
			// El cuerpo no es un objeto JSON.
			Log.w(TAG, "Respuesta no JSON de " + url + ": " + e);
			this.datosServidor = null;
			this.errorComunicacion = true;
		} catch (RuntimeException e) {
			// Por ejemplo una URL nula o sin protocolo conocido.
			Log.w(TAG, "Error al enviar a " + url + ": " + e);
			this.datosServidor = null;
			this.errorComunicacion = true;
		} finally {
			if (conexion != null) {
				conexion.disconnect();
			}
		}
	}

	/**
	 * El código de error cuenta si está presente y es distinto de 0. Un valor que no es un entero
	 * también cuenta como error (ErroresComunicacion lo trata como -1).
	 */
	private boolean tieneCodigoError(JSONObject respuestaJSON) {
		if (respuestaJSON.isNull(CAMPO_ERROR_CODE)) {
			return false;
		}
		try {
			return respuestaJSON.getInt(CAMPO_ERROR_CODE) != 0;
		} catch (JSONException e) {
			return true;
		}
	}

	private void marcarErrorComunicacion() {
		this.datosServidor = null;
		this.errorComunicacion = true;
		this.errorProducidoWS = false;
	}

	private String crearCadenaConsulta(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder consulta = new StringBuilder();
		if (params != null) {
			for (NameValuePair par : params) {
				if (par == null || par.getName() == null) {
					continue;
				}
				if (consulta.length() > 0) {
					consulta.append('&');
				}
				consulta.append(URLEncoder.encode(par.getName(), CODIFICACION));
				consulta.append('=');
				// Un valor nulo se envía vacío.
				consulta.append(URLEncoder.encode(par.getValue() != null ? par.getValue() : "", CODIFICACION));
			}
		}
		return consulta.toString();
	}

	private String leerTexto(InputStream entrada) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int leidos;
			while ((leidos = entrada.read(buffer)) != -1) {
				bytes.write(buffer, 0, leidos);
			}
			return new String(bytes.toByteArray(), CODIFICACION);
		} finally {
			entrada.close();
		}
	}

	private String crearSeparador() {
		return "----TordavanSeparador" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(Double.doubleToLongBits(Math.random()));
	}

	private void escribirParteJSON(ByteArrayOutputStream cuerpo, String separador, String nombre, JSONObject datos) throws IOException {
		String json = (datos != null) ? datos.toString() : "";
		escribirTexto(cuerpo, "--" + separador + FIN_LINEA);
		escribirTexto(cuerpo, "Content-Disposition: form-data; name=\"" + nombre + "\"" + FIN_LINEA);
		escribirTexto(cuerpo, "Content-Type: " + TIPO_JSON + FIN_LINEA);
		escribirTexto(cuerpo, FIN_LINEA);
		escribirTexto(cuerpo, json);
		escribirTexto(cuerpo, FIN_LINEA);
	}

	/**
	 * Una imagen nula no escribe nada. El nombre de fichero es el de la parte con ".jpg".
	 */
	private void escribirParteImagen(ByteArrayOutputStream cuerpo, String separador, String nombre, byte[] imagen) throws IOException {
		if (imagen == null) {
			return;
		}
		escribirTexto(cuerpo, "--" + separador + FIN_LINEA);
		escribirTexto(cuerpo, "Content-Disposition: form-data; name=\"" + nombre + "\"; filename=\"" + nombre + ".jpg\"" + FIN_LINEA);
		escribirTexto(cuerpo, "Content-Type: " + TIPO_JPEG + FIN_LINEA);
		escribirTexto(cuerpo, "Content-Transfer-Encoding: binary" + FIN_LINEA);
		escribirTexto(cuerpo, FIN_LINEA);
		cuerpo.write(imagen);
		escribirTexto(cuerpo, FIN_LINEA);
	}

	private void escribirCierre(ByteArrayOutputStream cuerpo, String separador) throws IOException {
		escribirTexto(cuerpo, "--" + separador + "--" + FIN_LINEA);
	}

	private void escribirTexto(ByteArrayOutputStream cuerpo, String texto) throws IOException {
		cuerpo.write(texto.getBytes(CODIFICACION));
	}
}
