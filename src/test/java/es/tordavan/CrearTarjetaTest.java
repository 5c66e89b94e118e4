package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import es.tordavan.func_mis_tordavan.MisTordavanActivity;

/**
 * Crear una tarjeta desde "Mis tarjetas": sus datos (nuevos o de "mis datos"), la foto y la
 * publicación en el servidor; las reglas del nick y el nick ya usado.
 */
@RunWith(RobolectricTestRunner.class)
public class CrearTarjetaTest {

	/** La aplicación guarda la sesión en campos estáticos, que duran entre pruebas: se cierra. */
	@After
	public void cerrarSesion() {
		Datos.sinSesion();
	}

	/** El mensaje del diálogo que se ve, o null. */
	private static String mensajeDialogo(Activity a) {
		AlertDialog dialogo = (AlertDialog) Pantallas.dialogo(a);
		return dialogo == null ? null : shadowOf(dialogo).getMessage().toString();
	}

	/** El usuario escribe el nick y pasa al campo siguiente (el nick pierde el foco). */
	private static void escribirNick(Activity a, int idCampo, String nick) {
		EditText campo = (EditText) a.findViewById(idCampo);
		campo.setText(nick);
		campo.getOnFocusChangeListener().onFocusChange(campo, false);
	}

	/** Una foto hecha por la prueba, devuelta como la galería a la pantalla que la pidió. */
	private static void elegirFoto(Activity crear, int idImagen, int ancho, int alto) {
		Bitmap foto = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		foto.eraseColor(Color.BLUE);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		foto.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri uri = Uri.parse("content://media/external/images/media/" + Datos.unico(""));
		shadowOf(crear.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));

		Pantallas.pulsar(crear, idImagen);
		Intent galeria = Pantallas.lanzado(crear);
		assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
		shadowOf(crear).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** La imagen que sirve el servidor para ese logo, decodificada. */
	private static Bitmap imagenServida(String logoUrl) throws Exception {
		HttpURLConnection conexion = (HttpURLConnection) new URL(s(R.string.textComunicacionWSDirBase) + logoUrl + "big.jpg").openConnection();
		assertEquals(200, conexion.getResponseCode());
		try (InputStream entrada = conexion.getInputStream()) {
			return BitmapFactory.decodeStream(entrada);
		}
	}

	private static JSONObject primero(JSONObject tarjeta, int lista) throws Exception {
		JSONArray elementos = tarjeta.getJSONArray(s(lista));
		assertEquals(1, elementos.length());
		return elementos.getJSONObject(0);
	}

