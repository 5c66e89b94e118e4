// Sustituto del servicio web de Tordavan para pruebas y arranque local; no es el servidor real.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sustituto del servicio web de Tordavan: un servidor HTTP (el del JDK) en 127.0.0.1 que atiende
 * las URL de res/values/ws.xml (http://127.0.0.1:<puerto>/tordavan/ws/<servicio>) con los datos en
 * memoria (ServiciosTordavan), y sirve las imágenes guardadas en /tordavan/img/...
 *
 * Toda respuesta de /ws/ es HTTP 200 con un objeto JSON que lleva "errorCode" (0 = correcto) y
 * "errorMessage". El puerto se toma de la propiedad del sistema tordavan.servidor.puerto (18765
 * por defecto). No escribe nada fuera de la memoria.
 *
 * Arranque: main() (arranca y se queda esperando) o iniciar(puerto) desde una prueba o desde el
 * arranque de la aplicación. Dentro de una misma JVM solo hay un servidor por puerto: una segunda
 * llamada a iniciar devuelve el que ya está en marcha, aunque se haga desde otro cargador de
 * clases (como el de Robolectric); para encontrarlo se usa el hilo guardián, que tiene nombre fijo.
 */
public class ServidorTordavan {

	public static final String PROPIEDAD_PUERTO = "tordavan.servidor.puerto";
	public static final int PUERTO_POR_DEFECTO = 18765;

	private static final String RUTA_WS = "/tordavan/ws/";
	private static final String RUTA_IMG = "/tordavan/img/";
	private static final String NOMBRE_GUARDIAN = "ServidorTordavan-";
	/** Sufijos que la aplicación añade a la URL de un logo; el más largo primero. */
	private static final String[] SUFIJOS_IMAGEN = { "promobig.jpg", "100x100.jpg", "64x64.jpg", "big.jpg" };

	private static ServidorTordavan instancia = null;

	/** Hilo guardián: arranca el servidor HTTP y lo para al ser interrumpido. */
	private final Thread guardian;
	private final int puerto;

	private ServidorTordavan(Thread guardian, int puerto) {
		this.guardian = guardian;
		this.puerto = puerto;
	}

	/**
	 * Arranca el servidor en 127.0.0.1:puerto, o devuelve el que ya atiende ese puerto en esta JVM.
	 */
	public static synchronized ServidorTordavan iniciar(int puerto) {
		if (instancia != null && instancia.guardian.isAlive() && instancia.puerto == puerto) {
			return instancia;
		}
		Thread existente = buscarGuardian(puerto);
		if (existente != null) {
			instancia = new ServidorTordavan(existente, puerto);
			return instancia;
		}
		final HttpServer servidorHttp;
		try {
			servidorHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 50);
		} catch (IOException e) {
			throw new UncheckedIOException("No se puede abrir 127.0.0.1:" + puerto, e);
		}
		final ServiciosTordavan servicios = new ServiciosTordavan("http://127.0.0.1:" + puerto + "/tordavan/");
		servidorHttp.createContext(RUTA_WS, new ManejadorServicios(servicios));
		servidorHttp.createContext(RUTA_IMG, new ManejadorImagenes(servicios));
		final ExecutorService hilos = Executors.newCachedThreadPool(r -> {
			Thread hilo = new Thread(r, "ServidorTordavan-peticion");
			hilo.setDaemon(true);
			return hilo;
		});
		servidorHttp.setExecutor(hilos);

		final CountDownLatch arrancado = new CountDownLatch(1);
		// Los hilos que crea el servidor HTTP heredan de este el ser demonio, así que no impiden
		// que la JVM de las pruebas termine.
		Thread guardian = new Thread(() -> {
			servidorHttp.start();
			arrancado.countDown();
			try {
				// Espera sin fin: solo sale al ser interrumpido
				new CountDownLatch(1).await();
			} catch (InterruptedException e) {
				// detener()
			} finally {
				servidorHttp.stop(0);
				hilos.shutdownNow();
			}
		}, NOMBRE_GUARDIAN + puerto);
		guardian.setDaemon(true);
		guardian.start();
		try {
			arrancado.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		instancia = new ServidorTordavan(guardian, puerto);
		return instancia;
	}

	/**
	 * Para el servidor y libera el puerto; los datos se pierden.
	 */
	public void detener() {
		guardian.interrupt();
		try {
			guardian.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (ServidorTordavan.class) {
			if (instancia == this) {
				instancia = null;
			}
		}
	}

	/**
	 * Arranca el servidor en el puerto de tordavan.servidor.puerto y espera hasta que se pare.
	 */
	public static void main(String[] args) throws InterruptedException {
		int puerto = Integer.getInteger(PROPIEDAD_PUERTO, PUERTO_POR_DEFECTO);
		ServidorTordavan servidor = iniciar(puerto);
		System.out.println("Servidor sustituto de Tordavan en http://127.0.0.1:" + puerto + "/tordavan/");
		servidor.guardian.join();
	}

	private static Thread buscarGuardian(int puerto) {
		for (Thread hilo : Thread.getAllStackTraces().keySet()) {
			if (hilo.getName().equals(NOMBRE_GUARDIAN + puerto) && hilo.isAlive()) {
				return hilo;
			}
		}
		return null;
	}

	// -------------------------------------------------------------------------------------------
	// Manejadores HTTP
	// -------------------------------------------------------------------------------------------

	/** Una operación del servicio web: lee la petición y devuelve los datos de la respuesta. */
	interface Operacion {
		JSONObject atender(Peticion peticion) throws ErrorServicio, JSONException;
	}

	/**
	 * Atiende /tordavan/ws/<servicio>[/<segmentos>]: cada nombre de servicio es el último tramo de
	 * su textWS…Url.
	 */
	static class ManejadorServicios implements HttpHandler {

		private final Map<String, Operacion> operaciones = new HashMap<String, Operacion>();

		ManejadorServicios(ServiciosTordavan s) {
			// Cuentas
			operaciones.put("createAccount", s::crearCuenta);
			operaciones.put("loginDevice", s::loginDevice);
			operaciones.put("loginOAuth2", s::loginOAuth2);
			operaciones.put("rememberPass", s::recordarPass);
			operaciones.put("loadAccount", s::cargarCuenta);
			operaciones.put("updateAccount", s::actualizarCuenta);
			// Tordavans
			operaciones.put("createTordavan", s::crearTordavan);
			operaciones.put("createTordavanWithImg", s::crearTordavan);
			operaciones.put("updateTordavan", s::actualizarTordavan);
			operaciones.put("updateTordavanWithImg", s::actualizarTordavan);
			operaciones.put("loadTordavan", s::cargarTordavan);
			operaciones.put("loadTordavanByCode", s::cargarTordavanPorCodigo);
			operaciones.put("loadTordavanByEncripId", s::cargarTordavanPorIdQR);
			operaciones.put("searchMyTordavan", s::buscarMisTordavan);
			operaciones.put("searchTordavan", s::buscarTordavan);
			// Favoritos
			operaciones.put("addTordavanToUserBookmark", s::anadirFavorito);
			operaciones.put("deleteUserFavorite", s::borrarFavorito);
			operaciones.put("searchMyFavorites", s::buscarMisFavoritos);
			// Promociones y buzón
			operaciones.put("sendPromo", s::enviarPromo);
			operaciones.put("sendPromoWithImg", s::enviarPromo);
			operaciones.put("disablePromo", s::desactivarPromo);
			operaciones.put("loadInbox", s::cargarBuzon);
			operaciones.put("loadInboxItemById", s::cargarNotificacion);
			// Premium
			operaciones.put("getPremiumPlans", s::planesPremium);
			operaciones.put("activatePremiumByCoupon", s::activarPremiumPorCupon);
			operaciones.put("activatePremiumByPaypal", s::activarPremiumPorPaypal);
		}

		@Override
		public void handle(HttpExchange intercambio) throws IOException {
			JSONObject respuesta;
			try {
				String ruta = intercambio.getRequestURI().getPath().substring(RUTA_WS.length());
				Peticion peticion = new Peticion(intercambio, ruta);
				Operacion operacion = operaciones.get(peticion.getServicio());
				if (operacion == null) {
					throw new ErrorServicio(ErrorServicio.PETICION_NO_VALIDA);
				}
				respuesta = operacion.atender(peticion);
				respuesta.put("errorCode", 0);
				respuesta.put("errorMessage", ErrorServicio.mensaje(0));
			} catch (ErrorServicio e) {
				respuesta = respuestaError(e.getCodigo());
			} catch (Exception e) {
				e.printStackTrace();
				respuesta = respuestaError(ErrorServicio.ERROR_GENERAL);
			}
			enviar(intercambio, 200, "application/json; charset=UTF-8", respuesta.toString().getBytes(StandardCharsets.UTF_8));
		}

		private static JSONObject respuestaError(int codigo) {
			JSONObject respuesta = new JSONObject();
			try {
				respuesta.put("errorCode", codigo);
				respuesta.put("errorMessage", ErrorServicio.mensaje(codigo));
			} catch (JSONException e) {
				// no ocurre con claves y valores no nulos
			}
			return respuesta;
		}
	}

	/**
	 * Atiende /tordavan/img/<id>_<sufijo>: la URL de logo que se entregó ("img/<id>_") más uno de
	 * los sufijos que añade la aplicación. Los tamaños sirven todos los mismos bytes guardados.
	 */
	static class ManejadorImagenes implements HttpHandler {

		private final ServiciosTordavan servicios;

		ManejadorImagenes(ServiciosTordavan servicios) {
			this.servicios = servicios;
		}

		@Override
		public void handle(HttpExchange intercambio) throws IOException {
			intercambio.getRequestBody().close();
			String ruta = intercambio.getRequestURI().getPath().substring("/tordavan/".length());
			byte[] imagen = null;
			for (String sufijo : SUFIJOS_IMAGEN) {
				if (ruta.endsWith(sufijo)) {
					imagen = servicios.imagen(ruta.substring(0, ruta.length() - sufijo.length()));
					break;
				}
			}
			if (imagen == null) {
				enviar(intercambio, 404, "text/plain; charset=UTF-8", "No existe".getBytes(StandardCharsets.UTF_8));
			} else {
				enviar(intercambio, 200, "image/jpeg", imagen);
			}
		}
	}

	private static void enviar(HttpExchange intercambio, int estado, String tipo, byte[] cuerpo) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", tipo);
		intercambio.sendResponseHeaders(estado, cuerpo.length);
		OutputStream salida = intercambio.getResponseBody();
		salida.write(cuerpo);
		salida.close();
	}
}
