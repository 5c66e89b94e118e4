package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;

import java.net.ProxySelector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "Mis datos", desde Opciones: carga los datos de la cuenta, se añaden, modifican y borran
 * entradas con sus pantallas y se guardan en el servidor.
 */
@RunWith(RobolectricTestRunner.class)
public class MisDatosTest {

	/** La aplicación guarda la sesión en campos estáticos, que duran entre pruebas: se cierra. */
	@After
	public void cerrarSesion() {
		Datos.sinSesion();
	}

	private static JSONObject dato(String etiqueta, String valor) throws Exception {
		return new JSONObject().put(s(R.string.textWSUserExtraInfoWsVoFieldDescription), etiqueta)
				.put(s(R.string.textWSUserExtraInfoWsVoFieldValue), valor);
	}

	/** La fila de datos i (la 0 es la cabecera fija) de una sección: [icono borrar, [[etiqueta, valor], botón borrar]]. */
	private static ViewGroup fila(Activity a, int idSeccion, int i) {
		return (ViewGroup) ((ViewGroup) a.findViewById(idSeccion)).getChildAt(i);
	}

	/** Añade la web "www.anafoto.es" desde la fila de insertar de su sección. */
	private static void anadirWeb(Activity misDatos) {
		Pantallas.pulsar(misDatos, R.id.idLinearLayoutInsertarWeb);
		Activity web = Pantallas.siguiente(misDatos);
		Pantallas.escribir(web, R.id.idEditMisDatosInsertDatosCampoEtiqueta, "Blog");
		Pantallas.escribir(web, R.id.idEditMisDatosInsertDatosCampoDato, "www.anafoto.es");
		Pantallas.pulsar(web, R.id.idButtonMisDatosInsertDatosAceptar);
		Pantallas.devolver(misDatos, web);
	}

	@Test
	public void misDatosSeCarganModificanYGuardan() throws Exception {
		long idUser = Datos.usuarioConSesion();
		JSONObject cuenta = Datos.guardarCuenta(idUser, new JSONObject()
				.put(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList), new JSONArray().put(dato("Móvil", "600111222")))
				.put(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoEmailList), new JSONArray().put(dato("Casa", "ana@casa.es"))));
		long idTelefono = cuenta.getJSONArray(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList)).getJSONObject(0)
				.getLong(s(R.string.textWSUserExtraInfoWsVoFieldIdUserExtraInfo));

		// Opciones desde el menú de la búsqueda, y allí "Mis datos".
		Activity busqueda = Robolectric.buildActivity(BusquedaActivity.class).setup().get();
		shadowOf(busqueda).clickMenuItem(R.id.idMenuOpciones);
		Activity opciones = Pantallas.siguiente(busqueda);
		Pantallas.pulsar(opciones, R.id.idTextOpcionesMisDatos);
		Activity misDatos = Pantallas.siguiente(opciones);
		Pantallas.esperarTareas();
		String pantalla = Pantallas.describir(misDatos);
		assertTrue(pantalla, pantalla.contains("600111222") && pantalla.contains("ana@casa.es"));

		// Modificar el teléfono.
		((ViewGroup) fila(misDatos, R.id.idLinearLayoutDatosTelefono, 1).getChildAt(1)).getChildAt(0).performClick();
		Activity modificar = Pantallas.siguiente(misDatos);
		Pantallas.escribir(modificar, R.id.idEditMisDatosInsertDatosCampoDato, "600999888");
		Pantallas.pulsar(modificar, R.id.idButtonMisDatosInsertDatosAceptar);
		Pantallas.devolver(misDatos, modificar);

		// Borrar el correo: el icono muestra el botón de borrar y éste quita la fila.
		ViewGroup correo = fila(misDatos, R.id.idLinearLayoutDatosEmail, 1);
		correo.getChildAt(0).performClick();
		((ViewGroup) correo.getChildAt(1)).getChildAt(1).performClick();

		anadirWeb(misDatos);

		Pantallas.pulsar(misDatos, R.id.idButtonMisDatosGuardar);
		Pantallas.esperarTareas();
		AlertDialog guardado = (AlertDialog) Pantallas.dialogo(misDatos);
		assertEquals(s(R.string.textMisDatosDialogoEnvioDatosCorrectoMensaje), shadowOf(guardado).getMessage());

		JSONObject enServidor = Datos.cuenta(idUser);
		JSONArray telefonos = enServidor.getJSONArray(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList));
		assertEquals(1, telefonos.length());
		assertEquals(idTelefono, telefonos.getJSONObject(0).getLong(s(R.string.textWSUserExtraInfoWsVoFieldIdUserExtraInfo)));
		assertEquals("600999888", telefonos.getJSONObject(0).getString(s(R.string.textWSUserExtraInfoWsVoFieldValue)));
		assertEquals(0, enServidor.getJSONArray(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoEmailList)).length());
		JSONArray webs = enServidor.getJSONArray(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoWebList));
		assertEquals(1, webs.length());
		assertEquals("www.anafoto.es", webs.getJSONObject(0).getString(s(R.string.textWSUserExtraInfoWsVoFieldValue)));
		// La pantalla se vuelve a pintar con lo guardado.
		pantalla = Pantallas.describir(misDatos);
		assertTrue(pantalla, pantalla.contains("600999888") && pantalla.contains("www.anafoto.es") && !pantalla.contains("ana@casa.es"));
	}

	/** Si la carga falla, añadir un dato no cierra la pantalla y guardar avisa del error de comunicación. */
	@Test
	public void sinCargarLaCuentaSeAnadeUnDatoYGuardarAvisa() throws Exception {
		Datos.usuarioConSesion();
		ProxySelector antes = Pantallas.cortarConexion();
		Activity misDatos;
		try {
			misDatos = Robolectric.buildActivity(MisDatosActivity.class).setup().get();
			Pantallas.esperarTareas();
		} finally {
			ProxySelector.setDefault(antes);
		}
		String errorComunicacion = s(R.string.textMisDatosDialogoErrorComunicacionMensaje);
		assertEquals(errorComunicacion, shadowOf((AlertDialog) Pantallas.dialogo(misDatos)).getMessage());

		anadirWeb(misDatos);
		assertTrue(Pantallas.describir(misDatos).contains("www.anafoto.es"));

		Pantallas.pulsar(misDatos, R.id.idButtonMisDatosGuardar);
		Pantallas.esperarTareas();
		assertEquals(errorComunicacion, shadowOf((AlertDialog) Pantallas.dialogo(misDatos)).getMessage());
	}
}
