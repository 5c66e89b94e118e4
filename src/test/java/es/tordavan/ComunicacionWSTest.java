package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * El cliente del servicio web (ComunicacionWS) y la descarga de imágenes
 * (ComunicacionImageManager), contra el servidor sustituto o, donde éste no puede mostrarlo, un
 * servidor mínimo en 127.0.0.1 que arranca la propia prueba.
 */
@RunWith(RobolectricTestRunner.class)
public class ComunicacionWSTest {

	/** Un JPEG de ese ancho: el ancho dice qué imagen llegó. */
	private static byte[] jpeg(int ancho) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(ancho, 10, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
		return bytes.toByteArray();
	}

	/** Un puerto de 127.0.0.1 en el que no escucha nadie. */
	private static int puertoCerrado() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return socket.getLocalPort();
		}
	}

	private static int anchoImagen(Drawable imagen) {
		return ((BitmapDrawable) imagen).getBitmap().getWidth();
	}

	/** La imagen que sirve el servidor para esa URL de logo (como la pide la tarjeta). */
	private static Drawable logo(JSONObject codeWsVo, int campo) throws Exception {
		return ComunicacionImageManager.getDrawable(s(R.string.textComunicacionWSDirBase) + codeWsVo.getString(s(campo)) + "100x100.jpg");
	}

	private static JSONObject tarjeta(long idUser, int codeType) throws Exception {
		return new JSONObject()
				.put(s(R.string.textWSCodeWsVoFieldIdUser), idUser)
				.put(s(R.string.textWSCodeWsVoFieldCode), "&" + Datos.unico("img"))
				.put(s(R.string.textWSCodeWsVoFieldCodeType), s(codeType))
				.put(s(R.string.textWSCodeWsVoFieldName), "Ana");
	}

	@Test
	public void tresResultadosDelCliente() throws Exception {
		long idUser = Datos.registrar(Datos.unico("cli") + "@ejemplo.es", "clave1");
		String nick = Datos.unico("cli");
		Datos.tarjeta(idUser, nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "Cliente");

		// Sin servidor: error de comunicación y sin datos.
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet("http://127.0.0.1:" + puertoCerrado() + "/tordavan/ws/loginDevice");
		assertTrue(ws.isErrorComunicacion());
		assertNull(ws.getDatosServidor());

		// Un estado HTTP distinto de 200 tampoco es una respuesta útil.
		ws = new ComunicacionWS();
		ws.enviarDatosGet(s(R.string.textComunicacionWSDirBase) + "img/no_existe_big.jpg");
		assertTrue(ws.isErrorComunicacion());

		// El servidor contesta con un código de error (correo desconocido).
		List<NameValuePair> login = new ArrayList<>();
		login.add(new BasicNameValuePair(s(R.string.textWSLoginDeviceInputFieldEmail), Datos.unico("nadie") + "@ejemplo.es"));
		login.add(new BasicNameValuePair(s(R.string.textWSLoginDeviceInputFieldPass), MenuInicioActivity.sha256("x")));
		ws = new ComunicacionWS();
		ws.enviarDatosGet(login, s(R.string.textWSLoginDeviceUrl));
		assertFalse(ws.isErrorComunicacion());
		assertTrue(ws.isErrorProducidoWS());
		assertEquals(300, ws.getDatosServidor().getInt(s(R.string.textWSErrorOuputFieldErrorCode)));

		// Respuesta correcta; el '&' del código va codificado y llega entero al servidor.
		List<NameValuePair> porCodigo = new ArrayList<>();
		porCodigo.add(new BasicNameValuePair(s(R.string.textWSLoadTordavanByCodeInputFieldCode), "&" + nick));
		ws = new ComunicacionWS();
		ws.enviarDatosGet(porCodigo, s(R.string.textWSLoadTordavanByCodeUrl));
		assertFalse(ws.isErrorComunicacion());
		assertFalse(ws.isErrorProducidoWS());
		assertEquals("Cliente", ws.getDatosServidor().getJSONObject(s(R.string.textWSLoadTordavanOutputFieldCodeWsVo))
				.getString(s(R.string.textWSCodeWsVoFieldDescription)));
	}

	@Test
	public void multipartConYSinImagenes() throws Exception {
		long idUser = Datos.registrar(Datos.unico("img") + "@ejemplo.es", "clave1");
		String url = s(R.string.textWSCreateTordavanWithImgUrl);

		// Profesional con las dos imágenes: la principal es el logo personal, la otra el de empresa.
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosMultipart(url, tarjeta(idUser, R.string.textWSCodeWsVoValueCodeTypeVCardProfesional), jpeg(40), jpeg(20));
		assertFalse(ws.isErrorComunicacion() || ws.isErrorProducidoWS());
		JSONObject profesional = ws.getDatosServidor().getJSONObject(s(R.string.textWSCreateTordavanWithImgOutputFieldCodeWsVo));
		assertEquals(40, anchoImagen(logo(profesional, R.string.textWSCodeWsVoFieldUserLogoUrl)));
		assertEquals(20, anchoImagen(logo(profesional, R.string.textWSCodeWsVoFieldCompanyLogoUrl)));

		// Empresa como la envía CrearTarjetaEmpresaActivity (solo la principal): es el logo de empresa.
		ws = new ComunicacionWS();
		ws.enviarDatosMultipart(url, tarjeta(idUser, R.string.textWSCodeWsVoValueCodeTypeVCardCompany), jpeg(30), null);
		JSONObject empresa = ws.getDatosServidor().getJSONObject(s(R.string.textWSCreateTordavanWithImgOutputFieldCodeWsVo));
		assertEquals(30, anchoImagen(logo(empresa, R.string.textWSCodeWsVoFieldCompanyLogoUrl)));

		// Sin imágenes: la tarjeta se crea sin logos.
		ws = new ComunicacionWS();
		ws.enviarDatosMultipart(url, tarjeta(idUser, R.string.textWSCodeWsVoValueCodeTypeAddressBook), null, null);
		assertFalse(ws.isErrorComunicacion() || ws.isErrorProducidoWS());
		JSONObject personal = ws.getDatosServidor().getJSONObject(s(R.string.textWSCreateTordavanWithImgOutputFieldCodeWsVo));
		assertTrue(personal.isNull(s(R.string.textWSCodeWsVoFieldUserLogoUrl)));

		// Una imagen no es JSON: para el cliente es un error de comunicación.
		ws = new ComunicacionWS();
		ws.enviarDatosGet(s(R.string.textComunicacionWSDirBase) + profesional.getString(s(R.string.textWSCodeWsVoFieldUserLogoUrl)) + "big.jpg");
		assertTrue(ws.isErrorComunicacion());

		// La promoción llega en su parte "sendPromoWsVo": el servidor la lee y sólo la rechaza
		// porque la tarjeta no es premium (sin la parte sería 101).
		JSONObject promo = new JSONObject()
				.put(s(R.string.textWSSendPromoWsVoFieldIdUser), idUser)
				.put(s(R.string.textWSSendPromoWsVoFieldIdCode), personal.getLong(s(R.string.textWSCodeWsVoFieldIdCode)))
				.put(s(R.string.textWSSendPromoWsVoFieldTitle), "Oferta");
		ws = new ComunicacionWS();
		ws.enviarDatosMultipartPromo(s(R.string.textWSSendPromoWithImgUrl), promo, jpeg(10));
		assertEquals(424, ws.getDatosServidor().getInt(s(R.string.textWSErrorOuputFieldErrorCode)));
	}

	@Test
	public void imagenTardiaNoCaeEnUnaFilaReciclada() throws Exception {
		CountDownLatch soltarLenta = new CountDownLatch(1);
		byte[] lenta = jpeg(50);
		byte[] rapida = jpeg(25);
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		servidor.createContext("/lenta", intercambio -> {
			try {
				soltarLenta.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			responder(intercambio, lenta);
		});
		servidor.createContext("/rapida", intercambio -> responder(intercambio, rapida));
		ExecutorService hilos = Executors.newCachedThreadPool();
		servidor.setExecutor(hilos);
		servidor.start();
		try {
			String base = "http://127.0.0.1:" + servidor.getAddress().getPort();
			ImageView fila = new ImageView(RuntimeEnvironment.getApplication());
			ProgressBar progreso = new ProgressBar(RuntimeEnvironment.getApplication());
			ComunicacionImageManager descargas = new ComunicacionImageManager();

			// La fila pide una imagen lenta y, reciclada, otra que llega antes.
			descargas.download(base + "/lenta", fila, progreso, R.drawable._foto_default_icon_user_pers);
			descargas.download(base + "/rapida", fila, progreso, R.drawable._foto_default_icon_user_pers);
			Pantallas.esperar(() -> progreso.getVisibility() == View.GONE);
			assertEquals(25, anchoImagen(fila.getDrawable()));

			// Cuando por fin llega la lenta, la fila sigue con la suya.
			soltarLenta.countDown();
			Pantallas.esperarTareas();
			assertEquals(25, anchoImagen(fila.getDrawable()));

			// Si falla, getDrawable da null (respuesta 404 o nadie escuchando).
			assertNull(ComunicacionImageManager.getDrawable(base + "/no_existe"));
			assertNull(ComunicacionImageManager.getDrawable("http://127.0.0.1:" + puertoCerrado() + "/lenta"));
			assertNotNull(ComunicacionImageManager.getDrawable(base + "/rapida"));
		} finally {
			soltarLenta.countDown();
			servidor.stop(0);
			hilos.shutdown();
		}
	}

	private static void responder(HttpExchange intercambio, byte[] cuerpo) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", "image/jpeg");
		intercambio.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}
}
