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

import java.net.ProxySelector;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.func_inicio.LoginActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * Entrar con correo y contraseña desde el menú de inicio, y recordar la contraseña desde la
 * pantalla de login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void sinSesion() {
		Datos.sinSesion();
	}

	@After
	public void limpiar() {
		Datos.sinSesion();
	}

	/** Desde el menú de inicio, "Iniciar sesión": la pantalla de login y el intent que la abrió. */
	private Intent pedirLogin(Activity menu) {
		Pantallas.pulsar(menu, R.id.idButtonMenuInicioLogIn);
		return Pantallas.lanzado(menu);
	}

	/** Escribe correo y contraseña, acepta y devuelve el resultado del login al menú, como Android. */
	private void entrar(Activity menu, String email, String pass) {
		Intent peticion = pedirLogin(menu);
		Activity login = Pantallas.abrir(peticion);
		Pantallas.escribir(login, R.id.idEditLoginFormularioEmail, email);
		Pantallas.escribir(login, R.id.idEditLoginFormularioPass, pass);
		Pantallas.pulsar(login, R.id.idButtonLoginAceptar);
		assertTrue(login.isFinishing());
		shadowOf(menu).receiveResult(peticion, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Pantallas.esperarTareas();
	}

	private static AlertDialog alerta(Activity a) {
		return (AlertDialog) Pantallas.dialogo(a);
	}

	private static String mensaje(Activity a) {
		return shadowOf(alerta(a)).getMessage().toString();
	}

	@Test
	public void entrarConCorreoGuardaLaSesionYAbreLaBusqueda() throws Exception {
		String email = Datos.unico("ana") + "@ejemplo.es";
		long idUser = Datos.registrar(email, "clave1");
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		entrar(menu, email, "clave1");

		assertTrue(Pantallas.siguiente(menu) instanceof BusquedaActivity);
		assertTrue(menu.isFinishing());
		Map<String, String> guardado = new OpcionesPreferenceActivity().getXmlDatosLogin(app);
		assertEquals("true", guardado.get("logueado"));
		assertEquals(idUser + "", guardado.get("id_user"));
		assertEquals(email, guardado.get("email_user"));
		// La contraseña no se guarda: solo su SHA-256, que es lo que pide el login
		assertEquals(MenuInicioActivity.sha256("clave1"), guardado.get("pass"));
	}

	/** Sin contraseña no se puede aceptar; un correo sin cuenta avisa y vuelve al login con lo escrito. */
	@Test
	public void correoSinCuentaAvisaYVuelveAlLogin() {
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Activity login = Pantallas.abrir(pedirLogin(menu));
		Pantallas.escribir(login, R.id.idEditLoginFormularioEmail, "nadie@ejemplo.es");
		assertFalse(login.findViewById(R.id.idButtonLoginAceptar).isEnabled());

		String email = Datos.unico("nadie") + "@ejemplo.es";
		entrar(menu, email, "clave1");
		assertEquals(s(R.string.textMensajeWSErrorCode300), mensaje(menu));
		assertFalse(new OpcionesPreferenceActivity().isLogueado(app));

		alerta(menu).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent otraVez = Pantallas.lanzado(menu);
		assertEquals(LoginActivity.class.getName(), otraVez.getComponent().getClassName());
		assertEquals(email, otraVez.getStringExtra(s(R.string.textParamEmail)));
		assertEquals("clave1", otraVez.getStringExtra(s(R.string.textParamPass)));
	}

	/** Recordar la contraseña: enviado, correo sin cuenta, sin conexión y, sin correo, el aviso de que falta. */
	@Test
	public void recordarLaContrasena() throws Exception {
		String email = Datos.unico("ana") + "@ejemplo.es";
		Datos.registrar(email, "clave1");
		Activity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Activity login = Pantallas.abrir(pedirLogin(menu));

		Pantallas.escribir(login, R.id.idEditLoginFormularioEmail, email);
		Pantallas.pulsar(login, R.id.idTextLoginRecordarContrasena);
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textLoginDialogoRecuperarPassCorrectoTitulo), shadowOf(alerta(login)).getTitle().toString());

		Pantallas.escribir(login, R.id.idEditLoginFormularioEmail, "otro" + email);
		Pantallas.pulsar(login, R.id.idTextLoginRecordarContrasena);
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textMensajeWSErrorCode300), mensaje(login));

		// Sin conexión (el servidor sigue en marcha)
		ProxySelector antes = Pantallas.cortarConexion();
		try {
			Pantallas.pulsar(login, R.id.idTextLoginRecordarContrasena);
			Pantallas.esperarTareas();
		} finally {
			ProxySelector.setDefault(antes);
		}
		assertEquals(s(R.string.textLoginDialogoErrorComunicacionMensaje), mensaje(login));

		Pantallas.escribir(login, R.id.idEditLoginFormularioEmail, "");
		Pantallas.pulsar(login, R.id.idTextLoginRecordarContrasena);
		assertEquals(s(R.string.textLoginDialogoEmailVacioMensaje), mensaje(login));
	}
}
