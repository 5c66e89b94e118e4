// Sustituto del servicio web de Tordavan para pruebas y arranque local; no es el servidor real.
package servidor;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Petición recibida, ya leída: el servicio (".../ws/<servicio>"), los segmentos de ruta que le
 * siguen (".../loadAccount/7" da ["7"]), los parámetros de la cadena de consulta (nombres sin
 * distinguir mayúsculas: la aplicación manda "idUSer" en unas URL e "idUser" en otras), y el
 * cuerpo: JSON (application/json) o partes multipart/form-data.
 */
public class Peticion {

	private final String metodo;
	private final String servicio;
	private final List<String> segmentos = new ArrayList<String>();
	private final Map<String, String> parametros = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, byte[]> partes = new HashMap<String, byte[]>();
	private byte[] cuerpo = new byte[0];
	private boolean multipart = false;

	/**
	 * @param ruta ruta ya descodificada que sigue a ".../ws/", p. ej. "deleteUserFavorite/15/3"
	 */
	public Peticion(HttpExchange intercambio, String ruta) throws IOException {
		this.metodo = intercambio.getRequestMethod();
		String[] trozos = ruta.split("/");
		this.servicio = trozos.length > 0 ? trozos[0] : "";
		for (int i = 1; i < trozos.length; i++) {
			if (trozos[i].length() > 0) {
				segmentos.add(trozos[i]);
			}
		}
		leerConsulta(intercambio.getRequestURI().getRawQuery());
		this.cuerpo = leerTodo(intercambio.getRequestBody());
		String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
		if (tipo != null && tipo.toLowerCase().startsWith("multipart/form-data")) {
			multipart = true;
			leerPartes(tipo);
		}
	}

	public String getMetodo() {
		return metodo;
	}

	public String getServicio() {
		return servicio;
	}

	/**
	 * Parámetro de la consulta o, si no viene, el segmento de ruta en la posición dada (-1: no
	 * se mira la ruta). Vacío o el texto "null" cuentan como ausente.
	 */
	public String parametro(String nombre, int posicionRuta) {
		String valor = parametros.get(nombre);
		if (vacio(valor) && posicionRuta >= 0 && posicionRuta < segmentos.size()) {
			valor = segmentos.get(posicionRuta);
		}
		return vacio(valor) ? null : valor.trim();
	}

	public String parametro(String nombre) {
		return parametro(nombre, -1);
	}

	/** Parámetro numérico; null si no viene. Un valor que no es número es un error 101. */
	public Long parametroLargo(String nombre, int posicionRuta) throws ErrorServicio {
		return aLargo(parametro(nombre, posicionRuta));
	}

	public Long parametroLargo(String nombre) throws ErrorServicio {
		return parametroLargo(nombre, -1);
	}

	/** Parámetro entero con valor por defecto si falta o no es número. */
	public int parametroEntero(String nombre, int porDefecto) {
		try {
			String valor = parametro(nombre);
			return valor == null ? porDefecto : Integer.parseInt(valor);
		} catch (NumberFormatException e) {
			return porDefecto;
		}
	}

	/**
	 * Objeto JSON enviado: la parte multipart de ese nombre o, si no es multipart, el cuerpo. Si
	 * el objeto viene envuelto bajo esa misma clave ({"codeWsVo": {...}}) se desenvuelve. Un
	 * cuerpo vacío o que no es JSON es un error 101.
	 */
	public JSONObject json(String nombre) throws ErrorServicio {
		byte[] datos = multipart ? partes.get(nombre) : cuerpo;
		if (datos == null || datos.length == 0) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		try {
			JSONObject objeto = new JSONObject(new String(datos, StandardCharsets.UTF_8).trim());
			JSONObject envuelto = objeto.optJSONObject(nombre);
			return envuelto != null ? envuelto : objeto;
		} catch (JSONException e) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
	}

