package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import es.tordavan.func_notificaciones.MisNotificacionesActivity;
import es.tordavan.func_notificaciones.PromocionActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * El buzón: desde el pie de la pantalla de búsqueda se abren las promociones recibidas de las
 * tarjetas premium que el usuario guarda en su tarjetero; al abrir una queda leída.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

	/** Desde el pie de la búsqueda, el botón de notificaciones abre el buzón. */
	private static Activity abrirBuzon() {
		Activity busqueda = Robolectric.setupActivity(BusquedaActivity.class);
		Pantallas.pulsar(busqueda, R.id.idButtonMenuPieNotificaciones);
		Activity buzon = Pantallas.siguiente(busqueda);
		Pantallas.esperarTareas();
		return buzon;
	}

	private static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	@Test
	public void promoRecibidaSeAbreYQuedaLeida() throws Exception {
		String nick = Datos.unico("rebajas");
		long[] dueno = Premium.duenoConTarjeta(nick);
		Premium.hacerPremium(Premium.abrirTarjeta(dueno[1]), Datos.unico("PAY-PREMIUM6-"));
		long seguidor = Datos.usuarioConSesion();
		Premium.seguir(seguidor, dueno[1]);
		Premium.promo(dueno[0], dueno[1], "Rebajas de enero", "Todo al 50 %", null);

		Activity buzon = abrirBuzon();
		ListView lista = (ListView) buzon.findViewById(R.id.idListViewMisNotificaciones);
		assertEquals(View.VISIBLE, lista.getVisibility());
		assertEquals(1, lista.getAdapter().getCount());
		View fila = lista.getAdapter().getView(0, null, lista);
		assertEquals("Rebajas de enero", texto(fila, R.id.idTextItemMisNotificacionesPrefiewTitulo));
		assertEquals("&" + nick, texto(fila, R.id.idTextItemMisNotificacionesPrefiewCodeTordavan));
		assertEquals(View.VISIBLE, fila.findViewById(R.id.idImgItemMisNotificacionesPrefiewImagenPunto).getVisibility());

		lista.performItemClick(fila, 0, 0);
		Intent aPromo = Pantallas.lanzado(buzon);
		assertEquals(PromocionActivity.class.getName(), aPromo.getComponent().getClassName());
		Activity promo = Pantallas.abrir(aPromo);
		Pantallas.esperarTareas();
		assertEquals("Todo al 50 %", ((TextView) promo.findViewById(R.id.idTextPromocionDescripcion)).getText().toString());
		JSONObject enServidor = Premium.buzon(seguidor).getJSONObject(0);
		assertEquals(s(R.string.textWSUserInboxItemWsVoValueTypeStatusInboxItemRead), enServidor.getString("statusInboxItem"));

		// Al volver, la fila pierde el punto de "nueva" sin recargar el buzón
		promo.onBackPressed();
		shadowOf(buzon).receiveResult(aPromo, shadowOf(promo).getResultCode(), shadowOf(promo).getResultIntent());
		fila = lista.getAdapter().getView(0, fila, lista);
		assertEquals(View.INVISIBLE, fila.findViewById(R.id.idImgItemMisNotificacionesPrefiewImagenPunto).getVisibility());
	}

	@Test
	public void sinSesionOfreceRegistrarse() {
		// Cerrar la sesión que dejara otra prueba (el archivo se cifra con el ANDROID_ID)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		assertTrue(new OpcionesPreferenceActivity().borrarLogin(RuntimeEnvironment.getApplication()));
		Activity buzon = abrirBuzon();
		assertNotNull(buzon.findViewById(R.id.idButtonMisNotificacionesNoLoginRegistro));
		Pantallas.pulsar(buzon, R.id.idButtonMisNotificacionesNoLoginRegistro);
		assertEquals(RegistroActivity.class.getName(), Pantallas.lanzado(buzon).getComponent().getClassName());
		assertTrue(buzon.isFinishing());
	}

	@Test
	public void buzonVacioYErrorDelServidor() throws Exception {
		Datos.usuarioConSesion();
		Activity buzon = abrirBuzon();
		assertEquals(View.GONE, buzon.findViewById(R.id.idListViewMisNotificaciones).getVisibility());
		assertEquals(View.VISIBLE, buzon.findViewById(R.id.idViewMisNotificacionesNoHayNoficiaciones).getVisibility());

		// Una cuenta que el servidor ya no tiene: su error (201) en un aviso y el mensaje de volver a cargar
		Datos.sesion(999999, "nadie@ejemplo.es", "clave1");
		buzon = Pantallas.abrir(new Intent(buzon, MisNotificacionesActivity.class));
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textMisNotificacionesMensajeErrorVolverACargar),
				((TextView) buzon.findViewById(R.id.idTextMensajeMiMisNotificaciones)).getText().toString());
		Premium.aviso((MisNotificacionesActivity) buzon, "dialogNotificaciones", R.string.textMisNotificacionesDialogoErrorProducidoWSTitulo,
				R.string.textMensajeWSErrorCode201);
	}

	/** Girar la pantalla mientras carga el buzón: la nueva pantalla carga de nuevo y no queda el progreso. */
	@Test
	public void giroDuranteLaCarga() throws Exception {
		Datos.usuarioConSesion();
		// La carga espera en la cola hasta después del giro.
		CountDownLatch giro = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				giro.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		ActivityController<MisNotificacionesActivity> buzon = Robolectric.buildActivity(MisNotificacionesActivity.class).setup();
		buzon.recreate();
		giro.countDown();
		Pantallas.esperarTareas();
		assertEquals(View.VISIBLE, buzon.get().findViewById(R.id.idViewMisNotificacionesNoHayNoficiaciones).getVisibility());
		assertNull(buzon.get().getSupportFragmentManager().findFragmentByTag("dialogNotificaciones"));
	}
}
