/*
 * Tests the card list reached from the footer of the search screen. The user's cards are stored
 * through Datos, the list is opened, and the test checks its grouping by type. A tapped row must
 * open TarjetaActivity with that card's id code. The create button must offer three options, each
 * starting the screen for its type.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import es.tordavan.func_mis_tordavan.MisTordavanActivity;

/**
 * "Mis tarjetas", abierta desde el pie, lista las tarjetas del usuario por tipo; tocar una abre
 * la tarjeta y el menú de crear abre la pantalla del tipo elegido.
 */
@RunWith(RobolectricTestRunner.class)
public class MisTordavanTest {

	/** La aplicación guarda la sesión en campos estáticos, que duran entre pruebas: se cierra. */
	@After
	public void cerrarSesion() {
		Datos.sinSesion();
	}

	/**
	 * Waits for background tasks after opening, so the list has already been loaded when it is
	 * returned.
	 */
	private static MisTordavanActivity abrirDesdeElPie() {
		Activity busqueda = Robolectric.buildActivity(BusquedaActivity.class).setup().get();
		Pantallas.pulsar(busqueda, R.id.idButtonMenuPieMisTordavan);
		MisTordavanActivity mis = Pantallas.siguiente(busqueda);
		Pantallas.esperarTareas();
		return mis;
	}

	@Test
	public void listaMisTarjetasPorTipoYAbreLaTocada() throws Exception {
		long idUser = Datos.usuarioConSesion();
		String nickPro = Datos.unico("pro");
		// One address-book card and one professional card give exactly two groups, each with a
		// header and one row, hence a count of 4.
		Datos.tarjeta(idUser, Datos.unico("per"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "Mi personal");
		JSONObject pro = Datos.tarjeta(idUser, nickPro, R.string.textWSCodeWsVoValueCodeTypeVCardProfesional, "Ana", "Mi profesional");

		MisTordavanActivity mis = abrirDesdeElPie();

		ListView lista = (ListView) mis.findViewById(R.id.idListViewMisTarjetasListado);
		// Cabecera de personales, su tarjeta, cabecera de profesionales, su tarjeta.
		assertEquals(4, lista.getAdapter().getCount());
		String pantalla = Pantallas.describir(mis);
		// The personal header must appear in the screen text before the professional one.
		assertTrue(pantalla, pantalla.indexOf(s(R.string.textMisTarjetasListadoCabecerasListadoContactosPersonales))
				< pantalla.indexOf(s(R.string.textMisTarjetasListadoCabecerasListadoContactosProfesionales)));

		// Rows are populated first so that clicking by text can find the rendered items.
		shadowOf(lista).populateItems();
		// The list shows each card's nick prefixed with "&", so the unique nick selects exactly
		// the professional card.
		shadowOf(lista).clickFirstItemContainingText("&" + nickPro);
		Activity tarjeta = Pantallas.siguiente(mis);
		assertTrue(tarjeta instanceof TarjetaActivity);
		// The id code comes from the card as stored and is passed to the card screen as an intent
		// extra.
		assertEquals(pro.getInt(s(R.string.textWSCodeWsVoFieldIdCode)),
				tarjeta.getIntent().getIntExtra(s(R.string.textMisTarjetasListadoExtrasIntentNameIdCode), -1));
		Pantallas.esperarTareas();
		assertTrue(Pantallas.describir(tarjeta).contains("Mi profesional"));
	}

	@Test
	public void elMenuDeCrearAbreLaPantallaDeCadaTipo() throws Exception {
		Datos.usuarioConSesion();
		MisTordavanActivity mis = abrirDesdeElPie();

		Class<?>[] pantallas = { CrearTarjetaPersonalActivity.class, CrearTarjetaProfesionalActivity.class,
				CrearTarjetaEmpresaActivity.class };
		// The menu is opened again on every pass because choosing an item closes it; option index
		// i must start pantallas[i].
		for (int opcion = 0; opcion < pantallas.length; opcion++) {
			Pantallas.pulsar(mis, R.id.idButtonMisTordavanCrearTordavan);
			ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(3, menu.getItems().length);
			menu.clickOnItem(opcion);
			assertEquals(pantallas[opcion].getName(), Pantallas.lanzado(mis).getComponent().getClassName());
		}
	}
}
