/*
 * Drives the options screen as a user reaches it: each test opens BusquedaActivity, inflates its
 * options menu into a RoboMenu, selects the options item and then opens, through Pantallas, the
 * intent that the selection launched. Datos resets the login to no session before and after every
 * test, and each test that needs a session sets one itself. Clicks go through Pantallas.pulsar,
 * which also idles the main looper. Launched screens are checked by their class, the contact entry
 * by its mail intent, and the logout test replays the options result back into the search screen.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import es.tordavan.opciones.OpcionesActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * Opciones: desde el menú de opciones de una pantalla principal (la búsqueda); cerrar sesión,
 * mis datos, acerca de, términos y el correo de contacto.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcionesTest {

	/**
	 * Robolectric's application, used to build the explicit intents that Pantallas.abrir resolves
	 * by class name and to read datos_login.xml after logout.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void sinSesion() {
		// Every test starts without a session, and sinSesionMisDatosYCerrarSesionNoHacenNada
		// depends on that.
		Datos.sinSesion();
	}

	@After
	public void limpiar() {
		Datos.sinSesion();
	}

	/** La búsqueda y, desde su menú de opciones, la pantalla de opciones con el intent que la abrió. */
	private Intent pedirOpciones(Activity busqueda) {
		RoboMenu menu = new RoboMenu(busqueda);
		// A false return would mean the search screen shows no menu, so the item lookup below
		// would be meaningless.
		assertTrue(busqueda.onCreateOptionsMenu(menu));
		MenuItem opciones = menu.findItem(R.id.idMenuOpciones);
		assertNotNull(opciones);
		assertTrue(busqueda.onOptionsItemSelected(opciones));
		// The intent is returned instead of opened, so the logout test can later hand the result
		// back under this same request intent.
		return Pantallas.lanzado(busqueda);
	}

	@Test
	public void cadaOpcionAbreSuPantalla() throws Exception {
		Datos.usuarioConSesion();
		Activity opciones = Pantallas.abrir(pedirOpciones(Pantallas.abrir(new Intent(app, BusquedaActivity.class))));
		assertTrue(opciones instanceof OpcionesActivity);

		Pantallas.pulsar(opciones, R.id.idTextOpcionesMisDatos);
		assertTrue(Pantallas.siguiente(opciones) instanceof MisDatosActivity);
		// MisDatosActivity may start AsyncTasks when it opens; they and the main looper are
		// drained before the next click.
		Pantallas.esperarTareas();
		Pantallas.pulsar(opciones, R.id.idTextOpcionesAcercaTordavan);
		assertTrue(Pantallas.siguiente(opciones) instanceof AcercaTordavanActivity);
		Pantallas.pulsar(opciones, R.id.idTextOpcionesTerminosCondiciones);
		assertTrue(Pantallas.siguiente(opciones) instanceof TerminosYCondicionesActivity);

		Pantallas.pulsar(opciones, R.id.idTextOpcionesContacto);
		// Contact opens no screen of the app but a send intent, and EXTRA_EMAIL holds a String
		// array, hence the one-element array below.
		Intent correo = Pantallas.lanzado(opciones);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertArrayEquals(new String[] { s(R.string.correoTordavan) }, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(s(R.string.textOpcionesAsuntoEmail), correo.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Cerrar sesión borra datos_login.xml, abre el menú de inicio (sin entrar solo) y cierra también la búsqueda. */
	@Test
	public void cerrarSesionVuelveAlMenuDeInicio() throws Exception {
		Datos.usuarioConSesion();
		Activity busqueda = Pantallas.abrir(new Intent(app, BusquedaActivity.class));
		Intent peticion = pedirOpciones(busqueda);
		Activity opciones = Pantallas.abrir(peticion);

		Pantallas.pulsar(opciones, R.id.idButtonOpcionesCerrarSesion);
		// The logout is read from the stored login preferences, where logueado becomes the string
		// false.
		assertEquals("false", new OpcionesPreferenceActivity().getXmlDatosLogin(app).get("logueado"));
		assertTrue(opciones.isFinishing());
		Activity menu = Pantallas.siguiente(opciones);
		assertTrue(menu instanceof MenuInicioActivity);
		// A visible scroll view means the start menu shows its choices instead of logging in again
		// on its own.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.idScrollViewMenuInicial).getVisibility());

		// Robolectric does not deliver results by itself, so the options result code goes back to
		// the search screen with no data, and that screen finishing proves it closes on logout.
		shadowOf(busqueda).receiveResult(peticion, shadowOf(opciones).getResultCode(), null);
		assertTrue(busqueda.isFinishing());
	}

	/** Sin sesión no se puede cerrar sesión ni abrir mis datos. */
	@Test
	public void sinSesionMisDatosYCerrarSesionNoHacenNada() {
		Activity opciones = Pantallas.abrir(pedirOpciones(Pantallas.abrir(new Intent(app, BusquedaActivity.class))));
		assertFalse(opciones.findViewById(R.id.idButtonOpcionesCerrarSesion).isEnabled());
		Pantallas.pulsar(opciones, R.id.idTextOpcionesMisDatos);
		// Without a session neither the activity nor the application has a next started intent.
		assertNull(Pantallas.lanzado(opciones));
		assertFalse(opciones.isFinishing());
	}
}
