/*
 * Drives the search screens under Robolectric against the test server. Each test publishes cards
 * through Datos, opens BusquedaActivity, enters text and type, presses search and inspects the
 * ResultadoBusquedaActivity it launches. The checks cover the sectioned list, the extras sent with
 * location only when permission is granted, the empty-result view, and the error dialog keyed by
 * the server's code. Each test searches a word built with Datos.unico, and the asserted counts
 * assume that only the cards published in that test contain it.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * La búsqueda. BusquedaActivity pasa el texto, el tipo y la ubicación a
 * ResultadoBusquedaActivity, que muestra los resultados en tres secciones (empresas,
 * profesionales, personales) y abre la tarjeta pulsada; sin resultados muestra su aviso y un
 * error del servidor, el diálogo cuyo id es el código de error.
 */
@RunWith(RobolectricTestRunner.class)
public class BusquedaTest {

	/** Publica, a nombre de otro usuario, una tarjeta de cada tipo con la palabra en la descripción. */
	private static void tresTarjetas(String palabra) throws Exception {
		// The cards belong to a separately registered user, not to the one that usuarioConSesion
		// signs in afterwards.
		long otro = Datos.registrar(Datos.unico("otro") + "@ejemplo.es", "clave1");
		// One card per code type (personal, professional, company), so each of the three result
		// sections gets exactly one entry.
		Datos.tarjeta(otro, Datos.unico("pers"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "Amigo " + palabra);
		Datos.tarjeta(otro, Datos.unico("prof"), R.string.textWSCodeWsVoValueCodeTypeVCardProfesional, "Eva", "Abogada " + palabra);
		Datos.tarjeta(otro, Datos.unico("empr"), R.string.textWSCodeWsVoValueCodeTypeVCardCompany, "Sol", "Tienda " + palabra);
	}

	/** Escribe el texto, elige el tipo y pulsa buscar: devuelve la pantalla de resultados ya cargada. */
	private static Activity buscar(Activity busqueda, String texto, int idTipo) {
		Pantallas.escribir(busqueda, R.id.idEditBusquedaTexto, texto);
		// The type is picked by clicking its radio button before search is pressed, as a user
		// would.
		busqueda.findViewById(idTipo).performClick();
		Pantallas.pulsar(busqueda, R.id.idButtonBusquedaBuscar);
		Activity resultados = Pantallas.siguiente(busqueda);
		// Waiting here lets callers read the result list straight away instead of each test
		// waiting itself.
		Pantallas.esperarTareas();
		return resultados;
	}

	private static Activity pantallaBusqueda() {
		return Pantallas.abrir(new Intent(RuntimeEnvironment.getApplication(), BusquedaActivity.class));
	}

	/**
	 * The id must name a TextView inside the row, otherwise the cast fails.
	 */
	private static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	@Test
	public void buscarMuestraTresSeccionesYAbreLaTarjetaPulsada() throws Exception {
		String palabra = Datos.unico("zafiro");
		tresTarjetas(palabra);
		Datos.usuarioConSesion();

		Activity resultados = buscar(pantallaBusqueda(), palabra, R.id.idRadioBusquedaTipoTodas);

		ListView lista = (ListView) resultados.findViewById(R.id.idListViewResultadoBusqueda);
		ListAdapter adaptador = lista.getAdapter();
		// Three sections, each a header row plus one card, give 6 rows: headers at 0, 2 and 4, and
		// cards at 1, 3 and 5.
		assertEquals(6, adaptador.getCount());
		assertEquals(s(R.string.textResultadoBusquedaCabecerasListadoEmpresas),
				((TextView) adaptador.getView(0, null, lista)).getText().toString());
		assertEquals(s(R.string.textResultadoBusquedaCabecerasListadoContactosProfesionales),
				((TextView) adaptador.getView(2, null, lista)).getText().toString());
		assertEquals(s(R.string.textResultadoBusquedaCabecerasListadoContactosPersonales),
				((TextView) adaptador.getView(4, null, lista)).getText().toString());
		// Header rows are disabled, so tapping one does not open a card.
		assertFalse(adaptador.isEnabled(0));
		View empresa = adaptador.getView(1, null, lista);
		// The expected names differ from those passed to tresTarjetas ("Sol", "Eva"), so these
		// checks depend on what the test server returns for these cards.
		assertEquals("Tordavan SL", texto(empresa, R.id.idTextResultadoBusquedaNombreItem));
		View profesional = adaptador.getView(3, null, lista);
		assertEquals("Eva Ruiz", texto(profesional, R.id.idTextResultadoBusquedaNombreItem));

		// Al pulsar la profesional se abre su tarjeta
		String nick = texto(profesional, R.id.idTextResultadoBusquedaNickItem);
		// Clicks position 3 with that row's id, as a tap would; the nick read just before is what
		// the opened card must show.
		lista.performItemClick(profesional, 3, adaptador.getItemId(3));
		Activity tarjeta = Pantallas.siguiente(resultados);
		assertTrue(tarjeta instanceof TarjetaActivity);
		// The card screen fills its views after a background load, so the checks wait first.
		Pantallas.esperarTareas();
		assertEquals(nick, ((TextView) tarjeta.findViewById(R.id.idTextTarjetaNickTitulo)).getText().toString());
		// trim makes the check ignore spaces around the displayed name.
		assertEquals("Eva Ruiz", ((TextView) tarjeta.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalNombrePersonalItem))
				.getText().toString().trim());
	}