	@Test
	public void tarjetaPersonalConDatosYFotoSePublica() throws Exception {
		long idUser = Datos.usuarioConSesion();
		// "Mis datos" del usuario: un teléfono guardado, que se ofrecerá al insertar teléfonos.
		JSONObject telefono = new JSONObject().put(s(R.string.textWSUserExtraInfoWsVoFieldDescription), "Móvil")
				.put(s(R.string.textWSUserExtraInfoWsVoFieldValue), "600111222");
		Datos.guardarCuenta(idUser, new JSONObject().put(s(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList),
				new JSONArray().put(telefono)));

		Activity busqueda = Robolectric.buildActivity(BusquedaActivity.class).setup().get();
		Pantallas.pulsar(busqueda, R.id.idButtonMenuPieMisTordavan);
		MisTordavanActivity mis = Pantallas.siguiente(busqueda);
		Pantallas.esperarTareas();
		Pantallas.pulsar(mis, R.id.idButtonMisTordavanCrearTordavan);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity crear = Pantallas.siguiente(mis);
		Pantallas.esperarTareas();

		String nick = Datos.unico("ana");
		escribirNick(crear, R.id.idEditCrearTarjPersNickTarjeta, nick);
		assertEquals("&" + nick, ((EditText) crear.findViewById(R.id.idEditCrearTarjPersNickTarjeta)).getText().toString());
		Pantallas.escribir(crear, R.id.idEditCrearTarjPersNombre, "Ana");
		Pantallas.escribir(crear, R.id.idEditCrearTarjPersApellidos, "Pérez");
		Pantallas.escribir(crear, R.id.idEditCrearTarjDatosDescripcion, "Fotógrafa");

		// Teléfono de "mis datos": el diálogo de origen, la opción de datos guardados y su lista.
		Pantallas.pulsar(crear, R.id.idLinearLayoutInsertarTelefono);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity misDatos = Pantallas.siguiente(crear);
		assertTrue(misDatos instanceof CrearTarjetaInsertarMisDatosActivity);
		((ViewGroup) misDatos.findViewById(R.id.idLinearLayoutDatosMisDatos)).getChildAt(0).performClick();
		Pantallas.pulsar(misDatos, R.id.idButtonCrearTarjInsertMisDatosAceptar);
		Pantallas.devolver(crear, misDatos);

		// Correo nuevo (sin correos guardados se abre directamente la pantalla del dato).
		Pantallas.pulsar(crear, R.id.idLinearLayoutInsertarEmail);
		Activity correo = Pantallas.siguiente(crear);
		Pantallas.escribir(correo, R.id.idEditCrearTarjInsertDatosCampoEtiqueta, "Trabajo");
		Pantallas.escribir(correo, R.id.idEditCrearTarjInsertDatosCampoDato, "ana@foto.es");
		Pantallas.pulsar(correo, R.id.idButtonCrearTarjInsertDatosAceptar);
		Pantallas.devolver(crear, correo);

		Pantallas.pulsar(crear, R.id.idLinearLayoutInsertarDireccion);
		Activity direccion = Pantallas.siguiente(crear);
		Pantallas.escribir(direccion, R.id.idEditCrearTarjInsertDatosDireccionDescripcion, "Estudio");
		Pantallas.escribir(direccion, R.id.idEditCrearTarjInsertDatosDireccionPais, "España");
		Pantallas.escribir(direccion, R.id.idEditCrearTarjInsertDatosDireccionNombreVia, "Mayor");
		Pantallas.escribir(direccion, R.id.idEditCrearTarjInsertDatosDireccionCiudad, "Zaragoza");
		Pantallas.pulsar(direccion, R.id.idButtonCrearTarjInsertDatosDireccionAceptar);
		Pantallas.devolver(crear, direccion);

		Pantallas.pulsar(crear, R.id.idLinearLayoutInsertarSocial);
		Activity social = Pantallas.siguiente(crear);
		Pantallas.escribir(social, R.id.idEditCrearTarjInsertDatosSocialCampoTw, "@anafoto");
		Pantallas.pulsar(social, R.id.idButtonCrearTarjInsertDatosSocialAceptar);
		Pantallas.devolver(crear, social);

		elegirFoto(crear, R.id.idImgCrearTarjPersImagenTarjeta, 40, 30);

		assertTrue(crear.findViewById(R.id.idButtonCrearTarjPersPublicar).isEnabled());
		Pantallas.pulsar(crear, R.id.idButtonCrearTarjPersPublicar);
		Pantallas.esperarTareas();
		AlertDialog publicada = (AlertDialog) Pantallas.dialogo(crear);
		assertEquals(s(R.string.textCrearTarjDialogoEnvioDatosCorrectoMensaje), shadowOf(publicada).getMessage());
		publicada.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Pantallas.devolver(mis, crear);

		// "Mis tarjetas" se abre de nuevo con la tarjeta nueva.
		Activity misOtraVez = Pantallas.siguiente(mis);
		Pantallas.esperarTareas();
		assertTrue(Pantallas.describir(misOtraVez).contains("&" + nick));

		// En el servidor: la tarjeta personal con sus datos y la foto, que el servidor sirve.
		JSONObject tarjeta = tarjetaPorNick(idUser, nick);
		assertEquals(s(R.string.textWSCodeWsVoValueCodeTypeAddressBook), tarjeta.getString(s(R.string.textWSCodeWsVoFieldCodeType)));
		assertEquals("Pérez", tarjeta.getString(s(R.string.textWSCodeWsVoFieldSurName)));
		assertFalse(tarjeta.getBoolean(s(R.string.textWSCodeWsVoFieldIsPublic)));
		assertEquals("600111222", primero(tarjeta, R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList).getString(s(R.string.textWSCodeExtraInfoWsVoFieldValue)));
		assertEquals("ana@foto.es", primero(tarjeta, R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoEmailList).getString(s(R.string.textWSCodeExtraInfoWsVoFieldValue)));
		assertEquals("Zaragoza", primero(tarjeta, R.string.textWSCodeWsVoFieldCodeAddressWsVoList).getString(s(R.string.textWSCodeAddressWsVoFieldCityDesc)));
		assertEquals("@anafoto", primero(tarjeta, R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSocialNetList).getString(s(R.string.textWSCodeExtraInfoWsVoFieldValue)));
		Bitmap foto = imagenServida(tarjeta.getString(s(R.string.textWSCodeWsVoFieldUserLogoUrl)));
		assertEquals(40, foto.getWidth());
		assertEquals(30, foto.getHeight());
	}

