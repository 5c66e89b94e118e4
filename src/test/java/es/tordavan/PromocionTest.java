/*
 * Checks the promotion detail screen from two entry points. In the first, the owner is made
 * premium and a promotion with a photo is sent to the server through Premium. Another user then
 * opens the card, follows its promotion section, and goes on from there to the sender's card. In
 * the second, PromocionActivity starts directly with a locally built UserInboxSearchWsVo extra
 * whose id the server does not have.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.func_notificaciones.PromocionActivity;
import es.tordavan.pojos.UserInboxSearchWsVo;

/**
 * El detalle de una promoción: desde la sección de promoción de una tarjeta premium (o desde
 * el buzón, ver NotificacionesTest) se ven su título, su texto y su imagen, y se va a la tarjeta
 * que la envió.
 */
@RunWith(RobolectricTestRunner.class)
public class PromocionTest {

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void promoDeUnaTarjetaConImagenYEnlaceALaTarjeta() throws Exception {
		String nick = Datos.unico("ofertas");
		long[] dueno = Premium.duenoConTarjeta(nick);
		Premium.hacerPremium(Premium.abrirTarjeta(dueno[1]), Datos.unico("PAY-PREMIUM6-"));
		Premium.promo(dueno[0], dueno[1], "Café gratis", "Con cada tordavan nuevo", Premium.foto());

		// Switches the session to a new user, so the card is opened by someone other than its
		// owner.
		Datos.usuarioConSesion();
		TarjetaActivity tarjeta = Premium.abrirTarjeta(dueno[1]);
		assertEquals(View.VISIBLE, tarjeta.findViewById(R.id.idCabeceraTarjetaCampoPromo).getVisibility());
		View filaPromo = ((android.view.ViewGroup) tarjeta.findViewById(R.id.idTableDatosTarjetaCampoPromo)).getChildAt(0);
		assertEquals("Café gratis", ((TextView) filaPromo.findViewById(R.id.idDatosTarjetaDescripcion)).getText().toString());
		Pantallas.pulsar(tarjeta, R.id.idCabeceraTarjetaCampoPromo);

		Activity promo = Pantallas.siguiente(tarjeta);
		Pantallas.esperarTareas();
		assertEquals("Café gratis", texto(promo, R.id.idTextPromocionTitulo));
		assertEquals("Con cada tordavan nuevo", texto(promo, R.id.idTextPromocionDescripcion));
		ImageView imagen = (ImageView) promo.findViewById(R.id.idImagenPromo);
		// A visible image with a drawable, once the tasks finish, shows that the photo from
		// Premium.foto was loaded.
		assertEquals(View.VISIBLE, imagen.getVisibility());
		assertNotNull(imagen.getDrawable());
		// The label is the go-to-card prefix followed by the nick without &. Pressing it opens the
		// sender's card, whose title shows the nick with &.
		assertEquals(s(R.string.textPromocionIrAlTordavan) + nick, texto(promo, R.id.idButtonPromocionCodeTordavan));

		Pantallas.pulsar(promo, R.id.idButtonPromocionCodeTordavan);
		Activity remitente = Pantallas.siguiente(promo);
		Pantallas.esperarTareas();
		assertEquals("&" + nick, texto(remitente, R.id.idTextTarjetaNickTitulo));
	}

	@Test
	public void notificacionQueElServidorNoTieneAvisaDelError() throws Exception {
		Datos.usuarioConSesion();
		// The server has no idUserInbox 987654, so loading fails with the code 601 message. The
		// local title is still shown, and the sender "&nadie" appears on the button as "nadie".
		JSONObject item = new JSONObject().put("idUserInbox", 987654).put("title", "Vieja").put("description", "Ya no está")
				.put("sender", "&nadie").put("statusInboxItem", "NEW");
		UserInboxSearchWsVo notificacion = new UserInboxSearchWsVo(item, RuntimeEnvironment.getApplication());
		PromocionActivity promo = Pantallas.abrir(new Intent(RuntimeEnvironment.getApplication(), PromocionActivity.class)
				.putExtra(s(R.string.textParamUserInboxSearch), notificacion));
		Pantallas.esperarTareas();
		Premium.aviso(promo, "dialogNotificacion", R.string.textPromocionDialogoErrorProducidoWSTitulo, R.string.textMensajeWSErrorCode601);
		assertEquals("Vieja", texto(promo, R.id.idTextPromocionTitulo));
		assertEquals(s(R.string.textPromocionIrAlTordavan) + "nadie", texto(promo, R.id.idButtonPromocionCodeTordavan));
	}
}
