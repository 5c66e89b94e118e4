/*
 * Tests how the app opens: from the launcher (splash then start menu, or straight to the inbox
 * from a notification), in the start menu (carousel dots, push registration, automatic login with
 * its own or a Facebook session, a stale session, forced and recommended updates) and in "try
 * without an account". Each test creates any server data through Datos, opens activities through
 * the Pantallas helpers, waits for background tasks, and then checks which activity or dialog came
 * next. The session is cleared before and after every test because it outlives a single test. The
 * server version properties are cleared after every test so later tests see the default versions.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.func_inicio.LoginActivity;
import es.tordavan.func_inicio.SplashActivity;
import es.tordavan.func_notificaciones.MisNotificacionesActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * Abrir la aplicación (splash → menú de inicio, o directo al buzón desde un aviso), el menú
 * de inicio (carrusel, registro push, login automático y avisos de actualización) y "Probar sin
 * cuenta".
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	/**
	 * One application context, used for intents, preferences and system services in every test.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void sinSesion() {
		// La sesión se guarda también en campos estáticos que duran toda la JVM
		Datos.sinSesion();
	}

	@After
	public void limpiar() {
		// Several tests log in, so the session is cleared again here, not only in sinSesion,
		// before the next test class runs.
		Datos.sinSesion();
		// These properties set the versions the test server reports, and they would carry over to
		// other tests through the JVM.
		System.clearProperty("tordavan.servidor.versionActual");
		System.clearProperty("tordavan.servidor.versionMinima");
	}

	/** El intent con el que Android abre la aplicación: la actividad MAIN/LAUNCHER del manifiesto. */
	private Intent lanzador() {
		// Resolves the launcher activity from the manifest instead of naming SplashActivity, so
		// the test also checks the manifest entry. get(0) throws if no activity matches.
		Intent principal = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(principal, 0).get(0);
		return principal.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
	}

	private static AlertDialog alerta(Activity a) {
		// Assumes the dialog shown by the activity is an AlertDialog; a different dialog type
		// fails with a ClassCastException.
		return (AlertDialog) Pantallas.dialogo(a);
	}

	private static void aceptar(AlertDialog dialogo) {
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the button click posted, such as starting an
		// activity, before the caller makes its assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashLlevaAlMenuDeInicio() {
		Activity splash = Pantallas.abrir(lanzador());
		assertTrue(splash instanceof SplashActivity);
		assertNotNull(splash.findViewById(R.id.idImgSplash));
		// Before the splash time passes, nothing has been launched yet.
		assertNull(Pantallas.lanzado(splash));

		// Advances the main looper clock by the tiempo_splash resource, in milliseconds, so the
		// delayed move to the menu fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.tiempo_splash)));
		Activity menu = Pantallas.siguiente(splash);
		assertTrue(splash.isFinishing());
		assertTrue(menu instanceof MenuInicioActivity);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.idScrollViewMenuInicial).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.idProgressBarMenuInicioLogin).getVisibility());
	}

	/** Desde un aviso se va directo al buzón; reabierta desde el historial, muestra el splash. */
	@Test
	public void desdeUnAvisoVaDirectoAlBuzon() {
		Intent aviso = lanzador().putExtra(s(R.string.textParamEntradaNotificaciones), true);
		Activity splash = Pantallas.abrir(aviso);
		assertTrue(splash.isFinishing());
		Activity buzon = Pantallas.siguiente(splash);
		assertTrue(buzon instanceof MisNotificacionesActivity);

		// The same notification intent reopened from recents, marked with
		// FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, must not redirect again: the splash stays open and
		// launches nothing.
		Activity desdeHistorial = Pantallas.abrir(new Intent(aviso).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
		assertFalse(desdeHistorial.isFinishing());
		assertNull(Pantallas.lanzado(desdeHistorial));
	}

	@Test
	public void menuMuestraElCarruselConSusPuntosYSeRegistraParaAvisos() {
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		ViewPager carrusel = (ViewPager) menu.findViewById(R.id.idMenuInicioCarruselViewPager);
		assertEquals(5, carrusel.getAdapter().getCount());

		// Index 3 is the fourth page, so in the loop below only puntos4 (i == 3) must show
		// _circle_on, and the other four _circle_off.
		carrusel.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		int[] puntos = { R.id.idMenuInicioCarruselPuntos1, R.id.idMenuInicioCarruselPuntos2,
				R.id.idMenuInicioCarruselPuntos3, R.id.idMenuInicioCarruselPuntos4, R.id.idMenuInicioCarruselPuntos5 };
		for (int i = 0; i < puntos.length; i++) {
			ImageView punto = (ImageView) menu.findViewById(puntos[i]);
			assertEquals("punto " + (i + 1), i == 3 ? R.drawable._circle_on : R.drawable._circle_off,
					shadowOf(punto.getDrawable()).getCreatedFromResId());
		}

		// Waits for the background push registration before its id is read from the preferences.
		Pantallas.esperarTareas();
		// The registration id lives in preferences named after MenuInicioActivity; the default ""
		// would fail the prefix check.
		String idRegistro = app.getSharedPreferences(MenuInicioActivity.class.getSimpleName(), Context.MODE_PRIVATE)
				.getString(MenuInicioActivity.PROPERTY_REG_ID, "");
		assertTrue(idRegistro, idRegistro.startsWith("reg-es.tordavan"));
	}

	@Test
	public void conSesionPropiaEntraSoloYAbreLaBusqueda() throws Exception {
		Datos.usuarioConSesion();
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.esperarTareas();
		assertTrue(Pantallas.siguiente(menu) instanceof BusquedaActivity);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void conSesionDeFacebookEntraSoloYAbreLaBusqueda() {
		String email = Datos.unico("face") + "@ejemplo.es";
		// Stores a Facebook session with an empty idUser, so the id that is checked afterwards can
		// only have come from the automatic login.
		new OpcionesPreferenceActivity().almacenarLoginProvider("", email, OpcionesPreferenceActivity.VALOR_PROVIDER_FACEBOOK,
				"token-77", "77", "Eva", "Gil", "", "0", app);
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.esperarTareas();
		assertTrue(Pantallas.siguiente(menu) instanceof BusquedaActivity);
		// El servidor creó la cuenta en ese primer login y la sesión guarda su id
		assertTrue(new OpcionesPreferenceActivity().getIdUser(app).matches("\\d+"));
	}

	/** Con la contraseña guardada cambiada: aviso con el error del servidor y se vuelve al login manual. */
	@Test
	public void sesionGuardadaQueYaNoValeAvisaYPideElLogin() throws Exception {
		String email = Datos.unico("ana") + "@ejemplo.es";
		long idUser = Datos.registrar(email, "clave1");
		// The stored session holds the SHA-256 of "otra", while the account was created with
		// "clave1", so the automatic login is rejected with the server's 301 message.
		Datos.sesion(idUser, email, "otra");
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.esperarTareas();

		AlertDialog aviso = alerta(menu);
		assertEquals(s(R.string.textMensajeWSErrorCode301), shadowOf(aviso).getMessage().toString());
		assertFalse(new OpcionesPreferenceActivity().isLogueado(app));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.idScrollViewMenuInicial).getVisibility());

		// Accepting the notice opens the manual login with the stored email already filled in.
		aceptar(aviso);
		Intent login = Pantallas.lanzado(menu);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(email, login.getStringExtra(s(R.string.textParamEmail)));
	}

	/** Versión por debajo de la mínima del servidor: diálogo obligatorio que lleva a la tienda, sin entrar. */
	@Test
	public void actualizacionObligatoriaNoDejaEntrar() throws Exception {
		// The property sets the minimum version the test server reports for the app.
		System.setProperty("tordavan.servidor.versionMinima", "2");
		Datos.usuarioConSesion();
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.esperarTareas();

		AlertDialog dialogo = alerta(menu);
		assertEquals(s(R.string.textDialogoActualizacionAppTitulo), shadowOf(dialogo).getTitle().toString());
		assertFalse(menu.isFinishing());
		aceptar(dialogo);
		Intent tienda = Pantallas.lanzado(menu);
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertTrue(tienda.getDataString().contains("es.tordavan"));
		// No further intent is reported, so the menu did not go on to the search after the store
		// intent.
		assertNull(Pantallas.lanzado(menu));
	}

	/** Versión por debajo de la actual: aviso en la barra que lleva a la tienda, y se entra. */
	@Test
	public void actualizacionRecomendadaAvisaYEntra() throws Exception {
		System.setProperty("tordavan.servidor.versionActual", "2");
		Datos.usuarioConSesion();
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.esperarTareas();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) assumes that the recommended-update notification was posted; it throws if none
		// was.
		Notification aviso = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(s(R.string.textNotificacionActualizacionAppTitulo), shadowOf(aviso).getContentTitle().toString());
		// The notification's PendingIntent keeps the store intent, which is read back here to
		// check its action and data.
		Intent tienda = shadowOf(aviso.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertTrue(tienda.getDataString().contains("es.tordavan"));
		assertTrue(Pantallas.siguiente(menu) instanceof BusquedaActivity);
	}

	/** "Probar sin cuenta": la búsqueda se abre para resultado y al cerrarla se cierra la aplicación. */
	@Test
	public void probarSinCuentaAbreLaBusquedaYAlCerrarlaSeCierraLaApp() {
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.pulsar(menu, R.id.idButtonMenuInicioPrueba);
		Intent peticion = Pantallas.lanzado(menu);
		// The intent the menu sent for a result is not started by itself in the test, so it is
		// opened here by hand.
		Activity busqueda = Pantallas.abrir(peticion);
		assertTrue(busqueda instanceof BusquedaActivity);

		busqueda.onBackPressed();
		assertTrue(busqueda.isFinishing());
		// Hands the search's result code and intent back to the menu, as Android would do on
		// return; the menu reacts by finishing.
		shadowOf(menu).receiveResult(peticion, shadowOf(busqueda).getResultCode(), shadowOf(busqueda).getResultIntent());
		assertTrue(menu.isFinishing());
	}
}