	@Test
	public void reglasDelNickYNickYaUsado() throws Exception {
		long otro = Datos.registrar(Datos.unico("otro") + "@ejemplo.es", "clave1");
		String usado = Datos.unico("usado");
		Datos.tarjeta(otro, usado, R.string.textWSCodeWsVoValueCodeTypeAddressBook, "Luis", "");
		Datos.usuarioConSesion();
		Activity crear = Robolectric.buildActivity(CrearTarjetaPersonalActivity.class).setup().get();
		Pantallas.esperarTareas();
		View publicar = crear.findViewById(R.id.idButtonCrearTarjPersPublicar);
		EditText campo = (EditText) crear.findViewById(R.id.idEditCrearTarjPersNickTarjeta);
		String longitud = s(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaMensaje);

		// Tres letras: publicar sigue apagado y al salir del campo se avisa de la longitud.
		campo.setText("abc");
		assertFalse(publicar.isEnabled());
		escribirNick(crear, R.id.idEditCrearTarjPersNickTarjeta, "abc");
		assertEquals(longitud, mensajeDialogo(crear));
		Pantallas.dialogo(crear).dismiss();
		// Con el "&" que se antepone llega a cuatro y publicar se enciende, pero al publicar el
		// "&" cuenta y vuelve el aviso de longitud, sin enviar nada.
		assertEquals("&abc", campo.getText().toString());
		assertTrue(publicar.isEnabled());
		Pantallas.pulsar(crear, R.id.idButtonCrearTarjPersPublicar);
		assertEquals(longitud, mensajeDialogo(crear));
		Pantallas.dialogo(crear).dismiss();

		// Caracteres no admitidos (un espacio, un segundo "&"): aviso y publicar apagado.
		for (String malo : new String[] { "ana lopez", "&&analopez" }) {
			escribirNick(crear, R.id.idEditCrearTarjPersNickTarjeta, malo);
			assertEquals(s(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaMensaje), mensajeDialogo(crear));
			Pantallas.dialogo(crear).dismiss();
			assertFalse(publicar.isEnabled());
		}

		// Un nick válido pero ya usado: el servidor contesta 402 y se muestra su diálogo.
		escribirNick(crear, R.id.idEditCrearTarjPersNickTarjeta, usado.toUpperCase());
		Pantallas.pulsar(crear, R.id.idButtonCrearTarjPersPublicar);
		Pantallas.esperarTareas();
		assertEquals(Integer.valueOf(402), shadowOf(crear).getLastShownDialogId());
		assertEquals(s(R.string.textCrearTarjDialogoErrorProducidoWSCodeExisteMensaje), mensajeDialogo(crear));
		assertFalse(crear.isFinishing());

		// Cuatro caracteres con el foco aún en el campo (sin "&"): se publica.
		campo.setText(Integer.toString(36 * 36 * 36 + new Random().nextInt(35 * 36 * 36 * 36), 36));
		Pantallas.pulsar(crear, R.id.idButtonCrearTarjPersPublicar);
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textCrearTarjDialogoEnvioDatosCorrectoMensaje), mensajeDialogo(crear));
	}

	@Test
	public void tarjetaProfesionalConSoloElLogoDeEmpresa() throws Exception {
		long idUser = Datos.usuarioConSesion();
		Activity crear = Robolectric.buildActivity(CrearTarjetaProfesionalActivity.class).setup().get();
		Pantallas.esperarTareas();
		String nick = Datos.unico("pro");
		escribirNick(crear, R.id.idEditCrearTarjProfesionalNickTarjeta, nick);
		Pantallas.escribir(crear, R.id.idEditCrearTarjProfesionalNombre, "Ana");
		Pantallas.escribir(crear, R.id.idEditCrearTarjProfesionalApellido, "Ruiz");
		Pantallas.escribir(crear, R.id.idEditCrearTarjProfesionalRoll, "Gerente");
		Pantallas.escribir(crear, R.id.idEditCrearTarjProfesionalNombreEmpresa, "Talleres Ruiz");
		Pantallas.escribir(crear, R.id.idEditCrearTarjProfesionalTipoEmpresa, "Taller");
		// Solo la imagen de empresa: va sola como imagen secundaria.
		elegirFoto(crear, R.id.idImgCrearTarjProfesionalImagenEmpresaTarjeta, 50, 20);

		Pantallas.pulsar(crear, R.id.idButtonCrearTarjProfesionalPublicar);
		Pantallas.esperarTareas();
		assertEquals(s(R.string.textCrearTarjDialogoEnvioDatosCorrectoMensaje), mensajeDialogo(crear));

		JSONObject tarjeta = tarjetaPorNick(idUser, nick);
		assertEquals(s(R.string.textWSCodeWsVoValueCodeTypeVCardProfesional), tarjeta.getString(s(R.string.textWSCodeWsVoFieldCodeType)));
		assertEquals("Talleres Ruiz", tarjeta.getString(s(R.string.textWSCodeWsVoFieldCompany)));
		assertEquals("Gerente", tarjeta.getString(s(R.string.textWSCodeWsVoFieldCompanyRole)));
		assertTrue(tarjeta.isNull(s(R.string.textWSCodeWsVoFieldUserLogoUrl)));
		Bitmap logo = imagenServida(tarjeta.getString(s(R.string.textWSCodeWsVoFieldCompanyLogoUrl)));
		assertEquals(50, logo.getWidth());
	}

	/** El botón de publicar de la tarjeta profesional empieza en gris, como sus hermanas. */
	@Test
	public void publicarProfesionalEmpiezaGris() {
		Activity crear = Robolectric.buildActivity(CrearTarjetaProfesionalActivity.class).setup().get();
		Button publicar = (Button) crear.findViewById(R.id.idButtonCrearTarjProfesionalPublicar);
		assertFalse(publicar.isEnabled());
		assertEquals(crear.getResources().getColor(R.color.gris), publicar.getCurrentTextColor());
	}

	/** La tarjeta del usuario con ese nick, tal como la guarda el servidor. */
	private static JSONObject tarjetaPorNick(long idUser, String nick) throws Exception {
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosGet(s(R.string.textWSLoadTordavanByCodeUrl) + "?" + s(R.string.textWSLoadTordavanByCodeInputFieldCode) + "=" + nick);
		JSONObject tarjeta = ws.getDatosServidor().getJSONObject(s(R.string.textWSLoadTordavanByCodeOutputFieldCodeWsVo));
		assertEquals(idUser, tarjeta.getLong(s(R.string.textWSCodeWsVoFieldIdUser)));
		return tarjeta;
	}
}
