/*
 * Drives a card owner's premium features through Robolectric activities and the test server:
 * sending a promotion, becoming premium by coupon or by PayPal, and the premium details screen.
 * Each test creates its own owner and card, with names made unique by Datos.unico. Screens are
 * chained by hand: a button press, Pantallas.lanzado to capture the launched intent,
 * Pantallas.abrir to build that activity, and receiveResult on the caller to hand back the child's
 * result code and intent. Server state is then checked directly through Premium.tarjetaEnServidor
 * and Premium.buzon.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PaymentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.tordavan.func_notificaciones.EditarPromoActivity;
import es.tordavan.func_premium.ActivarTordavanPremiumActivity;
import es.tordavan.func_premium.DatosPremiumActivity;
import es.tordavan.func_premium.PagarTordavanPremiumActivity;

/**
 * Lo que el dueño de una tarjeta hace desde ella: enviar una promoción (solo premium),
 * hacerla premium con un cupón o pagando con PayPal, y ver y cambiar sus datos premium. Una
 * tarjeta solo se hace premium por el pago con PayPal de la app (Premium.hacerPremium).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Text of child hijo in row fila of the plans list. Each row is a ViewGroup whose child 0
	 * holds the plan length and child 1 the price, as pagoConPaypal reads them.
	 */
	private static String texto(ViewGroup planes, int fila, int hijo) {
		return ((TextView) ((ViewGroup) planes.getChildAt(fila)).getChildAt(hijo)).getText().toString();
	}

	/**
	 * Description of the first row in the card's promotion table, which the tests expect to hold
	 * the promotion title.
	 */
	private static String filaPromo(Activity tarjeta) {
		ViewGroup tabla = (ViewGroup) tarjeta.findViewById(R.id.idTableDatosTarjetaCampoPromo);
		return ((TextView) tabla.getChildAt(0).findViewById(R.id.idDatosTarjetaDescripcion)).getText().toString();
	}

	/**
	 * The card is made premium first. Without that, the promotion button leads to the premium
	 * activation screen instead (see sinPremiumNoSeEnviaPromo).
	 */
	@Test
	public void promoConFotoDeLaCamaraLlegaALaTarjetaYAlBuzonDeLosSeguidores() throws Exception {
		long[] dueno = Premium.duenoConTarjeta(Datos.unico("cafe"));
		// This user exists only to receive the promotion: seguir bookmarks the card for them, and
		// the last assertion looks for the promotion in their inbox.
		long seguidor = Datos.registrar(Datos.unico("luis") + "@ejemplo.es", "clave1");
		Premium.seguir(seguidor, dueno[1]);
		TarjetaActivity tarjeta = Premium.abrirTarjeta(dueno[1]);
		Premium.hacerPremium(tarjeta, Datos.unico("PAY-PREMIUM6-"));

		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaEnviarPromo);
		Intent aEditar = Pantallas.lanzado(tarjeta);
		EditarPromoActivity editar = Pantallas.abrir(aEditar);
		View enviar = editar.findViewById(R.id.idButtonCrearPromoEnviar);
		Pantallas.escribir(editar, R.id.idEditTextCrearPromoTitulo, "2x1 en cafés");
		// Send stays disabled until both title and description are filled, so it is checked after
		// each field.
		assertFalse(enviar.isEnabled());
		Pantallas.escribir(editar, R.id.idEditTextCrearPromoDescripcion, "Solo este fin de semana");
		assertTrue(enviar.isEnabled());

		// La foto: con cámara se elige el origen; la cámara, sin EXTRA_OUTPUT, devuelve la foto como
		// Bitmap en el extra "data" de su respuesta, sin URI
		shadowOf(editar.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		((ViewGroup) editar.findViewById(R.id.idEditImagenPromo)).getChildAt(0).performClick();
		// Tapping the image slot opens a chooser tagged tagMultiOpcion. Item 0 is the camera
		// option, which is offered here because the camera feature was enabled just above.
		shadowOf(Premium.aviso(editar, "tagMultiOpcion")).clickOnItem(0);
		Intent aCamara = Pantallas.lanzado(editar);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, aCamara.getAction());
		assertFalse(aCamara.hasExtra(MediaStore.EXTRA_OUTPUT));
		// The bitmap goes back under "data", the key read when no EXTRA_OUTPUT was given. The
		// new-image view turning VISIBLE shows that the screen took it.
		Bitmap foto = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		shadowOf(editar).receiveResult(aCamara, Activity.RESULT_OK, new Intent().putExtra("data", foto));
		assertEquals(View.VISIBLE, editar.findViewById(R.id.idImgEditarImagenPromoNueva).getVisibility());

		Pantallas.pulsar(editar, R.id.idButtonCrearPromoEnviar);
		Pantallas.esperarTareas();
		// Once the confirmation dialog is dismissed, the editor's result code and intent are
		// forwarded to the card, whose promotion section then shows the new title.
		Premium.pulsarAviso(editar, "dialogCrearPromo");
		shadowOf(tarjeta).receiveResult(aEditar, shadowOf(editar).getResultCode(), shadowOf(editar).getResultIntent());
		assertEquals(View.VISIBLE, tarjeta.findViewById(R.id.idCabeceraTarjetaCampoPromo).getVisibility());
		assertEquals("2x1 en cafés", filaPromo(tarjeta));

		// Checks the server itself: the stored promotion keeps the description and has a non-null
		// logoUrl. The follower's newest inbox entry (index 0) carries the same title.
		JSONObject promo = Premium.tarjetaEnServidor(dueno[1], dueno[0]).getJSONObject("codePromoWsVo");
		assertEquals("Solo este fin de semana", promo.getString("description"));
		assertFalse(promo.isNull("logoUrl"));
		assertEquals("2x1 en cafés", Premium.buzon(seguidor).getJSONObject(0).getString("title"));
	}

	/**
	 * Without premium, the promotion button opens ActivarTordavanPremiumActivity, titled with the
	 * create-promotion title.
	 */
	@Test
	public void sinPremiumNoSeEnviaPromo() throws Exception {
		long[] dueno = Premium.duenoConTarjeta(Datos.unico("gratis"));
		TarjetaActivity tarjeta = Premium.abrirTarjeta(dueno[1]);
		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaEnviarPromo);
		Intent aActivar = Pantallas.lanzado(tarjeta);
		assertEquals(ActivarTordavanPremiumActivity.class.getName(), aActivar.getComponent().getClassName());
		assertEquals(s(R.string.textCrearPromoTitulo), texto(Pantallas.abrir(aActivar), R.id.idTextActivarTordavanPremiumTitulo));

		// Y si la pantalla de la promoción se abre con esa tarjeta, el servidor la rechaza (424)
		EditarPromoActivity editar = Pantallas.abrir(new Intent(tarjeta, EditarPromoActivity.class).putExtras(aActivar));
		// The editor was opened with the extras of the activation intent, so it carries the same
		// card. Filling both fields enables sending.
		Pantallas.escribir(editar, R.id.idEditTextCrearPromoTitulo, "Gratis");
		Pantallas.escribir(editar, R.id.idEditTextCrearPromoDescripcion, "Hoy");
		Pantallas.pulsar(editar, R.id.idButtonCrearPromoEnviar);
		Pantallas.esperarTareas();
		// The server's refusal shows as an error dialog with the code 424 message, and the card
		// has no stored promotion afterwards.
		Premium.aviso(editar, "dialogCrearPromo", R.string.textCrearPromoDialogoErrorProducidoWSTitulo, R.string.textMensajeWSErrorCode424);
		assertTrue(Premium.tarjetaEnServidor(dueno[1], dueno[0]).isNull("codePromoWsVo"));
	}

	/**
	 * The coupon route: the activation screen shows the nick with the & prefix, and a rejected
	 * coupon ends with the code 420 message while the card stays non-premium.
	 */
	@Test
	public void cuponRechazadoYContactoPorCorreo() throws Exception {
		String nick = Datos.unico("cupon");
		long[] dueno = Premium.duenoConTarjeta(nick);
		TarjetaActivity tarjeta = Premium.abrirTarjeta(dueno[1]);
		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaPremium);
		ActivarTordavanPremiumActivity activar = Pantallas.siguiente(tarjeta);
		assertEquals("&" + nick, texto(activar, R.id.idTextActivarTordavanPremiumCodeTordavan));

		Pantallas.pulsar(activar, R.id.idButtonActivarTordavanPremium);
		// The dialogHacerPremium tag is used twice: first it asks for the coupon, then, after the
		// server replies, it shows the error title and message.
		AlertDialog cupon = Premium.aviso(activar, "dialogHacerPremium");
		((EditText) cupon.findViewById(R.id.idEditTextDialogEditText)).setText("VERANO2024");
		cupon.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Pantallas.esperarTareas();
		Premium.aviso(activar, "dialogHacerPremium", R.string.textHacerTordavanPremiumDialogoErrorProducidoWSTitulo, R.string.textMensajeWSErrorCode420);
		assertFalse(Premium.tarjetaEnServidor(dueno[1], dueno[0]).getBoolean("isPremium"));

		// The contact link launches an ACTION_SEND intent whose only recipient is the mail address
		// from resources.
		Pantallas.pulsar(activar, R.id.idTextActivarTordavanPremiumContacta);
		Intent correo = Pantallas.lanzado(activar);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertArrayEquals(new String[] { s(R.string.correoTordavan) }, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/**
	 * The full PayPal path is done by hand, without Premium.hacerPremium, to check the plan list,
	 * the cancelled payment and the new expiry date.
	 */
	@Test
	public void pagoConPaypal() throws Exception {
		long[] dueno = Premium.duenoConTarjeta(Datos.unico("paga"));
		TarjetaActivity tarjeta = Premium.abrirTarjeta(dueno[1]);
		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaPremium);
		Intent aActivar = Pantallas.lanzado(tarjeta);
		Activity activar = Pantallas.abrir(aActivar);
		Pantallas.pulsar(activar, R.id.idButtonPagarTordavanPremium);
		Intent aPagar = Pantallas.lanzado(activar);
		PagarTordavanPremiumActivity pagar = Pantallas.abrir(aPagar);
		Pantallas.esperarTareas();

		// Los planes del servidor, sin IVA y, al pulsar el texto, con el 21 %
		ViewGroup planes = (ViewGroup) pagar.findViewById(R.id.idOpcionesPlanPremiumView);
		// The server returns two plans, and row 1 is the twelve-month one. Adding 21 % to 17.99
		// gives 21.7679, shown rounded as 21.77.
		assertEquals(2, planes.getChildCount());
		assertEquals("12 meses", texto(planes, 1, 0));
		assertEquals("17.99 €", texto(planes, 1, 1));
		Pantallas.pulsar(pagar, R.id.idTextConSinIva);
		assertEquals("21.77 €", texto(planes, 1, 1));
		// Pressing Pay before any plan is chosen shows dialogNoPlanSeleccionado instead of
		// launching PayPal.
		Pantallas.pulsar(pagar, R.id.idButtonPagarTordavanPremium);
		Premium.aviso(pagar, "dialogNoPlanSeleccionado", R.string.textPremiumDialogoNoSeleccionadoPlanTitulo, R.string.textPremiumDialogoNoSeleccionadoPlanMensaje);

		// El sustituto de PayPal no cobra: termina cancelado, se avisa y no hay premium
		Intent aPaypal = Premium.elegirPlanYPagar(pagar, 1);
		// The launched intent targets PayPal's PaymentActivity. Its result is forwarded unchanged,
		// and the payment screen answers with dialogoErrorPaypal.
		Activity paypal = Pantallas.abrir(aPaypal);
		assertEquals(PaymentActivity.class, paypal.getClass());
		shadowOf(pagar).receiveResult(aPaypal, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
		Premium.aviso(pagar, "dialogoErrorPaypal", R.string.textPremiumDialogoErrorPaypalTitulo, R.string.textPremiumDialogoErrorPaypalMensaje);
		assertFalse(Premium.tarjetaEnServidor(dueno[1], dueno[0]).getBoolean("isPremium"));

		// Pagado (lo pone la prueba): el servidor alarga 12 meses el premium y la tarjeta lo muestra
		Premium.pagado(pagar, aPaypal, Datos.unico("PAY-PREMIUM12-"));
		// After the success dialog is dismissed, the payment screen's result goes to the
		// activation screen and from there to the card, the same chain as in hacerPremium.
		Premium.pulsarAviso(pagar, s(R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoTitulo));
		shadowOf(activar).receiveResult(aPagar, shadowOf(pagar).getResultCode(), shadowOf(pagar).getResultIntent());
		shadowOf(tarjeta).receiveResult(aActivar, shadowOf(activar).getResultCode(), shadowOf(activar).getResultIntent());
		JSONObject enServidor = Premium.tarjetaEnServidor(dueno[1], dueno[0]);
		assertTrue(enServidor.getBoolean("isPremium"));
		// The expiry must fall within 60 000 ms (one minute) of now plus 12 months. The margin
		// covers the time between the server's calculation and this line.
		Calendar dentroDeUnAno = Calendar.getInstance();
		dentroDeUnAno.add(Calendar.MONTH, 12);
		Date fin = new Date(enServidor.getLong("dateExpirationPremium"));
		assertTrue(Math.abs(fin.getTime() - dentroDeUnAno.getTimeInMillis()) < 60_000);

		// Once the card is premium, the same Premium button opens DatosPremiumActivity. Its
		// validity line is the label, a space, and the expiry as dd/MM/yyyy in the default time
		// zone.
		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaPremium);
		Activity datos = Pantallas.siguiente(tarjeta);
		assertEquals(DatosPremiumActivity.class, datos.getClass());
		assertEquals(s(R.string.textPremiumMensajeValidez) + " " + new SimpleDateFormat("dd/MM/yyyy").format(fin),
				texto(datos, R.id.idTextDatosPremiumValidez));
	}

	/**
	 * The same PayPal id is used twice. hacerPremium registers it the first time; the second time,
	 * sent through the extend-by-payment button, the server refuses it.
	 */
	@Test
	public void pagoYaRegistradoSeRechazaYSeOfreceEscribir() throws Exception {
		long[] dueno = Premium.duenoConTarjeta(Datos.unico("doble"));
		TarjetaActivity tarjeta = Premium.abrirTarjeta(dueno[1]);
		String idPago = Datos.unico("PAY-PREMIUM6-");
		Premium.hacerPremium(tarjeta, idPago);

		// Ampliar desde los datos premium con el mismo pago: el servidor no lo registra (470)
		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaPremium);
		Activity datos = Pantallas.siguiente(tarjeta);
		Pantallas.pulsar(datos, R.id.idBotonDatosPremiumExtenderByPago);
		Intent aPagar = Pantallas.lanzado(datos);
		// The extend intent carries the card id under textParamIdCode; -1 is only the fallback for
		// a missing extra.
		assertEquals(dueno[1], aPagar.getLongExtra(s(R.string.textParamIdCode), -1));
		PagarTordavanPremiumActivity pagar = Pantallas.abrir(aPagar);
		Premium.pagado(pagar, Premium.elegirPlanYPagar(pagar, 0), idPago);
		// This dialog is looked up by its title string, which serves as its fragment tag.
		String titulo = s(R.string.textPremiumDialogoRegistrarPagoPremiumErrorProducidoWSTitulo);
		Premium.aviso(pagar, titulo, R.string.textPremiumDialogoRegistrarPagoPremiumErrorProducidoWSTitulo, R.string.textMensajeWSErrorCode470);

		// Tras el aviso: reintentar, escribir o llamar; el correo lleva la referencia del pago
		Premium.pulsarAviso(pagar, titulo);
		// The follow-up chooser is also tagged by its title; item 1 launches the mail intent.
		shadowOf(Premium.aviso(pagar, s(R.string.textPremiumDialogoFalloRegistrarPagoPremiumTitulo))).clickOnItem(1);
		Intent correo = Pantallas.lanzado(pagar);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains(idPago));
	}

	/**
	 * A promotion without a photo is sent straight to the server, then the card is reopened so its
	 * promotion header reflects it.
	 */
	@Test
	public void datosPremiumMuestranValidezYFinalizanLaPromo() throws Exception {
		long[] dueno = Premium.duenoConTarjeta(Datos.unico("diseno"));
		Premium.hacerPremium(Premium.abrirTarjeta(dueno[1]), Datos.unico("PAY-PREMIUM6-"));
		Premium.promo(dueno[0], dueno[1], "Semana del diseño", "Un 20 % menos", null);
		TarjetaActivity tarjeta = Premium.abrirTarjeta(dueno[1]);
		assertEquals(View.VISIBLE, tarjeta.findViewById(R.id.idCabeceraTarjetaCampoPromo).getVisibility());

		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaPremium);
		Intent aDatos = Pantallas.lanzado(tarjeta);
		DatosPremiumActivity datos = Pantallas.abrir(aDatos);
		// The expected date is read from the server's stored expiry rather than computed here.
		Date fin = new Date(Premium.tarjetaEnServidor(dueno[1], dueno[0]).getLong("dateExpirationPremium"));
		assertEquals(s(R.string.textPremiumMensajeValidez) + " " + new SimpleDateFormat("dd/MM/yyyy").format(fin),
				texto(datos, R.id.idTextDatosPremiumValidez));
		assertEquals("Semana del diseño", texto(datos, R.id.idTextDatosPremiumTituloPromo));
		assertEquals(s(R.string.textPremiumEtiquetaEstadoPromocionActiva), texto(datos, R.id.idTextDatosPremiumEstadoPromo));

		// Ampliar con cupón pide el código (con pago: ver pagoYaRegistradoSeRechazaYSeOfreceEscribir)
		Pantallas.pulsar(datos, R.id.idBotonDatosPremiumExtenderByCode);
		// The extend-by-coupon dialog reuses the dialogHacerPremium tag with the extend title. It
		// is cancelled with the negative button, so no code is sent.
		AlertDialog cupon = Premium.aviso(datos, "dialogHacerPremium");
		assertEquals(s(R.string.textPremiumDialogoIntroduceCodigoTituloExtender), shadowOf(cupon).getTitle().toString());
		cupon.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// Finalizar la promoción: el servidor la desactiva y la tarjeta deja de mostrarla
		Pantallas.pulsar(datos, R.id.idButtonDatosPremiumExpirar);
		// Ending the promotion changes the status label, hides the end button and stores the
		// disabled status on the server.
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textPremiumEtiquetaEstadoPromocionDesactiva), texto(datos, R.id.idTextDatosPremiumEstadoPromo));
		assertEquals(View.GONE, datos.findViewById(R.id.idButtonDatosPremiumExpirar).getVisibility());
		assertEquals(s(R.string.textWSCodePromoWsVoValueStatusPromoDisable),
				Premium.tarjetaEnServidor(dueno[1], dueno[0]).getJSONObject("codePromoWsVo").getString("statusPromo"));
		// The result read after the back press is forwarded to the card, which then hides its
		// promotion header.
		datos.onBackPressed();
		shadowOf(tarjeta).receiveResult(aDatos, shadowOf(datos).getResultCode(), shadowOf(datos).getResultIntent());
		assertEquals(View.GONE, tarjeta.findViewById(R.id.idCabeceraTarjetaCampoPromo).getVisibility());
	}
}