	/** Bytes de una parte multipart (una imagen), o null si no se envió o está vacía. */
	public byte[] parte(String nombre) {
		byte[] datos = partes.get(nombre);
		return (datos == null || datos.length == 0) ? null : datos;
	}

	public static boolean vacio(String valor) {
		return valor == null || valor.trim().length() == 0 || valor.trim().equalsIgnoreCase("null");
	}

	public static Long aLargo(String valor) throws ErrorServicio {
		if (vacio(valor)) {
			return null;
		}
		try {
			return Long.valueOf(valor.trim());
		} catch (NumberFormatException e) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
	}

	// ---------------------------------------------------------------------------------------

	private void leerConsulta(String consulta) throws UnsupportedEncodingException {
		if (consulta == null) {
			return;
		}
		for (String par : consulta.split("&")) {
			if (par.length() == 0) {
				continue;
			}
			int igual = par.indexOf('=');
			String nombre = igual >= 0 ? par.substring(0, igual) : par;
			String valor = igual >= 0 ? par.substring(igual + 1) : "";
			parametros.put(URLDecoder.decode(nombre, "UTF-8"), URLDecoder.decode(valor, "UTF-8"));
		}
	}

	private static byte[] leerTodo(InputStream entrada) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int leidos;
		while ((leidos = entrada.read(buffer)) != -1) {
			bytes.write(buffer, 0, leidos);
		}
		entrada.close();
		return bytes.toByteArray();
	}

	/**
	 * Separa las partes de un multipart/form-data: cada una empieza tras "--separador" y sus
	 * cabeceras, y acaba justo antes del CRLF que precede al siguiente separador.
	 */
	private void leerPartes(String tipo) {
		String separador = null;
		for (String trozo : tipo.split(";")) {
			trozo = trozo.trim();
			if (trozo.toLowerCase().startsWith("boundary=")) {
				separador = trozo.substring(9).replace("\"", "");
			}
		}
		if (separador == null) {
			return;
		}
		byte[] marca = ("--" + separador).getBytes(StandardCharsets.ISO_8859_1);
		int inicio = buscar(cuerpo, marca, 0);
		while (inicio >= 0) {
			int inicioCabeceras = inicio + marca.length;
			// "--" tras la marca: fin del cuerpo
			if (inicioCabeceras + 1 < cuerpo.length && cuerpo[inicioCabeceras] == '-' && cuerpo[inicioCabeceras + 1] == '-') {
				break;
			}
			inicioCabeceras += 2; // CRLF
			int finCabeceras = buscar(cuerpo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), inicioCabeceras);
			int siguiente = buscar(cuerpo, marca, inicioCabeceras);
			if (finCabeceras < 0 || siguiente < 0 || finCabeceras > siguiente) {
				break;
			}
			String cabeceras = new String(cuerpo, inicioCabeceras, finCabeceras - inicioCabeceras, StandardCharsets.UTF_8);
			int inicioDatos = finCabeceras + 4;
			int finDatos = siguiente - 2; // CRLF antes del separador
			String nombre = nombreParte(cabeceras);
			if (nombre != null && finDatos >= inicioDatos) {
				byte[] datos = new byte[finDatos - inicioDatos];
				System.arraycopy(cuerpo, inicioDatos, datos, 0, datos.length);
				partes.put(nombre, datos);
			}
			inicio = siguiente;
		}
	}

	private static String nombreParte(String cabeceras) {
		for (String linea : cabeceras.split("\r\n")) {
			if (!linea.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String trozo : linea.split(";")) {
				trozo = trozo.trim();
				if (trozo.startsWith("name=")) {
					return trozo.substring(5).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int buscar(byte[] datos, byte[] patron, int desde) {
		for (int i = Math.max(desde, 0); i <= datos.length - patron.length; i++) {
			int j = 0;
			while (j < patron.length && datos[i + j] == patron[j]) {
				j++;
			}
			if (j == patron.length) {
				return i;
			}
		}
		return -1;
	}
}
