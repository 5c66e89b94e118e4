package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/**
 * El tarjetero, abierto desde el pie de la pantalla de búsqueda, muestra los favoritos del
 * usuario repartidos en sus pestañas; sin sesión ofrece registrarse.
 */
@RunWith(RobolectricTestRunner.class)
public class TarjeteroTest {

	/** La aplicación guarda la sesión en campos estáticos, que duran entre pruebas: se cierra. */
	@After
	public void cerrarSesion() {
		Datos.sinSesion();
	}

	/** Guarda en el servidor la tarjeta como favorita del usuario (datos de partida). */
	private static void favorito(long idUser, long idCode) throws Exception {
		JSONObject favorito = new JSONObject()
				.put(s(R.string.textWSUserFavoriteWsVoFieldIdUser), idUser)
				.put(s(R.string.textWSUserFavoriteWsVoFieldIdCode), idCode);
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosPost(favorito, s(R.string.textWSAddTordavanToUserBookmarkUrl));
		assertTrue(ws.getDatosServidor().toString(), !ws.isErrorComunicacion() && !ws.isErrorProducidoWS());
	}

	/** Abre el tarjetero con el botón del pie de la búsqueda, como el usuario. */
	private static TarjeteroActivity abrirDesdeElPie() {
		Activity busqueda = Robolectric.buildActivity(BusquedaActivity.class).setup().get();
		Pantallas.pulsar(busqueda, R.id.idButtonMenuPieFavoritos);
		assertTrue(busqueda.isFinishing());
		TarjeteroActivity tarjetero = Pantallas.siguiente(busqueda);
		Pantallas.esperarTareas();
		return tarjetero;
	}

	private static int filas(Activity a, int idLista) {
		return ((ListView) a.findViewById(idLista)).getAdapter().getCount();
	}

	@Test
	public void losFavoritosSeRepartenPorPestanaYAbrenSuTarjeta() throws Exception {
		long otro = Datos.registrar(Datos.unico("otro") + "@ejemplo.es", "clave1");
		JSONObject personal = Datos.tarjeta(otro, Datos.unico("pers"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Lucía", "Amiga");
		JSONObject empresa = Datos.tarjeta(otro, Datos.unico("emp"), R.string.textWSCodeWsVoValueCodeTypeVCardCompany, "Lucía", "Talleres");
		long idUser = Datos.usuarioConSesion();
		long idPersonal = personal.getLong(s(R.string.textWSCodeWsVoFieldIdCode));
		favorito(idUser, idPersonal);
		favorito(idUser, empresa.getLong(s(R.string.textWSCodeWsVoFieldIdCode)));

		TarjeteroActivity t = abrirDesdeElPie();

		// (Robolectric sustituye el TabHost de una TabActivity: sus pestañas se leen de su sombra.)
		for (int pestana : new int[] { R.string.textTarjeteroPestanaPersonales, R.string.textTarjeteroPestanaProfesionales,
				R.string.textTarjeteroPestanaEmpresas, R.string.textTarjeteroPestanaTodas }) {
			assertNotNull(shadowOf(t.getTabHost()).getSpecByTag(s(pestana)));
		}
		// Cada pestaña: su cabecera y su tarjeta; "todas": las dos cabeceras y las dos tarjetas.
		assertEquals(2, filas(t, R.id.idListViewFavoritosPersonales));
		assertEquals(0, filas(t, R.id.idListViewFavoritosProfesionales));
		assertEquals(2, filas(t, R.id.idListViewFavoritosEmpresas));
		ListView todas = (ListView) t.findViewById(R.id.idListViewFavoritosTodos);
		assertEquals(4, todas.getAdapter().getCount());

		shadowOf(todas).populateItems();
		shadowOf(todas).clickFirstItemContainingText(personal.getString(s(R.string.textWSCodeWsVoFieldCode)));
		Activity tarjeta = Pantallas.siguiente(t);
		Pantallas.esperarTareas();
		assertTrue(tarjeta instanceof TarjetaActivity);
		assertEquals((int) idPersonal, tarjeta.getIntent().getIntExtra(s(R.string.textTarjeteroExtrasIntentNameIdCode), -1));
		assertTrue(Pantallas.describir(tarjeta), Pantallas.describir(tarjeta).contains("Amiga"));
	}

	@Test
	public void sinSesionOfreceElRegistro() {
		Datos.sinSesion();
		TarjeteroActivity t = abrirDesdeElPie();
		assertEquals(null, t.findViewById(R.id.idListViewFavoritosTodos));

		Pantallas.pulsar(t, R.id.idButtonTarjeteroNoLoginRegistro);
		assertEquals(RegistroActivity.class.getName(), Pantallas.lanzado(t).getComponent().getClassName());
		assertTrue(t.isFinishing());
	}
}
