/*
 * Checks the footer menu shown on the search screen with a signed-in user. For each button, a
 * fresh search screen is opened and the button is pressed. The test checks that the screen
 * finishes with the app's resultCodeCerrarActivity code and that the expected screen is started
 * next.
 */
package es.tordavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.func_mis_tordavan.MisTordavanActivity;
import es.tordavan.func_notificaciones.MisNotificacionesActivity;

/**
 * El menú de pie (MenuPieView) en una pantalla principal: cada botón abre su pantalla y cierra la
 * que lo muestra, avisando a quien la abrió de que se cierre también.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPieTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void limpiar() {
		Datos.sinSesion();
	}

	@Test
	public void cadaBotonAbreSuPantalla() throws Exception {
		// A session is set up first so the buttons lead to their screens rather than to a sign-in
		// path.
		Datos.usuarioConSesion();
		int[] botones = { R.id.idButtonMenuPieBusqueda, R.id.idButtonMenuPieFavoritos,
				R.id.idButtonMenuPieMisTordavan, R.id.idButtonMenuPieNotificaciones };
		Class<?>[] pantallas = { BusquedaActivity.class, TarjeteroActivity.class,
				MisTordavanActivity.class, MisNotificacionesActivity.class };
		for (int i = 0; i < botones.length; i++) {
			// A new search screen is needed on every pass because pressing a button finishes the
			// current one.
			Activity busqueda = Pantallas.abrir(new Intent(app, BusquedaActivity.class));
			Pantallas.pulsar(busqueda, botones[i]);
			assertTrue(busqueda.isFinishing());
			assertEquals(app.getResources().getInteger(R.integer.resultCodeCerrarActivity), shadowOf(busqueda).getResultCode());
			assertEquals(pantallas[i], Pantallas.siguiente(busqueda).getClass());
			// Waits for the background work of the newly opened screen before the next pass.
			Pantallas.esperarTareas();
		}
	}
}
