package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Leer un QR desde la pantalla de búsqueda. Un QR de Tordavan abre la tarjeta en
 * TarjetaQRActivity y cierra la búsqueda; otro texto sólo muestra un aviso.
 */
@RunWith(RobolectricTestRunner.class)
public class QrTest {

	/** Pulsa el botón QR de la búsqueda y abre el lector que lanza. */
	private static BusquedaQRActivity lector(Activity busqueda) {
		Pantallas.pulsar(busqueda, R.id.idButtonBusquedaQR);
		return Pantallas.siguiente(busqueda);
	}

	private static Activity pantallaBusqueda() {
		return Pantallas.abrir(new Intent(RuntimeEnvironment.getApplication(), BusquedaActivity.class));
	}

	@Test
	public void qrDeTordavanAbreSuTarjetaYCierraLaBusqueda() throws Exception {
		long otro = Datos.registrar(Datos.unico("otro") + "@ejemplo.es", "clave1");
		String nick = Datos.unico("qr");
		JSONObject tarjeta = Datos.tarjeta(otro, nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "Amigo");
		String qrUrl = tarjeta.getString(s(R.string.textWSCodeWsVoFieldQrUrl));
		Datos.usuarioConSesion();

		Activity busqueda = pantallaBusqueda();
		BusquedaQRActivity lector = lector(busqueda);
		lector.handleDecode(new Result(qrUrl, null, null, BarcodeFormat.QR_CODE), null);

		Intent abierta = Pantallas.lanzado(lector);
		assertEquals(TarjetaQRActivity.class.getName(), abierta.getComponent().getClassName());
		assertEquals(qrUrl.substring(qrUrl.indexOf("=") + 1),
				abierta.getStringExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIdCode)));
		assertTrue(lector.isFinishing());

		// El lector devuelve su código de cierre y la búsqueda se cierra
		int cerrar = busqueda.getResources().getInteger(R.integer.intResultadoBusquedaResultCodeCerrarActivity);
		assertEquals(cerrar, shadowOf(lector).getResultCode());
		shadowOf(busqueda).receiveResult(new Intent(busqueda, BusquedaQRActivity.class), cerrar, null);
		assertTrue(busqueda.isFinishing());

		// La tarjeta se carga por su id de QR
		Activity tarjetaQR = Pantallas.abrir(abierta);
		Pantallas.esperarTareas();
		assertEquals("&" + nick, ((TextView) tarjetaQR.findViewById(R.id.idTextTarjetaNickTitulo)).getText().toString());
	}

	@Test
	public void otroQrMuestraUnAvisoYNoAbreNada() {
		Pantallas.iniciarServidor();
		Activity busqueda = pantallaBusqueda();
		BusquedaQRActivity lector = lector(busqueda);
		lector.handleDecode(new Result("http://www.ejemplo.es/carta", null, null, BarcodeFormat.QR_CODE), null);

		assertEquals(s(R.string.textBusquedaQRResultadoNoTordavan) + "http://www.ejemplo.es/carta", ShadowToast.getTextOfLatestToast());
		assertNull(Pantallas.lanzado(lector));
		assertTrue(lector.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(lector).getResultCode());
	}
}
