/*
 * Checks that the about and terms screens load a bundled HTML page chosen by the device language,
 * which each test sets through Robolectric qualifiers. urlCargada starts the activity, reads the
 * last URL its WebView loaded and opens that asset, so a page that is not in the assets fails with
 * an exception instead of a string mismatch.
 */
package es.tordavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Las páginas "Acerca de" y "Términos y condiciones" cargan la página del idioma del
 * dispositivo.
 */
@RunWith(RobolectricTestRunner.class)
public class PaginasInformacionTest {

	/** La URL que carga la pantalla; falla si la página no viene con la aplicación. */
	private String urlCargada(Class<? extends android.app.Activity> clase, int idWebView) throws Exception {
		android.app.Activity actividad = Robolectric.setupActivity(clase);
		WebView webView = (WebView) actividad.findViewById(idWebView);
		String url = shadowOf(webView).getLastLoadedUrl();
		actividad.getAssets().open(url.substring("file:///android_asset/".length())).close();
		return url;
	}

	@Test
	@Config(qualifiers = "es")
	public void acercaDeCargaLaPaginaDelIdioma() throws Exception {
		assertEquals("file:///android_asset/html/About/acerca_es.html",
				urlCargada(AcercaTordavanActivity.class, R.id.idWebViewAcercaTordavan));
	}

	@Test
	@Config(qualifiers = "en")
	public void terminosCarganLaPaginaDelIdioma() throws Exception {
		assertEquals("file:///android_asset/html/TYC/tyc_en.html",
				urlCargada(TerminosYCondicionesActivity.class, R.id.idWebViewTerminosYCondiciones));
	}

	@Test
	@Config(qualifiers = "ca")
	public void terminosEnCatalanCarganLosTerminosEnEspanol() throws Exception {
		// For Catalan the terms screen falls back to the Spanish page.
		assertEquals("file:///android_asset/html/TYC/tyc_es.html",
				urlCargada(TerminosYCondicionesActivity.class, R.id.idWebViewTerminosYCondiciones));
	}
}
