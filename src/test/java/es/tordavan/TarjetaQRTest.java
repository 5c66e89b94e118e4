/*
 * Tests that a card opened through TarjetaQRActivity, using the id that follows "?IDCODE=" in the
 * card's qrUrl, looks the same as in TarjetaActivity, and how that screen acts for the card's
 * owner. Each test first publishes a card on the server, then sets the session user, and then
 * opens the screen. When the session user differs from the card's author, the favorite button
 * shows and the edit button is hidden. When the session user wrote the card, the tests check the
 * premium buttons and that saving an edit reopens the card in TarjetaActivity by its numeric id.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static es.tordavan.TarjetaTest.texto;
import static es.tordavan.TarjetaTest.visible;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.func_editar_tordavan.EditarTordavanActivity;
import es.tordavan.func_premium.ActivarTordavanPremiumActivity;

/**
 * La tarjeta abierta por su QR (TarjetaQRActivity) se ve como en TarjetaActivity; y lo
 * que esa pantalla hace distinto.
 */
@RunWith(RobolectricTestRunner.class)
public class TarjetaQRTest {

	/** Abre la tarjeta por su id de QR, como lo hace el lector de QR. */
	private static Activity abrirPorQr(JSONObject tarjeta) throws Exception {
		// The QR id is not a field of the card. It is taken from the qrUrl the server returned
		// when the card was published.
		String qrUrl = tarjeta.getString(s(R.string.textWSCodeWsVoFieldQrUrl));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TarjetaQRActivity.class);
		// "?IDCODE=" is 8 characters long, so adding 8 to its index makes the extra hold only the
		// text after it.
		intent.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIdCode), qrUrl.substring(qrUrl.indexOf("?IDCODE=") + 8));
		intent.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
		Activity a = Pantallas.abrir(intent);
		// Wait for the background load before returning. The callers read views that only fill in
		// once the server has answered.
		Pantallas.esperarTareas();
		return a;
	}

	/**
	 * A fresh account with a unique address, so the card belongs to someone other than the session
	 * user set afterwards.
	 */
	private static long otroUsuario() throws Exception {
		return Datos.registrar(Datos.unico("otro") + "@ejemplo.es", "clave1");
	}

	@Test
	public void tarjetaAbiertaPorQrSeVeComoLaDeSiempre() throws Exception {
		String nick = Datos.unico("qreva");
		// TarjetaTest.tarjetaCompleta fills one entry into every section, so each table below is
		// expected to hold exactly one row.
		JSONObject tarjeta = TarjetaTest.tarjetaCompleta(otroUsuario(), nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook);
		// The session is set after the card is created. The viewer is therefore not the owner,
		// which gives the visible favorite and hidden edit button asserted at the end.
		Datos.usuarioConSesion();

		Activity a = abrirPorQr(tarjeta);

		assertEquals("&" + nick, texto(a, R.id.idTextTarjetaNickTitulo));
		assertEquals("Eva Ruiz", texto(a, R.id.idTextDatosTarjetaCabeceraPersonalNombreItem));
		for (int tabla : new int[] { R.id.idTableDatosTarjetaCampoTelefono, R.id.idTableDatosTarjetaCampoEmail,
				R.id.idTableDatosTarjetaCampoDireccion, R.id.idTableDatosTarjetaCampoSkipe, R.id.idTableDatosTarjetaCampoWeb,
				R.id.idTableDatosTarjetaCampoTordavan, R.id.idTableDatosTarjetaCampoOtros }) {
			assertEquals(1, ((ViewGroup) a.findViewById(tabla)).getChildCount());
		}
		// The Twitter entry makes the social header visible. The card has no promotion, so the
		// promo header stays gone.
		assertEquals(View.VISIBLE, visible(a, R.id.idCabeceraTarjetaCampoSocial));
		assertEquals(View.GONE, visible(a, R.id.idCabeceraTarjetaCampoPromo));
		// Sections start closed, so the web header must be tapped before its data block is
		// visible.
		Pantallas.pulsar(a, R.id.idCabeceraTarjetaCampoWeb);
		assertEquals(View.VISIBLE, visible(a, R.id.idDatosTarjetaCampoWeb));
		assertEquals(View.VISIBLE, visible(a, R.id.idButtonTarjetaFavorito));
		assertEquals(View.GONE, visible(a, R.id.idButtonTarjetaModificar));
	}

	/** La cabecera profesional separa nombre y apellido. */
	@Test
	public void cabeceraProfesionalSeparaNombreYApellido() throws Exception {
		JSONObject tarjeta = Datos.tarjeta(otroUsuario(), Datos.unico("qrpro"), R.string.textWSCodeWsVoValueCodeTypeVCardProfesional, "Eva", "Abogada");
		Datos.usuarioConSesion();

		Activity a = abrirPorQr(tarjeta);
		assertEquals("Eva Ruiz", texto(a, R.id.idTextDatosTarjetaCabeceraProfesionalNombrePersonalItem));
	}

	/**
	 * Una tarjeta sin premium abierta por QR no es premium para su dueño:
	 * enviar promoción y premium llevan a activarlo.
	 */
	@Test
	public void tarjetaSinPremiumPorQrLlevaAActivarlo() throws Exception {
		// Here the session user writes the card, so the screen shows the owner's buttons.
		long yo = Datos.usuarioConSesion();
		JSONObject tarjeta = Datos.tarjeta(yo, Datos.unico("qrmia"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "Mía");

		Activity a = abrirPorQr(tarjeta);
		// The card was published without premium, so both the promotion and premium buttons lead
		// to the premium activation screen.
		assertEquals(View.VISIBLE, visible(a, R.id.idButtonTarjetaEnviarPromo));
		Pantallas.pulsar(a, R.id.idButtonTarjetaEnviarPromo);
		assertEquals(ActivarTordavanPremiumActivity.class.getName(), Pantallas.lanzado(a).getComponent().getClassName());
		Pantallas.pulsar(a, R.id.idButtonTarjetaPremium);
		assertEquals(ActivarTordavanPremiumActivity.class.getName(), Pantallas.lanzado(a).getComponent().getClassName());
	}

	/** Tras editarla, la tarjeta se reabre con su id numérico y se carga. */
	@Test
	public void trasEditarSeReabreConSuIdYSeCarga() throws Exception {
		long yo = Datos.usuarioConSesion();
		String nick = Datos.unico("qredit");
		JSONObject tarjeta = Datos.tarjeta(yo, nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "Mía");

		Activity a = abrirPorQr(tarjeta);
		Pantallas.pulsar(a, R.id.idButtonTarjetaModificar);
		Intent editar = Pantallas.lanzado(a);
		assertEquals(EditarTordavanActivity.class.getName(), editar.getComponent().getClassName());
		// Simulates the edit screen returning RESULT_OK. In response, the activity starts
		// TarjetaActivity.
		shadowOf(a).receiveResult(editar, Activity.RESULT_OK, null);

		Intent reabierta = Pantallas.lanzado(a);
		assertEquals(TarjetaActivity.class.getName(), reabierta.getComponent().getClassName());
		// The reopened intent carries the card's idCode as a long. The default of -1 makes a
		// missing extra fail this comparison.
		assertEquals(tarjeta.getLong(s(R.string.textWSCodeWsVoFieldIdCode)),
				reabierta.getLongExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIdCode), -1));
		Activity tarjetaReabierta = Pantallas.abrir(reabierta);
		Pantallas.esperarTareas();
		assertEquals("&" + nick, texto(tarjetaReabierta, R.id.idTextTarjetaNickTitulo));
	}
}
