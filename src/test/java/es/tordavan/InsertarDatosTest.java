/*
 * Robolectric tests for the data-entry screens. Each test builds the activity, sometimes with an
 * input intent whose extra keys are string resources. It fills EditTexts through escribir and
 * clicks an accept button. On success, resultadoOk checks that the activity finished with
 * RESULT_OK and returns the result intent, whose extras are then compared. When a required field
 * is empty, the test instead checks that a dialog is showing and the activity is not finishing.
 */
package es.tordavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pantallas de insertar datos (de una tarjeta nueva y de "mis datos"): lo escrito vuelve a la
 * pantalla que las abrió; con un campo obligatorio vacío avisan y se quedan.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertarDatosTest {

	/**
	 * Extra keys are string resources, and the input intent is built before any activity exists,
	 * so they are resolved through the application context.
	 */
	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void escribir(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	/**
	 * Asserting finishing and RESULT_OK first means callers only read extras from an activity that
	 * really accepted the input.
	 */
	private static Intent resultadoOk(Activity a) {
		ShadowActivity sombra = shadowOf(a);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, sombra.getResultCode());
		return sombra.getResultIntent();
	}

	@Test
	public void datoDeTelefonoVuelveConSuEtiquetaYSeccion() {
		Intent entrada = new Intent();
		// The parent layout id goes in so the test can check it comes back unchanged in the
		// result.
		entrada.putExtra(s(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTelefono);
		Activity a = Robolectric.buildActivity(CrearTarjetaInsertarDatosActivity.class, entrada).setup().get();
		escribir(a, R.id.idEditCrearTarjInsertDatosCampoEtiqueta, "Móvil");
		escribir(a, R.id.idEditCrearTarjInsertDatosCampoDato, "600111222");
		a.findViewById(R.id.idButtonCrearTarjInsertDatosAceptar).performClick();

		Intent r = resultadoOk(a);
		assertEquals("Móvil", r.getStringExtra(a.getString(R.string.textCrearTarjDatosParametroEtiqueta)));
		assertEquals("600111222", r.getStringExtra(a.getString(R.string.textCrearTarjDatosParametroDatos)));
		// The default 0 is returned only if the extra is missing; Android resource ids are never
		// 0, so a missing extra fails the assertion.
		assertEquals(R.id.idLinearLayoutDatosTelefono,
				r.getIntExtra(a.getString(R.string.textCrearTarjDatosParametroIdLayautParent), 0));
	}

	@Test
	public void datoVacioMuestraAvisoYNoCierra() {
		// No extras here: setupActivity starts the screen with a default intent.
		Activity a = Robolectric.setupActivity(CrearTarjetaInsertarDatosActivity.class);
		escribir(a, R.id.idEditCrearTarjInsertDatosCampoEtiqueta, "Móvil");
		// With the data field empty, the main accept button is disabled, so the test clicks the
		// second accept button, which must warn instead of closing.
		assertFalse(a.findViewById(R.id.idButtonCrearTarjInsertDatosAceptar).isEnabled());
		a.findViewById(R.id.idButtonCrearTarjInsertDatosAceptar2).performClick();

		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void direccionSinCiudadAvisaYConEllaVuelve() {
		Activity a = Robolectric.setupActivity(CrearTarjetaInsertarDatosDireccionActivity.class);
		escribir(a, R.id.idEditCrearTarjInsertDatosDireccionDescripcion, "Oficina");
		escribir(a, R.id.idEditCrearTarjInsertDatosDireccionPais, "España");
		escribir(a, R.id.idEditCrearTarjInsertDatosDireccionNombreVia, "Mayor");
		a.findViewById(R.id.idButtonCrearTarjInsertDatosDireccionAceptar2).performClick();
		assertFalse(a.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The warning is dismissed before the city is entered so the screen is back in its normal
		// state for the second attempt.
		ShadowDialog.getLatestDialog().dismiss();
		escribir(a, R.id.idEditCrearTarjInsertDatosDireccionCiudad, "Zaragoza");
		// Once the city is filled, the main accept button is clicked and the screen must finish
		// with a result.
		a.findViewById(R.id.idButtonCrearTarjInsertDatosDireccionAceptar).performClick();
		Intent r = resultadoOk(a);
		assertEquals("Zaragoza", r.getStringExtra(a.getString(R.string.textCrearTarjDatosParametroDireccionCiudad)));
		assertEquals("Mayor", r.getStringExtra(a.getString(R.string.textCrearTarjDatosParametroDireccionNombreVia)));
		// The door field was never written, yet it comes back as an empty string rather than being
		// left out.
		assertEquals("", r.getStringExtra(a.getString(R.string.textCrearTarjDatosParametroDireccionPuerta)));
	}

	@Test
	public void redesSocialesVuelvenTodasAunqueVacias() {
		Activity a = Robolectric.setupActivity(CrearTarjetaInsertarDatosSocialActivity.class);
		escribir(a, R.id.idEditCrearTarjInsertDatosSocialCampoTw, "@tordavan");
		a.findViewById(R.id.idButtonCrearTarjInsertDatosSocialAceptar).performClick();
		Intent r = resultadoOk(a);
		assertEquals("@tordavan", r.getStringExtra(a.getString(R.string.textCrearTarjDatosParametroPagTwitter)));
		// Facebook was never written, but it is still returned as an empty string: every network
		// field is sent back.
		assertEquals("", r.getStringExtra(a.getString(R.string.textCrearTarjDatosParametroPagFacebook)));
	}

	@Test
	public void modificarUnDatoDeMisDatosDevuelveSuPosicionEId() {
		Intent entrada = new Intent();
		entrada.putExtra(s(R.string.textMisDatosParametroIdLayautParent), R.id.idLinearLayoutDatosEmail);
		entrada.putExtra(s(R.string.textMisDatosParametroOpcion), s(R.string.textMisDatosParametroOpcionModificar));
		// Position 2 and id 77 are arbitrary; the activity must carry both through to its result
		// so the caller can find the row being modified.
		entrada.putExtra(s(R.string.textMisDatosParametroPosLayoutHijoModificar), 2);
		entrada.putExtra(s(R.string.textMisDatosParametroIdUserExtraInfo), 77L);
		entrada.putExtra(s(R.string.textMisDatosParametroEtiqueta), "Trabajo");
		entrada.putExtra(s(R.string.textMisDatosParametroDatos), "ana@ejemplo.es");
		Activity a = Robolectric.buildActivity(MisDatosInsertarDatosActivity.class, entrada).setup().get();
		// In modify mode, the data field is prefilled from the incoming extra before the user
		// edits it.
		assertEquals("ana@ejemplo.es", ((EditText) a.findViewById(R.id.idEditMisDatosInsertDatosCampoDato)).getText().toString());
		escribir(a, R.id.idEditMisDatosInsertDatosCampoDato, "ana@tordavan.es");
		a.findViewById(R.id.idButtonMisDatosInsertDatosAceptar).performClick();

		Intent r = resultadoOk(a);
		assertEquals("ana@tordavan.es", r.getStringExtra(a.getString(R.string.textMisDatosParametroDatos)));
		assertEquals(2, r.getIntExtra(a.getString(R.string.textMisDatosParametroPosLayoutHijoModificar), -1));
		assertEquals(77L, r.getLongExtra(a.getString(R.string.textMisDatosParametroIdUserExtraInfo), -1));
	}
}
