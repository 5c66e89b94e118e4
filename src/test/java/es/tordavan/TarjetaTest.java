/*
 * Robolectric tests for TarjetaActivity that run against a real server. tarjetaCompleta or
 * Datos.tarjeta publishes a card. abrirTarjeta then opens it with the same extras a search result
 * sends, and waits for the load. Test order matters in each case: the card is created under
 * another account before Datos.usuarioConSesion sets the viewer, so the viewer is not its owner.
 * The exceptions are the owner tests, where the session user writes the card. Small helpers read
 * text, visibility, the first row of a section, the clipboard and the server's favorites list.
 * elegir taps a row and picks an item in the newest dialog, and the tests assert the intent that
 * results. The tests cover headers by card type, the sections, row actions, owner buttons,
 * favorite toggling with its error case, and sharing.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Ver una tarjeta en TarjetaActivity (cabecera según el tipo, secciones, acciones de cada
 * fila, botones del dueño); el favorito de la tarjeta se guarda y se quita en el servidor;
 * compartir la tarjeta.
 */
@RunWith(RobolectricTestRunner.class)
public class TarjetaTest {

	/**
	 * One ExtraInfo entry, a description and a value under the server's field names, as the
	 * sections expect.
	 */
	private static JSONObject entrada(String descripcion, String valor) throws Exception {
		return new JSONObject().put(s(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcion)
				.put(s(R.string.textWSCodeExtraInfoWsVoFieldValue), valor);
	}

	/**
	 * Wraps a single entry so each section list below holds exactly one item.
	 */
	private static JSONArray lista(JSONObject entrada) {
		return new JSONArray().put(entrada);
	}

	/**
	 * Publica una tarjeta de ese usuario y tipo, de Eva Ruiz, con una entrada en cada sección, y
	 * devuelve el codeWsVo que contesta el servidor.
	 */
	static JSONObject tarjetaCompleta(long idUser, String nick, int codeType) throws Exception {
		// The address parts are chosen so the formatted line can be checked field by field. Floor
		// "2" and door "B" become "2-B", and the map query leaves them out.
		JSONObject direccion = new JSONObject().put(s(R.string.textWSCodeAddressWsVoFieldDescription), "Oficina")
				.put(s(R.string.textWSCodeAddressWsVoFieldViaTypeDesc), "Calle")
				.put(s(R.string.textWSCodeAddressWsVoFieldViaName), "Mayor")
				.put(s(R.string.textWSCodeAddressWsVoFieldViaNumber), "1")
				.put(s(R.string.textWSCodeAddressWsVoFieldFloor), "2")
				.put(s(R.string.textWSCodeAddressWsVoFieldDoor), "B")
				.put(s(R.string.textWSCodeAddressWsVoFieldPostalCode), "50001")
				.put(s(R.string.textWSCodeAddressWsVoFieldCityDesc), "Zaragoza");
		// The code field carries the nick with a leading "&". The tests then expect the title to
		// read "&" plus the nick.
		JSONObject codeWsVo = new JSONObject()
				.put(s(R.string.textWSCodeWsVoFieldIdUser), idUser)
				.put(s(R.string.textWSCodeWsVoFieldCode), "&" + nick)
				.put(s(R.string.textWSCodeWsVoFieldCodeType), s(codeType))
				.put(s(R.string.textWSCodeWsVoFieldIsPublic), true)
				.put(s(R.string.textWSCodeWsVoFieldName), "Eva")
				.put(s(R.string.textWSCodeWsVoFieldSurName), "Ruiz")
				.put(s(R.string.textWSCodeWsVoFieldCompany), "Tordavan SL")
				.put(s(R.string.textWSCodeWsVoFieldCompanyRole), "Abogada")
				.put(s(R.string.textWSCodeWsVoFieldDescription), "Derecho mercantil")
				.put(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList), lista(entrada("Móvil", "600111222")))
				.put(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoEmailList), lista(entrada("Trabajo", "eva@ejemplo.es")))
				.put(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSkypeList), lista(entrada("Skype", "eva.ruiz")))
				.put(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSocialNetList),
						lista(entrada(s(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter), "twitter.com/evaruiz")))
				.put(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoWebList), lista(entrada("Web", "www.evaruiz.es")))
				.put(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoTordavanList), lista(entrada("Socio", "&luis")))
				.put(s(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoOthersList), lista(entrada("Fax", "976000000")))
				.put(s(R.string.textWSCodeWsVoFieldCodeAddressWsVoList), lista(direccion));
		// Publishes the card directly through the client's own web service class.
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosPost(codeWsVo, s(R.string.textWSCreateTordavanUrl));
		// The server's reply is concatenated into the failure message, so a rejected creation
		// shows the reason. The "" also turns a null reply into text.
		assertFalse(ws.getDatosServidor() + "", ws.isErrorComunicacion() || ws.isErrorProducidoWS());
		// Returns the codeWsVo from the create response. Unlike the input, it carries idCode and
		// qrUrl, which the callers read.
		return ws.getDatosServidor().getJSONObject(s(R.string.textWSCreateTordavanOutputFieldCodeWsVo));
	}

	/** Abre la tarjeta como la abre un resultado de búsqueda (id, favorito y opción de favorito). */
	static Activity abrirTarjeta(JSONObject tarjeta, boolean enFavoritos, long idUserFavorite) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TarjetaActivity.class);
		// The idCode goes in as an int extra, the way a search result opens the card.
		intent.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIdCode), tarjeta.getInt(s(R.string.textWSCodeWsVoFieldIdCode)));
		intent.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIsInFavorite), enFavoritos);
		intent.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIdUserFavorite), idUserFavorite);
		// Asks the screen to show the favorite option. Whether it actually appears also depends on
		// the viewer not being the owner, as the tests check.
		intent.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
		Activity a = Pantallas.abrir(intent);
		// Blocks until the load finishes, so the returned activity already shows the card's data.
		Pantallas.esperarTareas();
		return a;
	}

	/**
	 * A new account with a unique address, registered only so the card has an author who is not
	 * the session user.
	 */
	private static long otroUsuario() throws Exception {
		return Datos.registrar(Datos.unico("otro") + "@ejemplo.es", "clave1");
	}

	/**
	 * Shared with TarjetaQRTest. It assumes the id belongs to a TextView that is present.
	 */
	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int visible(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** La vista del valor de la primera fila de una sección. */
	private static View valor(Activity a, int idTabla) {
		// Each section table holds one inflated row per entry. This reads the idDatosTarjetaValor
		// view of row 0, which is the only row for cards from tarjetaCompleta.
		return ((ViewGroup) a.findViewById(idTabla)).getChildAt(0).findViewById(R.id.idDatosTarjetaValor);
	}

	/** Pulsa la vista, elige la opción del diálogo que abre y devuelve la pantalla que se lanzó. */
	private static Intent elegir(Activity a, View vista, int opcion) {
		// The click opens a list dialog, and getLatestAlertDialog picks the one just shown. So
		// each call must come right after its own tap.
		vista.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcion);
		// Returns the last intent started by the activity, which is the one the chosen option
		// produced.
		return Pantallas.lanzado(a);
	}

	private static String portapapeles() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the text of the first item of the primary clip, which is the last thing copied.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Los favoritos del usuario en el servidor: los idCode de searchMyFavorites. */
	private static List<Long> favoritosEnServidor(long idUser) throws Exception {
		List<NameValuePair> parametros = new ArrayList<>();
		// The user id goes to searchMyFavorites as a GET parameter in string form.
		parametros.add(new BasicNameValuePair(s(R.string.textWSSearchMyFavoritesInputFieldIdUser), idUser + ""));
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet(parametros, s(R.string.textWSSearchMyFavoritesUrl));
		JSONArray favoritos = ws.getDatosServidor().getJSONArray(s(R.string.textWSSearchMyFavoritesOutputFieldUserFavoriteSearchWsVoList));
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < favoritos.length(); i++) {
			// Only the idCode of each favorite is kept, so the tests can compare against the
			// card's idCode.
			ids.add(favoritos.getJSONObject(i).getLong(s(R.string.textWSCodeWsVoFieldIdCode)));
		}
		return ids;
	}

	@Test
	public void tarjetaDeOtroMuestraCabeceraYSusSecciones() throws Exception {
		String nick = Datos.unico("eva");
		JSONObject tarjeta = tarjetaCompleta(otroUsuario(), nick, R.string.textWSCodeWsVoValueCodeTypeVCardProfesional);
		// The session is set after publishing, so the viewer is not the owner.
		Datos.usuarioConSesion();

		Activity a = abrirTarjeta(tarjeta, false, 0);

		assertEquals("&" + nick, texto(a, R.id.idTextTarjetaNickTitulo));
		// The text is trimmed before comparing, so only the name and surname must match.
		assertEquals("Eva Ruiz", texto(a, R.id.idTextDatosTarjetaCabeceraProfesionalNombrePersonalItem).trim());
		assertEquals("Abogada", texto(a, R.id.idTextDatosTarjetaCabeceraProfesionalRolEmpresaItem));
		assertEquals("Tordavan SL", texto(a, R.id.idTextDatosTarjetaCabeceraProfesionalNombreEmpresaItem));
		// Each pair is a section header and its table. Every header must be visible, and every
		// table must hold the single row tarjetaCompleta put there.
		int[][] secciones = {
				{ R.id.idCabeceraTarjetaCampoTelefono, R.id.idTableDatosTarjetaCampoTelefono },
				{ R.id.idCabeceraTarjetaCampoEmail, R.id.idTableDatosTarjetaCampoEmail },
				{ R.id.idCabeceraTarjetaCampoDireccion, R.id.idTableDatosTarjetaCampoDireccion },
				{ R.id.idCabeceraTarjetaCampoSkipe, R.id.idTableDatosTarjetaCampoSkipe },
				{ R.id.idCabeceraTarjetaCampoWeb, R.id.idTableDatosTarjetaCampoWeb },
				{ R.id.idCabeceraTarjetaCampoTordavan, R.id.idTableDatosTarjetaCampoTordavan },
				{ R.id.idCabeceraTarjetaCampoOtros, R.id.idTableDatosTarjetaCampoOtros } };
		for (int[] seccion : secciones) {
			assertEquals(View.VISIBLE, visible(a, seccion[0]));
			assertEquals(1, ((ViewGroup) a.findViewById(seccion[1])).getChildCount());
		}
		// Traced from the address: viaType "Calle", viaName "Mayor", number "1", then floor and
		// door joined as "2-B", postal code "50001" and city "Zaragoza". The parts are separated
		// by " , " and the line ends with a trailing space.
		assertEquals("Calle Mayor 1 , 2-B , 50001 , Zaragoza ", ((TextView) valor(a, R.id.idTableDatosTarjetaCampoDireccion)).getText().toString());
		assertEquals(View.VISIBLE, visible(a, R.id.idCabeceraTarjetaCampoSocial));
		// The Twitter label turns orange because the social list holds an entry whose description
		// is the Twitter value.
		assertEquals(a.getResources().getColor(R.color.naranja), ((TextView) a.findViewById(R.id.idTextTarjetaCampoSocialTwitter)).getCurrentTextColor());
		// Sin promoción no hay sección de promoción
		assertEquals(View.GONE, visible(a, R.id.idCabeceraTarjetaCampoPromo));

		// Las secciones empiezan cerradas y se abren de una en una
		assertEquals(View.GONE, visible(a, R.id.idDatosTarjetaCampoTelefono));
		// Opening the email section below closes the phone section. Tapping an open header again
		// closes it.
		Pantallas.pulsar(a, R.id.idCabeceraTarjetaCampoTelefono);
		assertEquals(View.VISIBLE, visible(a, R.id.idDatosTarjetaCampoTelefono));
		Pantallas.pulsar(a, R.id.idCabeceraTarjetaCampoEmail);
		assertEquals(View.GONE, visible(a, R.id.idDatosTarjetaCampoTelefono));
		assertEquals(View.VISIBLE, visible(a, R.id.idDatosTarjetaCampoEmail));
		Pantallas.pulsar(a, R.id.idCabeceraTarjetaCampoEmail);
		assertEquals(View.GONE, visible(a, R.id.idDatosTarjetaCampoEmail));

		// Quien no es el dueño ve el favorito y no los botones del dueño
		assertEquals(View.VISIBLE, visible(a, R.id.idButtonTarjetaFavorito));
		// The viewer is not the owner, so all three owner buttons are gone.
		assertEquals(View.GONE, visible(a, R.id.idButtonTarjetaModificar));
		assertEquals(View.GONE, visible(a, R.id.idButtonTarjetaEnviarPromo));
		assertEquals(View.GONE, visible(a, R.id.idButtonTarjetaPremium));
	}

	@Test
	public void laCabeceraDependeDelTipo() throws Exception {
		long otro = otroUsuario();
		// Datos.tarjeta puts the fourth argument as the first name and the fifth as the
		// description. The assertions show it adds the surname "Ruiz" and the company "Tordavan
		// SL".
		JSONObject personal = Datos.tarjeta(otro, Datos.unico("luis"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "Amigo");
		JSONObject empresa = Datos.tarjeta(otro, Datos.unico("tienda"), R.string.textWSCodeWsVoValueCodeTypeVCardCompany, "Sol", "Ferretería");
		Datos.usuarioConSesion();

		Activity a = abrirTarjeta(personal, false, 0);
		assertEquals("Luis Ruiz", texto(a, R.id.idTextDatosTarjetaCabeceraPersonalNombreItem));
		assertEquals("Amigo", texto(a, R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem));
		// Only the header layout for the card's type is present. A view from another type's header
		// is not found and comes back null.
		assertEquals(null, a.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaNombreItem));
		// Sin datos, ninguna sección
		assertEquals(View.GONE, visible(a, R.id.idCabeceraTarjetaCampoTelefono));

		Activity b = abrirTarjeta(empresa, false, 0);
		assertEquals("Tordavan SL", texto(b, R.id.idTextDatosTarjetaCabeceraEmpresaNombreItem));
		assertEquals("Ferretería", texto(b, R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem));
		assertEquals(null, b.findViewById(R.id.idTextDatosTarjetaCabeceraPersonalNombreItem));
	}

	@Test
	public void lasFilasLlamanEnvianAbrenYCopian() throws Exception {
		JSONObject tarjeta = tarjetaCompleta(otroUsuario(), Datos.unico("eva"), R.string.textWSCodeWsVoValueCodeTypeVCardProfesional);
		Datos.usuarioConSesion();
		// The phone and Skype rows use a device that reports telephony and a package named
		// com.skype.raider. These are installed in the shadow package manager before the screen
		// opens.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		PackageInfo skype = new PackageInfo();
		skype.packageName = "com.skype.raider";
		shadowOf(pm).installPackage(skype);
		Activity a = abrirTarjeta(tarjeta, false, 0);

		// Teléfono: llamar, SMS y copiar
		View telefono = valor(a, R.id.idTableDatosTarjetaCampoTelefono);
		// For phone rows, option 0 calls, 1 starts an SMS to the number in the "address" extra,
		// and 2 copies the number.
		Intent llamada = elegir(a, telefono, 0);
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:600111222", llamada.getDataString());
		Intent sms = elegir(a, telefono, 1);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("600111222", sms.getCharSequenceExtra("address").toString());
		elegir(a, telefono, 2);
		assertEquals("600111222", portapapeles());

		// Correo
		Intent correo = elegir(a, valor(a, R.id.idTableDatosTarjetaCampoEmail), 0);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertEquals("eva@ejemplo.es", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Dirección: el mapa sin piso ni puerta
		Intent mapa = elegir(a, valor(a, R.id.idTableDatosTarjetaCampoDireccion), 0);
		// The map query is the address line from above without "2-B", given at zoom 18 with
		// coordinates 0,0.
		assertEquals("geo:0,0?z=18&q=Calle Mayor 1 , 50001 , Zaragoza ", mapa.getDataString());

		// Skype instalado: lo abre con el usuario
		Intent llamadaSkype = elegir(a, valor(a, R.id.idTableDatosTarjetaCampoSkipe), 0);
		// The intent targets the installed Skype package, with the user name after "skype:".
		assertEquals("skype:eva.ruiz", llamadaSkype.getDataString());
		assertEquals("com.skype.raider", llamadaSkype.getComponent().getPackageName());

		// Web y red social: en el navegador, con http:// delante
		Intent web = elegir(a, valor(a, R.id.idTableDatosTarjetaCampoWeb), 0);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.evaruiz.es", web.getDataString());
		Intent twitter = elegir(a, a.findViewById(R.id.idViewTarjetaCampoSocialTwitter), 0);
		assertEquals("http://twitter.com/evaruiz", twitter.getDataString());

		// Otro tordavan: su tarjeta, por el nick sin "&"
		Intent otroTordavan = elegir(a, valor(a, R.id.idTableDatosTarjetaCampoTordavan), 0);
		assertEquals(TarjetaActivity.class.getName(), otroTordavan.getComponent().getClassName());
		// The linked entry "&luis" opens TarjetaActivity with the nick "luis", without the "&".
		assertEquals("luis", otroTordavan.getStringExtra(s(R.string.textTarjeteroExtrasIntentNameCodeTordavan)));

		// Otros datos: sólo copiar
		elegir(a, valor(a, R.id.idTableDatosTarjetaCampoOtros), 0);
		// Entries under Others only offer copy, so option 0 puts "976000000" on the clipboard.
		assertEquals("976000000", portapapeles());
	}

	@Test
	public void elDuenoVeSusBotonesYNoElFavorito() throws Exception {
		// The session user writes this card, so they are its owner.
		long yo = Datos.usuarioConSesion();
		JSONObject tarjeta = Datos.tarjeta(yo, Datos.unico("mia"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "Mi tarjeta");

		Activity a = abrirTarjeta(tarjeta, false, 0);
		assertEquals(View.VISIBLE, visible(a, R.id.idButtonTarjetaModificar));
		assertEquals(View.VISIBLE, visible(a, R.id.idButtonTarjetaEnviarPromo));
		assertEquals(View.VISIBLE, visible(a, R.id.idButtonTarjetaPremium));
		assertEquals(View.GONE, visible(a, R.id.idButtonTarjetaFavorito));

		// Modificar abre la edición con la tarjeta; sin premium, promo y premium llevan a activarlo
		Pantallas.pulsar(a, R.id.idButtonTarjetaModificar);
		Intent editar = Pantallas.lanzado(a);
		assertEquals(es.tordavan.func_editar_tordavan.EditarTordavanActivity.class.getName(), editar.getComponent().getClassName());
		// The card goes to the edit screen under the textParamTordavan extra.
		assertTrue(editar.hasExtra(s(R.string.textParamTordavan)));
		Pantallas.pulsar(a, R.id.idButtonTarjetaEnviarPromo);
		assertEquals(es.tordavan.func_premium.ActivarTordavanPremiumActivity.class.getName(),
				Pantallas.lanzado(a).getComponent().getClassName());
		// Without premium, this button also leads to premium activation.
		Pantallas.pulsar(a, R.id.idButtonTarjetaPremium);
		assertEquals(es.tordavan.func_premium.ActivarTordavanPremiumActivity.class.getName(),
				Pantallas.lanzado(a).getComponent().getClassName());
	}

	@Test
	public void elFavoritoSeGuardaYSeQuitaEnElServidor() throws Exception {
		JSONObject tarjeta = Datos.tarjeta(otroUsuario(), Datos.unico("fav"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "Amigo");
		// The idCode is kept so it can be matched against the server's favorites list.
		long idCode = tarjeta.getLong(s(R.string.textWSCodeWsVoFieldIdCode));
		long yo = Datos.usuarioConSesion();
		Activity a = abrirTarjeta(tarjeta, false, 0);
		ToggleButton favorito = (ToggleButton) a.findViewById(R.id.idButtonTarjetaFavorito);
		assertFalse(favorito.isChecked());

		// Each tap saves or removes the favorite in the background. The wait lets the toggle state
		// and the server list settle before the check.
		favorito.performClick();
		Pantallas.esperarTareas();
		assertTrue(favorito.isChecked());
		// The equality needs exactly this one id, so the session user must have had no other
		// favorites.
		assertEquals(List.of(idCode), favoritosEnServidor(yo));

		favorito.performClick();
		Pantallas.esperarTareas();
		assertFalse(favorito.isChecked());
		// After the second tap the list is empty again.
		assertEquals(List.of(), favoritosEnServidor(yo));
	}

	@Test
	public void quitarUnFavoritoQueYaNoExisteAvisaYSigueMarcado() throws Exception {
		JSONObject tarjeta = Datos.tarjeta(otroUsuario(), Datos.unico("fav"), R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "Amigo");
		Datos.usuarioConSesion();
		// La lista de favoritos de la que viene ya no está al día: ese favorito no existe
		Activity a = abrirTarjeta(tarjeta, true, 999999);
		ToggleButton favorito = (ToggleButton) a.findViewById(R.id.idButtonTarjetaFavorito);
		// The isInFavorite extra alone makes the toggle start checked, even though the given
		// favorite id does not exist on the server.
		assertTrue(favorito.isChecked());

		favorito.performClick();
		Pantallas.esperarTareas();
		// The screen reports the failure with this dialog id, 10601.
		assertEquals(Integer.valueOf(601 + 10000), shadowOf(a).getLastShownDialogId());
		assertEquals(s(R.string.textTarjetaDialogoErrorFavoritoProducidoWSUserFavoriteNoExiste),
				shadowOf((AlertDialog) Pantallas.dialogo(a)).getMessage().toString());
		// When the removal fails, the toggle stays checked, so the screen and the server do not
		// disagree.
		assertTrue(favorito.isChecked());
	}

	@Test
	public void compartirAbreElSelectorYCopiaElEnlace() throws Exception {
		String nick = Datos.unico("comp");
		JSONObject tarjeta = Datos.tarjeta(otroUsuario(), nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "Amigo");
		Datos.usuarioConSesion();
		Activity a = abrirTarjeta(tarjeta, false, 0);

		Pantallas.pulsar(a, R.id.idButtonTarjetaCompartir);
		// Sharing starts a chooser that wraps an ACTION_SEND intent.
		Intent selector = Pantallas.lanzado(a);
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent enviar = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, enviar.getAction());
		// The link is the share URL prefix followed by the nick without "&". The subject and the
		// copied message instead use " &" plus the nick.
		String enlace = s(R.string.textTarjetaCompartirUrlInicio) + nick;
		assertEquals(enlace, enviar.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(s(R.string.textTarjetaCompartirTitulo) + " &" + nick, enviar.getStringExtra(Intent.EXTRA_SUBJECT));
		// Besides sending, sharing also copies a message to the clipboard, with the link in
		// parentheses at the end.
		assertEquals(s(R.string.textTarjetaCompartirMensaje) + " &" + nick + " (" + enlace + ")", portapapeles());
	}
}
