/*
 * Runs the response parsers against real replies fetched through ComunicacionWS, and against null
 * and empty JSON. The get and post helpers send one request each and return the raw JSONObject,
 * whether it is a success or an error. That object goes with the application context into a
 * *DatosServidor constructor, and the tests read only its error code and data getters. Accounts
 * and cards are created first through Datos with Datos.unico names. The last two tests also check
 * how the tarjetero sorts favourites by card type, and how MisDatosDatosServidor sends rows that
 * still have provisional negative ids.
 */
package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.func_mis_tordavan.MisTarjetasListadoDatosServidor;

/**
 * Los analizadores de las respuestas (*DatosServidor, ErroresComunicacion) sobre las respuestas de
 * error que da el servidor sustituto, sobre una respuesta nula o vacía, y las reglas propias del
 * tarjetero (reparto por tipo) y de "mis datos" (ids provisionales).
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Each parser receives this context along with the reply.
	 */
	private final Context contexto = RuntimeEnvironment.getApplication();

	/** La respuesta del servidor tal cual, sea correcta o de error. */
	private static JSONObject get(int url, String... claveValor) {
		List<NameValuePair> parametros = new ArrayList<>();
		// claveValor alternates key and value, so ("idCode", "999999") gives one pair; an odd
		// count throws on the missing value.
		for (int i = 0; i < claveValor.length; i += 2) {
			parametros.add(new BasicNameValuePair(claveValor[i], claveValor[i + 1]));
		}
		// getDatosServidor returns the reply this instance kept from its send, so each request
		// uses a new instance.
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet(parametros, s(url));
		return ws.getDatosServidor();
	}

	private static JSONObject post(int url, JSONObject cuerpo) {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosPost(cuerpo, s(url));
		return ws.getDatosServidor();
	}

	private static JSONObject favorito(long idUser, long idCode) throws Exception {
		// The favourite and bookmark ids go as JSON null; the server assigns them, as
		// tarjeteroRepartePorTipo checks.
		return new JSONObject()
				.put(s(R.string.textWSUserFavoriteWsVoFieldIdUser), idUser)
				.put(s(R.string.textWSUserFavoriteWsVoFieldIdCode), idCode)
				.put(s(R.string.textWSUserFavoriteWsVoFieldIdUserFavorite), JSONObject.NULL)
				.put(s(R.string.textWSUserFavoriteWsVoFieldIdUserBookmark), JSONObject.NULL);
	}

	@Test
	public void respuestasDeErrorDelServidor() throws Exception {
		String email = Datos.unico("par") + "@ejemplo.es";
		long idUser = Datos.registrar(email, "clave1");
		String nick = Datos.unico("par");
		Datos.tarjeta(idUser, nick, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Ana", "");
		// nadie is the id that the user and card lookups below must not find, and each of them
		// then leaves its data null.
		String nadie = "999999";

		JSONObject cuenta = new JSONObject()
				.put(s(R.string.textWSAccountCreationWsVoFieldName), "Ana")
				.put(s(R.string.textWSAccountCreationWsVoFieldEmail), email)
				.put(s(R.string.textWSAccountCreationWsVoFieldPassword), MenuInicioActivity.sha256("clave1"));
		// The email was registered just above, so this is a second account with the same email,
		// and the parser must surface the server's 203.
		assertEquals(203, new RegistroDatosServidor(post(R.string.textWSCreateAccountUrl, cuenta), contexto).getErrorCode());

		JSONObject repetida = new JSONObject()
				.put(s(R.string.textWSCodeWsVoFieldIdUser), idUser)
				.put(s(R.string.textWSCodeWsVoFieldCode), "&" + nick)
				.put(s(R.string.textWSCodeWsVoFieldCodeType), s(R.string.textWSCodeWsVoValueCodeTypeVCardCompany));
		// The code already exists from Datos.tarjeta and is asked for again as a company card;
		// this parser returns its code boxed, hence intValue.
		assertEquals(402, new CrearTarjetaDatosServidor(post(R.string.textWSCreateTordavanUrl, repetida), contexto).getErrorCode().intValue());

		TarjetaDatosServidor tarjeta = new TarjetaDatosServidor(
				get(R.string.textWSLoadTordavanUrl, s(R.string.textWSLoadTordavanInputFieldIdCode), nadie), contexto);
		assertEquals(401, tarjeta.getErrorCode());
		// An error reply leaves the data object null instead of partly filled.
		assertNull(tarjeta.getCodeWsVo());

		TarjetaFavoritosDatosServidor favorito = new TarjetaFavoritosDatosServidor(
				post(R.string.textWSAddTordavanToUserBookmarkUrl, favorito(idUser, 999999)), contexto);
		assertEquals(401, favorito.getErrorCode());
		assertNull(favorito.getUserFavoriteWsVo());

		TarjeteroDatosServidor tarjetero = new TarjeteroDatosServidor(
				get(R.string.textWSSearchMyFavoritesUrl, s(R.string.textWSSearchMyFavoritesInputFieldIdUser), nadie), contexto);
		assertEquals(201, tarjetero.getErrorCode());
		assertNull(tarjetero.getListVoPersonales());

		MisDatosDatosServidor misDatos = new MisDatosDatosServidor(
				get(R.string.textWSLoadAccountUrl, s(R.string.textWSLoadAccountInputFieldIdUser), nadie), contexto);
		assertEquals(201, misDatos.getErrorCode());
		assertNull(misDatos.getUserAccountWsVo());

		MisTarjetasListadoDatosServidor misTarjetas = new MisTarjetasListadoDatosServidor(
				get(R.string.textWSSearchMyTordavanUrl, s(R.string.textWSSearchMyTordavanInputFieldIdUSer), nadie), contexto);
		assertEquals(201, misTarjetas.getErrorCode());
		assertNull(misTarjetas.getListPersonales());

		ResultadoBusquedaDatosServidor busqueda = new ResultadoBusquedaDatosServidor(
				get(R.string.textWSSearchTordavanUrl, s(R.string.textWSSearchTordavanInputFieldMetadata), nick,
						s(R.string.textWSSearchTordavanInputFieldIdUSer), "abc"), contexto);
		// The user id abc is not numeric, and the server answers 101 here, a different code from
		// the 201 of an unknown user.
		assertEquals(101, busqueda.getErrorCode());
		assertNull(busqueda.getListPersonales());

		// Cada código que contesta el servidor tiene su propio texto en la aplicación.
		JSONObject sinUsuario = get(R.string.textWSLoadAccountUrl, s(R.string.textWSLoadAccountInputFieldIdUser), nadie);
		// The reply for an unknown account maps to the text for 201, and a code with no text of
		// its own, such as 999, falls back to the default message.
		assertEquals(s(R.string.textMensajeWSErrorCode201), new ErroresComunicacion(sinUsuario, contexto).getErrorMessage());
		assertEquals(s(R.string.textMensajeWSErrorDefault), new ErroresComunicacion(new JSONObject().put("errorCode", 999), contexto).getErrorMessage());
	}

	@Test
	public void respuestaNulaOVaciaNoTraeDatos() {
		// null and an empty object must behave alike: each parser reports -1 and no data instead
		// of throwing.
		for (JSONObject vacia : new JSONObject[] { null, new JSONObject() }) {
			assertEquals(-1, new RegistroDatosServidor(vacia, contexto).getErrorCode());
			assertEquals(-1, new CrearTarjetaDatosServidor(vacia, contexto).getErrorCode().intValue());
			TarjetaDatosServidor tarjeta = new TarjetaDatosServidor(vacia, contexto);
			assertEquals(-1, tarjeta.getErrorCode());
			assertNull(tarjeta.getCodeWsVo());
			TarjetaFavoritosDatosServidor favorito = new TarjetaFavoritosDatosServidor(vacia, contexto);
			assertEquals(-1, favorito.getErrorCode());
			assertNull(favorito.getUserFavoriteWsVo());
			TarjeteroDatosServidor tarjetero = new TarjeteroDatosServidor(vacia, contexto);
			assertEquals(-1, tarjetero.getErrorCode());
			assertNull(tarjetero.getListVoEmpresa());
			MisDatosDatosServidor misDatos = new MisDatosDatosServidor(vacia, contexto);
			assertEquals(-1, misDatos.getErrorCode());
			assertNull(misDatos.getUserAccountWsVo());
			MisTarjetasListadoDatosServidor misTarjetas = new MisTarjetasListadoDatosServidor(vacia, contexto);
			assertEquals(-1, misTarjetas.getErrorCode());
			assertNull(misTarjetas.getListEmpresa());
			ResultadoBusquedaDatosServidor busqueda = new ResultadoBusquedaDatosServidor(vacia, contexto);
			assertEquals(-1, busqueda.getErrorCode());
			assertNull(busqueda.getListEmpresa());
			ErroresComunicacion error = new ErroresComunicacion(vacia, contexto);
			assertEquals(-1, error.getErrorCode());
			// At -1 ErroresComunicacion gives no message at all, not even the default one.
			assertNull(error.getErrorMessage());
		}
	}

	@Test
	public void tarjeteroRepartePorTipo() throws Exception {
		long duena = Datos.registrar(Datos.unico("tje") + "@ejemplo.es", "clave1");
		// duena owns the cards and idUser only bookmarks them, so the tarjetero lists cards that
		// belong to another account.
		long idUser = Datos.registrar(Datos.unico("tje") + "@ejemplo.es", "clave1");
		int[] tipos = { R.string.textWSCodeWsVoValueCodeTypeAddressBook, R.string.textWSCodeWsVoValueCodeTypeVCardProfesional,
				R.string.textWSCodeWsVoValueCodeTypeVCardCompany };
		for (int tipo : tipos) {
			// Each card is named with its own type string, so its name later shows which list it
			// landed in.
			JSONObject tarjeta = Datos.tarjeta(duena, Datos.unico("tje"), tipo, s(tipo), "");
			TarjetaFavoritosDatosServidor anadido = new TarjetaFavoritosDatosServidor(post(R.string.textWSAddTordavanToUserBookmarkUrl,
					favorito(idUser, tarjeta.getLong(s(R.string.textWSCodeWsVoFieldIdCode)))), contexto);
			assertEquals(0, anadido.getErrorCode());
			// The server gave the new favourite a positive id.
			assertTrue(anadido.getUserFavoriteWsVo().getIdUserFavorite() > 0);
		}

		// Un elemento de otro tipo se descarta y uno que no es un objeto se salta.
		JSONObject respuesta = get(R.string.textWSSearchMyFavoritesUrl, s(R.string.textWSSearchMyFavoritesInputFieldIdUser), idUser + "");
		JSONArray lista = respuesta.getJSONArray(s(R.string.textWSSearchMyFavoritesOutputFieldUserFavoriteSearchWsVoList));
		// The copy through toString keeps the first entry untouched while the copy's type becomes
		// OTRO.
		lista.put(new JSONObject(lista.getJSONObject(0).toString()).put(s(R.string.textWSCodeSearchWsVoFieldCodeType), "OTRO"));
		lista.put("no es un objeto");

		TarjeteroDatosServidor tarjetero = new TarjeteroDatosServidor(respuesta, contexto);
		assertEquals(0, tarjetero.getErrorCode());
		// Three records, although the array now holds five entries.
		assertEquals(3, tarjetero.getNumberOfRecordsFound());
		assertEquals(s(tipos[0]), tarjetero.getListVoPersonales().get(0).getName());
		assertEquals(s(tipos[1]), tarjetero.getListVoProfesionales().get(0).getName());
		assertEquals(s(tipos[2]), tarjetero.getListVoEmpresa().get(0).getName());
		// The sum shows that neither the OTRO entry nor the string went into any of the three
		// lists.
		assertEquals(3, tarjetero.getListVoPersonales().size() + tarjetero.getListVoProfesionales().size() + tarjetero.getListVoEmpresa().size());
	}

	@Test
	public void misDatosGuardaLosIdsProvisionalesYLosEnviaComoNull() throws Exception {
		long idUser = Datos.registrar(Datos.unico("mis") + "@ejemplo.es", "clave1");
		String telefono = s(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumPhone);
		String correo = s(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumEmail);
		// Loads the newly registered account, so that the parser holds an account object the edits
		// below can change.
		MisDatosDatosServidor datos = new MisDatosDatosServidor(
				get(R.string.textWSLoadAccountUrl, s(R.string.textWSLoadAccountInputFieldIdUser), idUser + ""), contexto);

		// Filas nuevas con los ids negativos de la pantalla (pasados de -128, donde == falla).
		datos.insertarDatosExtraInfo(telefono, "Móvil", "600000000", -200L, idUser, contexto);
		datos.insertarDatosExtraInfo(correo, "Trabajo", "a@ejemplo.es", -201L, idUser, contexto);
		datos.insertarDatosDireccion("Casa", "España", null, null, "Soria", "42001", "Calle", "Mayor", null, "1", null, null, null,
				-202L, idUser, contexto);
		// The edits find the just-inserted rows by their provisional ids: the phone gets a new
		// value, the email row is removed and the address moves to Burgos.
		datos.modificarDatosExtraInfo(telefono, "Casa", "975000000", Long.valueOf(-200L), contexto);
		datos.eliminarDatosExtraInfo(correo, Long.valueOf(-201L), contexto);
		datos.modificarDatosDireccion("Casa", "España", null, null, "Burgos", "09001", "Calle", "Mayor", null, "1", null, null, null,
				Long.valueOf(-202L), contexto);

		// In the payload the negative ids are written as JSON null, so that the server creates
		// those rows.
		JSONObject envio = datos.getJSONUserAccountWsVoEnvio(contexto);
		JSONObject cuenta = envio.getJSONObject(s(R.string.textWSUpdateAccountInputFieldUserAccountWsVo));
		JSONObject fila = cuenta.getJSONArray(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList)).getJSONObject(0);
		assertTrue(fila.isNull(s(R.string.textWSUserExtraInfoWsVoFieldIdUserExtraInfo)));
		assertEquals("975000000", fila.getString(s(R.string.textWSUserExtraInfoWsVoFieldValue)));
		// The email row, inserted and then deleted before any send, leaves nothing in the payload.
		assertEquals(0, cuenta.getJSONArray(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoEmailList)).length());
		assertTrue(cuenta.getJSONArray(s(R.string.textWSuserAccountWsVoFieldUserAddressWsVoList)).getJSONObject(0)
				.isNull(s(R.string.textWSUserAddressWsVoFieldIdUserAddress)));

		// El servidor da ids nuevos; al volver a enviar, los ids reales se conservan.
		MisDatosDatosServidor guardados = new MisDatosDatosServidor(post(R.string.textWSUpdateAccountUrl, envio), contexto);
		assertEquals(0, guardados.getErrorCode());
		Long idTelefono = guardados.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().get(0).getIdUserExtraInfo();
		// After saving, the phone row carries a positive id given by the server, and the address
		// keeps the Burgos edit.
		assertTrue(idTelefono > 0);
		assertEquals("Burgos", guardados.getUserAccountWsVo().getUserAddressWsVoList().get(0).getCityDesc());
		// This time the row has a real id, which must be sent unchanged, so the reply keeps the
		// same id with the new number.
		guardados.modificarDatosExtraInfo(telefono, "Casa", "975111111", Long.valueOf(idTelefono.longValue()), contexto);
		MisDatosDatosServidor otraVez = new MisDatosDatosServidor(
				post(R.string.textWSUpdateAccountUrl, guardados.getJSONUserAccountWsVoEnvio(contexto)), contexto);
		MisDatosDatosServidor.UserExtraInfoWsVo fijo = otraVez.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().get(0);
		assertEquals(idTelefono, fijo.getIdUserExtraInfo());
		assertEquals("975111111", fijo.getValue());
	}
}
