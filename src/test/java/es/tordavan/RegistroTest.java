package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Registrarse, desde el menú de inicio o desde una pantalla que pide cuenta; el enlace a los
 * términos y los avisos del formulario.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistroTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void sinSesion() {
		Datos.sinSesion();
	}

	private static void rellenar(Activity registro, String email, boolean aceptarTerminos) {
		Pantallas.escribir(registro, R.id.idEditRegistroFormularioNombre, "Ana");
		Pantallas.escribir(registro, R.id.idEditRegistroFormularioApellidos, "Ruiz");
		Pantallas.escribir(registro, R.id.idEditRegistroFormularioEmail, email);
		Pantallas.escribir(registro, R.id.idEditRegistroFormularioContrasena, "clave1");
		((CheckBox) registro.findViewById(R.id.idCheckBoxRegistroTerminosCondiciones)).setChecked(aceptarTerminos);
	}

	/** Rellena, acepta y espera la respuesta del servidor; devuelve el diálogo que queda. */
	private static AlertDialog registrar(Activity registro, String email) {
		rellenar(registro, email, true);
		Pantallas.pulsar(registro, R.id.idButtonRegistroAceptar);
		Pantallas.esperarTareas();
		return (AlertDialog) Pantallas.dialogo(registro);
	}

	@Test
	public void registroDesdeElMenuCreaLaCuenta() {
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.pulsar(menu, R.id.idButtonMenuInicioRegistro);
		Activity registro = Pantallas.siguiente(menu);
		assertTrue(registro instanceof RegistroActivity);

		String email = Datos.unico("ana") + "@ejemplo.es";
		AlertDialog hecho = registrar(registro, email);
		assertEquals(s(R.string.textRegistroDialogoRegistroCorrectoTitulo), shadowOf(hecho).getTitle().toString());
		hecho.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(registro.isFinishing());

		// La cuenta existe en el servidor: otro registro con el mismo correo lo rechaza
		Activity otro = Pantallas.abrir(new Intent(app, RegistroActivity.class));
		assertEquals(s(R.string.textRegistroDialogoErrorProducidoWSEmailExiste),
				shadowOf(registrar(otro, email)).getMessage().toString());
	}

	/** Sin cuenta, el buzón (desde el pie de la búsqueda) ofrece registrarse; el formulario enlaza los términos. */
	@Test
	public void registroDesdeUnaPantallaSinSesionYTerminos() {
		Activity busqueda = Pantallas.abrir(new Intent(app, BusquedaActivity.class));
		Pantallas.pulsar(busqueda, R.id.idButtonMenuPieNotificaciones);
		Activity buzon = Pantallas.siguiente(busqueda);
		Pantallas.pulsar(buzon, R.id.idButtonMisNotificacionesNoLoginRegistro);
		Activity registro = Pantallas.siguiente(buzon);
		assertTrue(registro instanceof RegistroActivity);

		Pantallas.pulsar(registro, R.id.idTextRegistroTerminosCondiciones);
		assertTrue(Pantallas.siguiente(registro) instanceof TerminosYCondicionesActivity);
		assertFalse(registro.isFinishing());
	}

	/** Sin aceptar los términos no se puede enviar; un correo mal escrito avisa sin llamar al servidor. */
	@Test
	public void terminosSinAceptarYCorreoNoValido() {
		Activity registro = Pantallas.abrir(new Intent(app, RegistroActivity.class));
		rellenar(registro, Datos.unico("ana") + "@ejemplo.es", false);
		assertFalse(registro.findViewById(R.id.idButtonRegistroAceptar).isEnabled());

		AlertDialog aviso = registrar(registro, "ana@ejemplo");
		assertEquals(s(R.string.textRegistroDialogoCampoEmailErroneoMensaje), shadowOf(aviso).getMessage().toString());
	}

	/** Un correo con mayúsculas en el dominio es válido y se registra. */
	@Test
	public void correoConMayusculasEnElDominio() {
		Activity registro = Pantallas.abrir(new Intent(app, RegistroActivity.class));
		AlertDialog hecho = registrar(registro, Datos.unico("ana") + "@Ejemplo.ES");
		assertEquals(s(R.string.textRegistroDialogoRegistroCorrectoTitulo), shadowOf(hecho).getTitle().toString());
	}
}
