package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * Abrir una tarjeta desde un enlace. Android entrega a TarjetaLanzar los enlaces de
 * tordavan.com: el de un QR abre TarjetaQRActivity por su id de QR, tordavan.com/&lt;nick&gt; y
 * tordavan.com/&amp;&lt;nick&gt; abren TarjetaActivity por el nick y los demás van al navegador.
 */
@RunWith(RobolectricTestRunner.class)
public class TarjetaLanzarTest {

	/** Quien pulsa un enlace no tiene por qué haber iniciado sesión (la sesión vive en campos estáticos). */
	@Before
	public void sinSesion() {
		Pantallas.iniciarServidor();
		new OpcionesPreferenceActivity().borrarLogin(RuntimeEnvironment.getApplication());
	}

	/** Abre el enlace como Android: la actividad que lo atiende según el manifiesto. */
	private static Activity abrirEnlace(String enlace) {
		Intent ver = new Intent(Intent.ACTION_VIEW, Uri.parse(enlace)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(ver, 0);
		assertEquals(TarjetaLanzar.class.getName(), info.activityInfo.name);
		ver.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		Activity lanzar = Pantallas.abrir(ver);
		assertTrue(lanzar.isFinishing());
		return lanzar;
	}

	private static String titulo(Activity tarjeta) {
		return ((TextView) tarjeta.findViewById(R.id.idTextTarjetaNickTitulo)).getText().toString();
	}

	private static String tarjetaDeOtro(String nick) throws Exception {
		long otro = Datos.registrar(Datos.unico("otro") + "@ejemplo.es", "clave1");
		JSONObject tarjeta = Datos.tarjeta(otro, nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "Amigo");
		return tarjeta.getString(s(R.string.textWSCodeWsVoFieldQrUrl));
	}

	@Test
	public void enlaceConNickAbreSuTarjeta() throws Exception {
		String nick = Datos.unico("enlace");
		tarjetaDeOtro(nick);

		Activity lanzar = abrirEnlace("http://www.tordavan.com/" + nick);
		Activity tarjeta = Pantallas.siguiente(lanzar);
		assertTrue(tarjeta instanceof TarjetaActivity);
		Pantallas.esperarTareas();
		assertEquals("&" + nick, titulo(tarjeta));
	}

	/** El "&" del enlace se quita y la tarjeta se encuentra. */
	@Test
	public void enlaceConAmpersandAbreLaMismaTarjeta() throws Exception {
		String nick = Datos.unico("amp");
		tarjetaDeOtro(nick);

		Activity lanzar = abrirEnlace("https://tordavan.com/&" + nick);
		Intent abierta = Pantallas.lanzado(lanzar);
		assertEquals(nick, abierta.getStringExtra(s(R.string.textTarjeteroExtrasIntentNameCodeTordavan)));
		Activity tarjeta = Pantallas.abrir(abierta);
		Pantallas.esperarTareas();
		assertEquals("&" + nick, titulo(tarjeta));
	}

	@Test
	public void enlaceDeQrAbreLaTarjetaQrYLosDemasVanAlNavegador() throws Exception {
		String nick = Datos.unico("qrenl");
		String qrUrl = tarjetaDeOtro(nick);
		String idQr = qrUrl.substring(qrUrl.indexOf("?IDCODE=") + 8);

		Activity lanzar = abrirEnlace("http://www.tordavan.com/qr/qrView.zul?IDCODE=" + idQr);
		Intent abierta = Pantallas.lanzado(lanzar);
		assertEquals(TarjetaQRActivity.class.getName(), abierta.getComponent().getClassName());
		assertEquals(idQr, abierta.getStringExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIdCode)));
		Activity tarjeta = Pantallas.abrir(abierta);
		Pantallas.esperarTareas();
		assertEquals("&" + nick, titulo(tarjeta));

		// La portada no es una tarjeta: va al navegador tal cual
		Intent navegador = Pantallas.lanzado(abrirEnlace("http://www.tordavan.com"));
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals("http://www.tordavan.com", navegador.getDataString());
		assertEquals(null, navegador.getComponent());
	}

	@Test
	public void enlaceAUnNickQueNoExisteMuestraSuAviso() {
		Activity tarjeta = Pantallas.siguiente(abrirEnlace("http://tordavan.com/" + Datos.unico("nadie")));
		Pantallas.esperarTareas();

		assertEquals(Integer.valueOf(401), shadowOf(tarjeta).getLastShownDialogId());
		assertEquals(s(R.string.textTarjetaDialogoErrorProducidoWSCodigoNoExiste),
				shadowOf((android.app.AlertDialog) Pantallas.dialogo(tarjeta)).getMessage().toString());
	}
}
