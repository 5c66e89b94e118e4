package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import es.tordavan.func_editar_tordavan.EditarTordavanActivity;
import es.tordavan.func_mis_tordavan.MisTordavanActivity;

/**
 * El dueño modifica su tarjeta desde el botón "Modificar" de la tarjeta: lo cambiado se
 * guarda en el servidor, la tarjeta se abre de nuevo con ello y "Mis tarjetas" se recarga.
 */
@RunWith(RobolectricTestRunner.class)
public class EditarTordavanTest {

	/** La aplicación guarda la sesión en campos estáticos, que duran entre pruebas: se cierra. */
	@After
	public void cerrarSesion() {
		Datos.sinSesion();
	}

	/** La tarjeta propia abierta como desde "Mis tarjetas". */
	private static Activity abrirMiTarjeta(long idCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TarjetaActivity.class);
		intent.putExtra(s(R.string.textMisTarjetasListadoExtrasIntentNameIdCode), (int) idCode);
		intent.putExtra(s(R.string.textMisTarjetasListadoExtrasIntentNametNameMostrarIsFavorito), false);
		intent.putExtra(s(R.string.textMisTarjetasListadoExtrasIntentNameDeMisTarjetas), true);
		Activity tarjeta = Pantallas.abrir(intent);
		Pantallas.esperarTareas();
		return tarjeta;
	}

	/** El mensaje de la última alerta que se ve (las de la edición son DialogFragment). */
	private static String alertaVisible() {
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alerta != null && alerta.isShowing());
		return shadowOf(alerta).getMessage().toString();
	}

	/** El dueño pulsa "Modificar" en su tarjeta y se abre la pantalla de edición con sus datos. */
	private static EditarTordavanActivity modificar(Activity tarjeta) {
		assertEquals(View.VISIBLE, tarjeta.findViewById(R.id.idButtonTarjetaModificar).getVisibility());
		Pantallas.pulsar(tarjeta, R.id.idButtonTarjetaModificar);
		EditarTordavanActivity editar = Pantallas.siguiente(tarjeta);
		Pantallas.esperarTareas();
		return editar;
	}

	/** Pulsa la fila de insertar (la última) de una sección de datos de la pantalla de edición. */
	private static void pulsarInsertar(Activity editar, int idSeccion) {
		ViewGroup seccion = (ViewGroup) editar.findViewById(idSeccion);
		seccion.getChildAt(seccion.getChildCount() - 1).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void modificarMiTarjetaLaGuardaYLaReabre() throws Exception {
		long idUser = Datos.usuarioConSesion();
		String nick = Datos.unico("mia");
		long idCode = Datos.tarjeta(idUser, nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "Antes")
				.getLong(s(R.string.textWSCodeWsVoFieldIdCode));
		// Desde "Mis tarjetas", tocando la tarjeta.
		MisTordavanActivity mis = Robolectric.buildActivity(MisTordavanActivity.class).setup().get();
		Pantallas.esperarTareas();
		ListView lista = (ListView) mis.findViewById(R.id.idListViewMisTarjetasListado);
		shadowOf(lista).populateItems();
		shadowOf(lista).clickFirstItemContainingText("&" + nick);
		Activity tarjeta = Pantallas.siguiente(mis);
		Pantallas.esperarTareas();
		EditarTordavanActivity editar = modificar(tarjeta);
		Pantallas.escribir(editar, R.id.idEditTextEditarTordavanNombre, "Beatriz");
		Pantallas.escribir(editar, R.id.idEditTextEditarTordavanDescripcion, "Después");

		// Un teléfono nuevo (sin teléfonos en "mis datos" se abre directamente su pantalla).
		pulsarInsertar(editar, R.id.idViewEditInfoTelefono);
		Activity dato = Pantallas.siguiente(editar);
		Pantallas.escribir(dato, R.id.idEditEditarExtraInfoCampoEtiqueta, "Móvil");
		Pantallas.escribir(dato, R.id.idEditEditarExtraInfoCampoDato, "600333444");
		Pantallas.pulsar(dato, R.id.idButtonEditarExtraInfoAceptar);
		Pantallas.devolver(editar, dato);

		Pantallas.pulsar(editar, R.id.idButtonEditarTordavanEditar2);
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textEditarTordavanDialogoEditTordavanCorrectoMensaje), alertaVisible());

		// En el servidor.
		JSONObject guardada = Datos.cargarTarjeta(idCode);
		assertEquals("Beatriz", guardada.getString(s(R.string.textWSCodeWsVoFieldName)));
		assertEquals("Después", guardada.getString(s(R.string.textWSCodeWsVoFieldDescription)));
		JSONArray telefonos = guardada.getJSONArray(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList));
		assertEquals(1, telefonos.length());
		assertEquals("600333444", telefonos.getJSONObject(0).getString(s(R.string.textWSCodeExtraInfoWsVoFieldValue)));

		// Al volver, la tarjeta se abre de nuevo con lo guardado.
		editar.onBackPressed();
		Pantallas.devolver(tarjeta, editar);
		Activity reabierta = Pantallas.siguiente(tarjeta);
		Pantallas.esperarTareas();
		Pantallas.pulsar(reabierta, R.id.idCabeceraTarjetaCampoTelefono);
		String pantalla = Pantallas.describir(reabierta);
		assertTrue(pantalla, pantalla.contains("Después") && pantalla.contains("600333444"));

		// Atrás dos veces: "Mis tarjetas" se recarga y muestra el nombre nuevo.
		reabierta.onBackPressed();
		Pantallas.devolver(tarjeta, reabierta);
		Pantallas.devolver(mis, tarjeta);
		MisTordavanActivity recargada = Pantallas.siguiente(mis);
		Pantallas.esperarTareas();
		pantalla = Pantallas.describir(recargada);
		assertTrue(pantalla, pantalla.contains("Beatriz"));
	}

	@Test
	public void nickNoValidoOYaUsadoNoSeGuarda() throws Exception {
		long otro = Datos.registrar(Datos.unico("otro") + "@ejemplo.es", "clave1");
		String usado = Datos.unico("usado");
		Datos.tarjeta(otro, usado, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "");
		long idUser = Datos.usuarioConSesion();
		String nick = Datos.unico("mia");
		long idCode = Datos.tarjeta(idUser, nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "")
				.getLong(s(R.string.textWSCodeWsVoFieldIdCode));
		EditarTordavanActivity editar = modificar(abrirMiTarjeta(idCode));

		// Un nick que no empieza por letra o número: aviso y nada se envía.
		Pantallas.escribir(editar, R.id.idEditTextEditarTordavanIdentificador, "_" + nick);
		Pantallas.pulsar(editar, R.id.idButtonEditarTordavanEditar2);
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textEditarTordavanDialogoValidacionCaracteresInicioNickTarjetaMensaje), alertaVisible());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// El nick de otra tarjeta: el servidor lo rechaza (402) y se muestra su mensaje.
		Pantallas.escribir(editar, R.id.idEditTextEditarTordavanIdentificador, usado);
		Pantallas.pulsar(editar, R.id.idButtonEditarTordavanEditar2);
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textMensajeWSErrorCode402), alertaVisible());

		assertEquals("&" + nick, Datos.cargarTarjeta(idCode).getString(s(R.string.textWSCodeWsVoFieldCode)));
	}

	/**
	 * Datos guardados de "mis datos" en la tarjeta (diálogo de origen y su lista), con ids de más
	 * de 127. Nota: con "==" esta prueba también pasa, porque cada fila
	 * guarda como etiqueta el mismo objeto Long de su entrada; comparar con "==" no falla por esta vía.
	 */
	@Test
	public void insertarDatosGuardadosConIdsMayoresQue127() throws Exception {
		long idUser = Datos.usuarioConSesion();
		JSONArray telefonos = new JSONArray();
		for (long id : new long[] { 1000, 1001 }) {
			telefonos.put(new JSONObject().put(s(R.string.textWSUserExtraInfoWsVoFieldIdUserExtraInfo), id)
					.put(s(R.string.textWSUserExtraInfoWsVoFieldDescription), "Fijo " + id)
					.put(s(R.string.textWSUserExtraInfoWsVoFieldValue), "976000" + id));
		}
		Datos.guardarCuenta(idUser, new JSONObject().put(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList), telefonos));
		long idCode = Datos.tarjeta(idUser, Datos.unico("mia"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "")
				.getLong(s(R.string.textWSCodeWsVoFieldIdCode));
		EditarTordavanActivity editar = modificar(abrirMiTarjeta(idCode));

		// Con teléfonos guardados se pregunta el origen; se eligen los datos guardados.
		pulsarInsertar(editar, R.id.idViewEditInfoTelefono);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity misDatos = Pantallas.siguiente(editar);
		ViewGroup filas = (ViewGroup) misDatos.findViewById(R.id.idLinearLayoutDatosMisDatos);
		assertEquals(2, filas.getChildCount());
		filas.getChildAt(1).performClick();
		Pantallas.pulsar(misDatos, R.id.idButtonEditarExtraInfoInsertarMisDatosAceptar);
		Pantallas.devolver(editar, misDatos);

		Pantallas.pulsar(editar, R.id.idButtonEditarTordavanEditar2);
		Pantallas.esperarTareas();
		JSONArray enTarjeta = Datos.cargarTarjeta(idCode).getJSONArray(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList));
		assertEquals(1, enTarjeta.length());
		assertEquals("9760001001", enTarjeta.getJSONObject(0).getString(s(R.string.textWSCodeExtraInfoWsVoFieldValue)));
	}
}
