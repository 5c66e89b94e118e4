package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.func_notificaciones.MisNotificacionesActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * Aviso push: un mensaje de GCM llega a GcmBroadcastReceiver, que lo pasa a GcmIntentService;
 * éste publica una notificación que abre el buzón a través de SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** Id con el que GcmIntentService publica su notificación. */
	private static final int ID_NOTIFICACION = 1112;

	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void conSesion() {
		Datos.sesion(1, "ana@ejemplo.es", "clave1");
	}

	@After
	public void limpiar() {
		Datos.sinSesion();
	}

	/** Un mensaje de GCM tal como lo entrega Android: difusión al receptor y servicio que éste arranca. */
	private void recibir(String titulo, String remitente, String numero) {
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra(s(R.string.textKeyNotificacionGCMTitulo), titulo)
				.putExtra(s(R.string.textKeyNotificacionGCMSender), remitente)
				.putExtra(s(R.string.textKeyNotificacionGCMNum), numero);
		app.sendBroadcast(gcm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent arranque = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), arranque.getComponent().getClassName());
		Service servicio = Robolectric.buildService(GcmIntentService.class, arranque).create().startCommand(0, 1).get();
		Pantallas.esperar(() -> shadowOf(servicio).isStoppedBySelf());
	}

	@Test
	public void unaPromocionPublicaUnAvisoQueAbreElBuzon() {
		recibir("Rebajas de enero", "&tienda", "1");

		Notification aviso = shadowOf(notificaciones).getNotification(ID_NOTIFICACION);
		assertEquals("Nueva promoción de &tienda", shadowOf(aviso).getContentTitle().toString());
		assertEquals("Rebajas de enero", shadowOf(aviso).getContentText().toString());

		Intent alPulsar = shadowOf(aviso.contentIntent).getSavedIntent();
		Activity splash = Pantallas.abrir(alPulsar);
		assertTrue(splash.isFinishing());
		assertTrue(Pantallas.siguiente(splash) instanceof MisNotificacionesActivity);
	}

	/** Varias promociones dan el aviso con su número; con 0 se quita; sin sesión no se avisa. */
	@Test
	public void cuentaDeMensajesYSinSesion() {
		recibir(null, "&tienda", "3");
		assertEquals("Tienes 3 promociones nuevas",
				shadowOf(shadowOf(notificaciones).getNotification(ID_NOTIFICACION)).getContentText().toString());

		recibir(null, "&tienda", "0");
		assertNull(shadowOf(notificaciones).getNotification(ID_NOTIFICACION));

		new OpcionesPreferenceActivity().borrarLogin(app);
		recibir("Rebajas de enero", "&tienda", "1");
		assertEquals(0, shadowOf(notificaciones).size());
	}
}
