package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.func_premium.PagarTordavanPremiumActivity;

/**
 * El único camino por el que una tarjeta se hace premium en las pruebas: el pago con PayPal de la
 * propia aplicación (tarjeta → Premium → activar → pagar → plan → PayPal), en el que la prueba da
 * el pago por hecho con una PaymentConfirmation aprobada (el sustituto de PayPal nunca cobra).
 * Además, los datos de partida y las consultas al servidor sustituto de las pruebas de promociones.
 */
final class Premium {

	private Premium() {
	}

	/** La tarjeta de ese id abierta con la sesión actual, con sus datos ya cargados. */
	static TarjetaActivity abrirTarjeta(long idCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TarjetaActivity.class)
				.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIdCode), idCode)
				.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
		TarjetaActivity tarjeta = Pantallas.abrir(intent);
		Pantallas.esperarTareas();
		return tarjeta;
	}

	/** Un usuario con sesión y una tarjeta profesional suya: devuelve {idUser, idCode}. */
	static long[] duenoConTarjeta(String nick) throws JSONException {
		long idUser = Datos.usuarioConSesion();
		JSONObject tarjeta = Datos.tarjeta(idUser, nick, R.string.textWSCodeWsVoValueCodeTypeVCardProfesional, "Ana", "Diseño gráfico");
		return new long[] { idUser, tarjeta.getLong(s(R.string.textWSCodeWsVoFieldIdCode)) };
	}

	/**
	 * Desde la tarjeta de su dueño: "Premium" → activar → pagar con PayPal el primer plan, con el
	 * pago aprobado de id idPago → aviso de éxito → el resultado vuelve hasta la tarjeta.
	 */
	static void hacerPremium(TarjetaActivity tarjeta, String idPago) {
		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaPremium);
		Intent aActivar = Pantallas.lanzado(tarjeta);
		Activity activar = Pantallas.abrir(aActivar);
		Pantallas.pulsar(activar, R.id.idButtonPagarTordavanPremium);
		Intent aPagar = Pantallas.lanzado(activar);
		PagarTordavanPremiumActivity pagar = Pantallas.abrir(aPagar);
		pagado(pagar, elegirPlanYPagar(pagar, 0), idPago);
		pulsarAviso(pagar, s(R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoTitulo));
		int premium = tarjeta.getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue);
		assertEquals(premium, shadowOf(pagar).getResultCode());
		shadowOf(activar).receiveResult(aPagar, premium, shadowOf(pagar).getResultIntent());
		shadowOf(tarjeta).receiveResult(aActivar, shadowOf(activar).getResultCode(), shadowOf(activar).getResultIntent());
	}

	/** Con los planes cargados, pulsa el de esa fila y "Pagar"; devuelve el intent a PayPal. */
	static Intent elegirPlanYPagar(PagarTordavanPremiumActivity pagar, int fila) {
		Pantallas.esperarTareas();
		((ViewGroup) pagar.findViewById(R.id.idOpcionesPlanPremiumView)).getChildAt(fila).performClick();
		Pantallas.pulsar(pagar, R.id.idButtonPagarTordavanPremium);
		return Pantallas.lanzado(pagar);
	}

	/** PayPal contesta "pagado" a la pantalla de pago, con el justificante aprobado idPago. */
	static void pagado(Activity pagar, Intent aPaypal, String idPago) {
		Intent confirmacion = new Intent().putExtra(PaymentConfirmation.EXTRA_RESULT_CONFIRMATION,
				new PaymentConfirmation(new ProofOfPayment("approved", idPago)));
		shadowOf(pagar).receiveResult(aPaypal, Activity.RESULT_OK, confirmacion);
		Pantallas.esperarTareas();
	}

	/** El aviso (DialogFragment) que la pantalla muestra con esa etiqueta, o null. */
	static AlertDialog aviso(FragmentActivity a, String etiqueta) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment aviso = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(etiqueta);
		return aviso != null ? (AlertDialog) aviso.getDialog() : null;
	}

	/** Pulsa el botón positivo de ese aviso. */
	static void pulsarAviso(FragmentActivity a, String etiqueta) {
		aviso(a, etiqueta).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Pantallas.esperarTareas();
	}

	/** Comprueba que se ve el aviso de esa etiqueta con ese título y ese mensaje. */
	static void aviso(FragmentActivity a, String etiqueta, int titulo, int mensaje) {
		AlertDialog aviso = aviso(a, etiqueta);
		assertTrue("No se ve el aviso " + etiqueta, aviso != null && aviso.isShowing());
		assertEquals(s(titulo), shadowOf(aviso).getTitle().toString());
		assertEquals(s(mensaje), shadowOf(aviso).getMessage().toString());
	}

	/** Una foto JPEG pequeña. */
	static byte[] foto() {
		Bitmap imagen = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		imagen.eraseColor(Color.RED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		imagen.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		return bytes.toByteArray();
	}

	/** Datos de partida: ese usuario guarda la tarjeta en su tarjetero (sigue sus promociones). */
	static void seguir(long idUser, long idCode) throws JSONException {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosPost(new JSONObject().put("idUser", idUser).put("idCode", idCode), s(R.string.textWSAddTordavanToUserBookmarkUrl));
		comprobar(ws);
	}

	/** Datos de partida: el dueño de una tarjeta premium envía una promoción (con foto o sin ella). */
	static void promo(long idUser, long idCode, String titulo, String texto, byte[] foto) throws JSONException {
		JSONObject promo = new JSONObject().put("idUser", idUser).put("idCode", idCode).put("title", titulo).put("description", texto);
		ComunicacionWS ws = new ComunicacionWS();
		if (foto != null) {
			ws.enviarDatosMultipartPromo(s(R.string.textWSSendPromoWithImgUrl), promo, foto);
		} else {
			ws.enviarDatosPost(promo, s(R.string.textWSSendPromoUrl));
		}
		comprobar(ws);
	}

	/** El codeWsVo de la tarjeta tal como lo ve ese usuario en el servidor. */
	static JSONObject tarjetaEnServidor(long idCode, long idUser) throws JSONException {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet(s(R.string.textWSLoadTordavanUrl) + "/" + idCode + "/" + idUser);
		return comprobar(ws).getJSONObject(s(R.string.textWSLoadTordavanOutputFieldCodeWsVo));
	}

	/** Las notificaciones del buzón de ese usuario en el servidor, la más reciente primero. */
	static JSONArray buzon(long idUser) throws JSONException {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet(s(R.string.textWSLoadInboxUrl) + "?idUser=" + idUser);
		return comprobar(ws).getJSONArray(s(R.string.textWSLoadInboxOutputFieldUserInboxSearchItemWsVoList));
	}

	private static JSONObject comprobar(ComunicacionWS ws) {
		if (ws.isErrorComunicacion() || ws.isErrorProducidoWS()) {
			throw new IllegalStateException("El servidor no aceptó la petición: " + ws.getDatosServidor());
		}
		return ws.getDatosServidor();
	}
}