	@Test
	public void laBusquedaLlevaTextoTipoYUbicacionSiLaHay() throws Exception {
		String palabra = Datos.unico("rubi");
		tresTarjetas(palabra);
		Datos.usuarioConSesion();
		Context app = RuntimeEnvironment.getApplication();

		// Sin permiso de localización no va ubicación
		Activity busqueda = pantallaBusqueda();
		Pantallas.escribir(busqueda, R.id.idEditBusquedaTexto, palabra);
		Pantallas.pulsar(busqueda, R.id.idButtonBusquedaBuscar);
		// lanzado only captures the Intent the screen started, so this first search never opens
		// the results; with no type chosen the null-type value is sent.
		Intent sinUbicacion = Pantallas.lanzado(busqueda);
		assertEquals(s(R.string.textWSSearchTordavanInputValueCodeTypeNull),
				sinUbicacion.getStringExtra(s(R.string.textResultadoBusquedaExtrasIntentNameCodeType)));
		assertFalse(sinUbicacion.hasExtra(s(R.string.textBusquedaExtrasIntentNameLocation)));

		// Con permiso y una última ubicación conocida, va la ubicación; el texto va sin espacios
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location aqui = new Location(LocationManager.GPS_PROVIDER);
		aqui.setLatitude(41.65);
		aqui.setLongitude(-0.88);
		aqui.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// An enabled GPS provider with a last known location gives the activity a position to
		// attach.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);

		// The text "  " + palabra + " " must arrive as palabra alone, showing that surrounding
		// spaces are stripped before it goes into the metadata extra.
		Activity resultados = buscar(busqueda, "  " + palabra + " ", R.id.idRadioBusquedaTipoProfesional);
		Intent extras = resultados.getIntent();
		assertEquals(palabra, extras.getStringExtra(s(R.string.textResultadoBusquedaExtrasIntentNameMetadata)));
		assertEquals(s(R.string.textWSSearchTordavanInputValueCodeTypeVCardProfesional),
				extras.getStringExtra(s(R.string.textResultadoBusquedaExtrasIntentNameCodeType)));
		Location enviada = extras.getParcelableExtra(s(R.string.textBusquedaExtrasIntentNameLocation));
		// Only the longitude is compared, with a tolerance of 0.0001.
		assertEquals(-0.88, enviada.getLongitude(), 0.0001);

		// Solo la sección de profesionales
		ListView lista = (ListView) resultados.findViewById(R.id.idListViewResultadoBusqueda);
		// Two rows: the professional header plus the one professional card; the personal and
		// company cards are left out by the chosen type.
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals(s(R.string.textResultadoBusquedaCabecerasListadoContactosProfesionales),
				((TextView) lista.getAdapter().getView(0, null, lista)).getText().toString());
	}

	@Test
	public void sinResultadosMuestraElAviso() throws Exception {
		Datos.usuarioConSesion();
		Activity resultados = buscar(pantallaBusqueda(), Datos.unico("nadie"), R.id.idRadioBusquedaTipoEmpresa);

		assertEquals(View.GONE, resultados.findViewById(R.id.idListViewResultadoBusqueda).getVisibility());
		assertEquals(View.VISIBLE, resultados.findViewById(R.id.idViewResultadoBusquedaNoResultados).getVisibility());
		// No dialog appears here, which tells the empty result apart from the server-error case
		// below.
		assertNull(Pantallas.dialogo(resultados));
	}

	@Test
	public void errorDelServidorMuestraElDialogoDeSuCodigoYAceptarCierra() throws Exception {
		// Una sesión guardada con un id que no es un número: el servidor contesta 101
		Pantallas.iniciarServidor();
		new OpcionesPreferenceActivity().almacenarLogin("ana", Datos.unico("ana") + "@ejemplo.es", "clave1",
				RuntimeEnvironment.getApplication());
		// finally removes the stored login even when an assertion fails, so it does not carry into
		// later tests.
		try {
			Activity resultados = buscar(pantallaBusqueda(), "tordavan", R.id.idRadioBusquedaTipoTodas);

			// The dialog id equals the server error code, 101 here.
			assertEquals(Integer.valueOf(101), shadowOf(resultados).getLastShownDialogId());
			AlertDialog dialogo = (AlertDialog) Pantallas.dialogo(resultados);
			assertEquals(s(R.string.textResultadoBusquedaDialogoErrorProducidoWSParametrosIlegalesMensaje),
					shadowOf(dialogo).getMessage().toString());
			dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets the button's dismiss-and-finish run before isFinishing
			// is checked.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(resultados.isFinishing());
		} finally {
			new OpcionesPreferenceActivity().borrarLogin(RuntimeEnvironment.getApplication());
		}
	}
}
