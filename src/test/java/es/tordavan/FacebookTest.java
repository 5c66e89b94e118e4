package es.tordavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.InicioSesionActivity;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.opciones.OpcionesPreferenceActivity;

/**
 * Entrar con Facebook: el botón del menú de inicio abre la pantalla de inicio de sesión del
 * sustituto de Facebook, con su resultado se abre la sesión y la aplicación hace su propio login
 * OAuth2 contra el servidor.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void sinSesion() {
		Datos.sinSesion();
		// La persona del sustituto de Facebook: nueva en cada prueba, el servidor guarda sus cuentas
		System.setProperty("tordavan.facebook.id", Datos.unico(""));
		System.setProperty("tordavan.facebook.email", Datos.unico("face") + "@ejemplo.es");
	}

	@After
	public void limpiar() {
		System.clearProperty("tordavan.facebook.id");
		System.clearProperty("tordavan.facebook.email");
		System.clearProperty("tordavan.facebook.nombre");
		Session.setActiveSession(null);
		new OpcionesPreferenceActivity().borrarLogin(app);
	}

	/**
	 * Pulsa "Entrar con Facebook": se abre la pantalla de inicio de sesión de Facebook y su
	 * resultado vuelve al menú, como lo haría Android.
	 */
	private MenuInicioActivity pulsarFacebook() {
		MenuInicioActivity menu = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.pulsar(menu, R.id.idButtonMenuInicioLoginFacebook);
		Activity facebook = Pantallas.siguiente(menu);
		assertTrue(facebook instanceof InicioSesionActivity);
		Pantallas.devolver(menu, facebook);
		Pantallas.esperarTareas();
		return menu;
	}

	/** Entra, guarda la sesión de Facebook y, al volver a abrir la aplicación, entra sola con ella. */
	@Test
	public void entrarConFacebookYVolverAEntrarSolo() {
		System.setProperty("tordavan.facebook.nombre", "Łucja");
		Activity menu = pulsarFacebook();
		assertTrue(Pantallas.siguiente(menu) instanceof BusquedaActivity);
		OpcionesPreferenceActivity sesion = new OpcionesPreferenceActivity();
		assertEquals(System.getProperty("tordavan.facebook.email"), sesion.getEmailUser(app));
		assertTrue(sesion.getIdUser(app).matches("\\d+"));
		// El nombre, con una letra por encima de 255, se guarda tal cual en datos_login.xml
		assertEquals("Łucja", sesion.getXmlDatosLogin(app).get("name"));

		Activity otraVez = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.esperarTareas();
		assertTrue(Pantallas.siguiente(otraVez) instanceof BusquedaActivity);
	}

	/**
	 * Una cuenta de Facebook que no da su correo no entra: aviso de los permisos y el menú sin
	 * sesión. Si se cancela el inicio de sesión de Facebook, aviso de error.
	 */
	@Test
	public void sinCorreoOCanceladoAvisaYNoEntra() {
		System.setProperty("tordavan.facebook.email", "");
		MenuInicioActivity menu = pulsarFacebook();
		Premium.aviso(menu, "dialogLogin", R.string.textDialogoErrorLoginFacebookTitulo,
				R.string.textDialogoErrorLoginFacebookPermisosMensaje);
		assertNull(Pantallas.lanzado(menu));
		assertFalse(new OpcionesPreferenceActivity().isLogueado(app));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.idScrollViewMenuInicial).getVisibility());

		MenuInicioActivity otro = Pantallas.abrir(new Intent(app, MenuInicioActivity.class));
		Pantallas.pulsar(otro, R.id.idButtonMenuInicioLoginFacebook);
		shadowOf(otro).receiveResult(Pantallas.lanzado(otro), Activity.RESULT_CANCELED, null);
		Pantallas.esperarTareas();
		Premium.aviso(otro, "dialogLogin", R.string.textDialogoErrorLoginFacebookTitulo,
				R.string.textDialogoErrorLoginFacebookMensaje);
		assertNull(Pantallas.lanzado(otro));
		assertFalse(new OpcionesPreferenceActivity().isLogueado(app));
	}
}
