/*
 * Builds a personal card from a form and publishes it to a web service. onCreate wires the
 * nickname field, the photo picker and eight insert options, and when preferences hold a user id
 * it starts a background fetch that fills datosServidorMisDatos with the account's saved data.
 * Each insert option either offers a choice between new and saved data or opens a child screen
 * directly, and onActivityResult turns the returned extras into rows inside per-category
 * containers, keeping each row's values in view tags. Publishing runs on an AsyncTask:
 * crearJSONObjectTarjeta reads those rows, tags and social text views back into one JSON object,
 * and publicarTarjeta sends it, as multipart with a JPEG when a photo was picked. The reply string
 * then selects which managed dialog is shown.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.tordavan.opciones.OpcionesPreferenceActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase adaptada para android de un objecto encargado de las creación de un
 * nueva tarjeta para un usuario.
 * 
 */
public class CrearTarjetaPersonalActivity extends Activity implements
		View.OnClickListener {

	/* Identificadores para los diálogos de la actividad. */
	private static final int DIALOGO_ENVIO_DATOS = 1;
	/**
	 * These ids are keys for the activity's managed dialogs: showDialog builds each dialog once
	 * through onCreateDialog and reuses it until removeDialog is called for that id, so every
	 * value in this group must differ from every other one.
	 */
	private static final int DIALOGO_ENVIO_DATOS_CORRECTO = 2;
	private static final int DIALOGO_ERROR_COMUNICACION = 3;
	private static final int DIALOGO_INSERTAR_DATOS_TELEFONO = 4;
	private static final int DIALOGO_INSERTAR_DATOS_EMAIL = 5;
	private static final int DIALOGO_INSERTAR_DATOS_DIRECCION = 6;
	private static final int DIALOGO_INSERTAR_DATOS_SKYPE = 7;
	private static final int DIALOGO_INSERTAR_DATOS_SOCIALES = 8;
	private static final int DIALOGO_INSERTAR_DATOS_WEB = 9;
	private static final int DIALOGO_INSERTAR_DATOS_TORDAVAN = 10;
	private static final int DIALOGO_INSERTAR_DATOS_OTROS = 11;
	/**
	 * Both nickname dialogs are raised from two places, the focus listener when the field loses
	 * focus and onClick when a publish button is pressed, so their texts have to make sense in
	 * both situations.
	 */
	private static final int DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA = 12;
	private static final int DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA = 13;
	/**
	 * These three ids equal error codes returned by the service, because onPostExecute passes
	 * datosServidor.getErrorCode() straight to showDialog. A reply with code 101 therefore opens
	 * the dialog built for 101, while a code with no matching case reaches the default branch of
	 * onCreateDialog, which returns null.
	 */
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_CREAR_TARJ = 100;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_CREAR_TARJ = 101;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_402_CREAR_TARJ = 402; // Code
																					// ya
																					// existe
																					// en
																					// el
																					// sistema.

	// Opciones de la lista del diálogo de origen de los datos.
	private static final int OPCION_INSERTAR_DATOS_NUEVOS = 0;
	/**
	 * Positions of the two entries in the list dialog built from
	 * R.array.textCrearTarjDialogoOrigenDatosOpcion; the list click handler compares the tapped
	 * index against them, so position 0 must be the new-data entry and position 1 the saved-data
	 * entry in that array.
	 */
	private static final int OPCION_INSERTAR_DATOS_GUARDADOS = 1;

	// Códigos de petición de las actividades que se lanzan.
	private static final int OPCION_INSERTAR_DATOS = 1;
	/**
	 * Request codes handed to startActivityForResult; onActivityResult selects its branch by them,
	 * so each must be unique within this group. They share numbers with the list positions above,
	 * but the two groups are compared in different places, so the overlap has no effect.
	 */
	private static final int OPCION_MODIFICAR_DATOS = 2;
	private static final int OPCION_DATOS_SOCIAL = 3;
	private static final int OPCION_INSERTAR_DATOS_DIRECCION = 4;
	private static final int OPCION_MODIFICAR_DATOS_DIRECCION = 5;
	/**
	 * The three saved-data request codes return arrays of values, one element per picked entry,
	 * instead of the single values returned by the insert and modify codes, and onActivityResult
	 * loops over those arrays.
	 */
	private static final int OPCION_INSERTAR_MIS_DATOS = 6;
	private static final int OPCION_INSERTAR_MIS_DATOS_DIRECCION = 7;
	private static final int OPCION_MIS_DATOS_SOCIAL = 8;
	/**
	 * Used for the system content picker that opens when the photo view is tapped; its result is
	 * decoded into bitmapFoto.
	 */
	private static final int OPCION_INSERTAR_IMAGEN = 9;

	/**
	 * Reply parsed from the last publish call. It is assigned inside publicarTarjeta only when the
	 * service answered, and onPostExecute reads its error code only in the service-error branch,
	 * so a communication failure never needs it.
	 */
	private CrearTarjetaDatosServidor datosServidor;
	/**
	 * Saved account data from the server; it is null until AsyncRecuperarMisDatos gets a reply,
	 * and it stays null when no user id is stored or communication fails. Each insert option
	 * checks it and its list before offering saved data, while the saved-data branch in
	 * crearDialogoInsertarDatos reads it without checks, relying on that dialog being reachable
	 * only after those checks passed.
	 */
	private MisDatosDatosServidor datosServidorMisDatos;

	/**
	 * Both publish buttons lead to the same validation and publish path in onClick; only this one
	 * also has its text color switched between gray and white along with its enabled state.
	 */
	private Button botonPublicar; // Boton que hay en la barra de acciones.
	private Button botonPublicar2; // Boton que hay debajo de los datos de la
									// tarjeta.

	private LinearLayout opcionInsertarTelefono;
	private LinearLayout opcionInsertarEmail;
	private LinearLayout opcionInsertarDireccion;
	private LinearLayout opcionInsertarSkype;
	private LinearLayout opcionInsertarSocial;
	private LinearLayout opcionInsertarWeb;
	private LinearLayout opcionInsertarTordavan;
	private LinearLayout opcionInsertarOtros;

	/**
	 * Read only when the JSON is built, where its checked state becomes the card's public flag.
	 */
	private CheckBox checkBockTarjetaPublica;
	/**
	 * Its text is sent as the card code; the focus listener adds a leading ampersand when the
	 * field loses focus and strips it when the field gains focus.
	 */
	private EditText editTextNickTordavan;
	/**
	 * Read once in onCreate from preferences and may be null; it decides whether saved data is
	 * fetched and is written into the card JSON as the owner id.
	 */
	private String idUser;

	private ImageView imageViewFoto;
	/**
	 * Last photo decoded from the picker; the previous one is recycled when a new one replaces it,
	 * and publicarTarjeta compresses this bitmap to JPEG.
	 */
	private Bitmap bitmapFoto;
	/**
	 * Boxed flag that publicarTarjeta tests to choose between the multipart and the plain
	 * endpoint; being a Boolean object, it is null until onCreate sets it to false.
	 */
	private Boolean conFotoPerfil;

	/**
	 * Sets up the form: both publish buttons start disabled until the nickname watcher enables
	 * them, the public checkbox starts unchecked, the photo flag starts false, and the saved-data
	 * fetch starts only when preferences hold a user id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any of the findViewById calls below, since they search the
		// view tree it creates.
		setContentView(R.layout.crear_tarjeta_personal_layout);

		// Añadimos los botones y les definimos su acción Onclik.
		botonPublicar = (Button) findViewById(R.id.idButtonCrearTarjPersPublicar);
		botonPublicar2 = (Button) findViewById(R.id.idButtonCrearTarjPersPublicar2);
		botonPublicar.setOnClickListener(this);
		// Publishing starts disabled; only the TextWatcher turns it on, once the nickname text is
		// at least four characters long and passes validarNickTarjeta.
		botonPublicar.setEnabled(false);
		// Gray text marks the disabled action-bar button; the watcher restores white when it
		// enables the button again.
		botonPublicar.setTextColor(getResources().getColor(R.color.gris));
		botonPublicar2.setOnClickListener(this);
		botonPublicar2.setEnabled(false);

		imageViewFoto = (ImageView) findViewById(R.id.idImgCrearTarjPersImagenTarjeta);

		// Añadimos los check box y le asignamos su valor por defecto.
		checkBockTarjetaPublica = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjDatosTarjetaPublica);

		// Añadimos la acción Onclik a las opciones de instertar datos.
		opcionInsertarTelefono = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarTelefono);
		opcionInsertarEmail = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarEmail);
		opcionInsertarDireccion = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarDireccion);
		opcionInsertarSkype = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarSkype);
		opcionInsertarSocial = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarSocial);
		opcionInsertarWeb = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarWeb);
		opcionInsertarTordavan = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarTordavan);
		opcionInsertarOtros = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarOtros);

		opcionInsertarTelefono.setOnClickListener(this);
		opcionInsertarEmail.setOnClickListener(this);
		opcionInsertarDireccion.setOnClickListener(this);
		opcionInsertarSkype.setOnClickListener(this);
		opcionInsertarSocial.setOnClickListener(this);
		opcionInsertarWeb.setOnClickListener(this);
		opcionInsertarTordavan.setOnClickListener(this);
		opcionInsertarOtros.setOnClickListener(this);

		// Left unchecked, the card is sent with the public flag false unless the user ticks the
		// box before publishing.
		checkBockTarjetaPublica.setChecked(false);

		// Este TextWatcher habilita los botones de publicar solo si el nick
		// tiene al menos 4 caracteres y estos son válidos.
		editTextNickTordavan = (EditText) findViewById(R.id.idEditCrearTarjPersNickTarjeta);

		// Runs after every edit, including the setText calls made by the focus listener. Its
		// length test counts the raw text, so "&abc" (four characters after the listener adds the
		// ampersand) enables the buttons, onClick then shows the length dialog for it, and plain
		// "abc" keeps them disabled.
		final TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The second publish button's container is made visible on any edit;
				// onActivityResult does the same after any accepted result, and nothing in this
				// class hides it again.
				View viewBotonGuardar2 = findViewById(R.id.idViewButtonCrearTarjBotonPublicar2);
				viewBotonGuardar2.setVisibility(View.VISIBLE);

				// Either failing rule disables both buttons. For example "ab" fails on length, and
				// "ab cd" has five characters but contains a space, which the nickname pattern
				// rejects.
				if (s.length() < 4 || !validarNickTarjeta()) {// Deshabilitar
															// el botón.
					botonPublicar.setEnabled(false);
					botonPublicar.setTextColor(getResources().getColor(
							R.color.gris));
					botonPublicar2.setEnabled(false);
				} else {// Habilitar el botón.
					botonPublicar.setEnabled(true);
					botonPublicar.setTextColor(getResources().getColor(
							R.color.blanco));
					botonPublicar2.setEnabled(true);
				}
			}

		};
		// Because the focus listener writes the field with setText, this watcher also re-evaluates
		// the buttons whenever the ampersand is added or removed.
		this.editTextNickTordavan.addTextChangedListener(tw);

		// On losing focus the listener first validates and may show a dialog, then prefixes an
		// ampersand to non-empty text; on gaining focus it strips one leading ampersand so the
		// user edits the bare nickname. Both paths trim the text first, so leaving the field with
		// " ana " stores "&ana".
		this.editTextNickTordavan
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// The trimmed copy is what gets written back at the end, so surrounding
						// spaces are dropped on every focus change, even when no ampersand is
						// added or removed.
						String textEditText = ((EditText) v).getText()
								.toString().trim();
						if (!hasFocus) {// cuando deja de tener el foco
							// The length test uses the untrimmed text; one to three characters
							// show the length dialog. An empty field shows no dialog, because
							// validarNickTarjeta returns true for empty text.
							if (((EditText) v).getText().length() < 4
									&& ((EditText) v).getText().length() != 0) {
								showDialog(DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA);
							} else if (!validarNickTarjeta()) {
								showDialog(DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA);
							}
							// Añadimos el ampersand.
							if (!textEditText.startsWith("&")
									&& textEditText.length() != 0) {
								textEditText = "&" + textEditText;
							}
						} else {// cuando entra en foco.
								// Quitamos el ampersand.
							if (textEditText.startsWith("&")) {
								textEditText = textEditText.substring(1);
							}
						}

						((EditText) v).setText(textEditText);
						((EditText) v).append("");
					}
				});

		// Recuperamos el idUser de la preferencias.
		OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		// The preference activity instance is used here only to call getIdUser with this activity
		// as context.
		idUser = opcionesPref.getIdUser(this);

		// Without a user id the fetch is skipped, datosServidorMisDatos stays null, and every
		// insert option goes straight to the new-data screens.
		if (idUser != null) {
			// Recuperamos los datos del usuario para insertarlos.
			new AsyncRecuperarMisDatos().execute(idUser + "");
		}

		// Reset before the picker can be used; only a successful decode in onActivityResult sets
		// it to true.
		conFotoPerfil = false;

		// Tapping the photo opens the system content picker limited to image types; the chosen
		// item returns under OPCION_INSERTAR_IMAGEN.
		imageViewFoto.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// CATEGORY_OPENABLE limits the picker to items that can be opened as a stream,
				// which the openInputStream call in onActivityResult relies on.
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, OPCION_INSERTAR_IMAGEN);
			} 
		});
	}

	/**
	 * Routes taps by view id. A publish button validates the nickname and then starts the publish
	 * task; each insert option shows its origin dialog when datosServidorMisDatos holds a
	 * non-empty list of that kind and otherwise opens the child screen in insert mode. Ids not
	 * listed fall through and do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.idButtonCrearTarjPersPublicar
				|| v.getId() == R.id.idButtonCrearTarjPersPublicar2) {

			// Here the limit is four, and any leading ampersand is not counted. "&abcd" and
			// "abcd" pass, while "&abc" shows the length dialog. An empty field skips the
			// length dialog.
			if (editTextNickTordavan.getText().toString().replaceFirst("^&", "").length() < 4
					&& editTextNickTordavan.getText().length() != 0) {
				// The dialog only informs the user; no publish task starts in this branch.
				showDialog(DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA);
			} else if (!validarNickTarjeta()) {
				showDialog(DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA);
			} else {
				// The task runs publicarTarjeta off the UI thread, and its onPreExecute puts up a
				// non-cancelable progress dialog over the form while it runs.
				new AsyncPublicarTarjeta().execute(); // Enviamos los datos y
														// mostramos el dialogo
														// de espera.
			}

		} else if (v.getId() == R.id.idLinearLayoutInsertarSocial) {

			// Si ya existen los datos sociales, no tenemos que rellenarlos.
			if (datosServidorMisDatos != null
					&& datosServidorMisDatos.getUserAccountWsVo() != null
					&& datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoSocialNetList() != null
					&& !datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoSocialNetList().isEmpty()) {

				// Se muestran los datos sociales que hay en el servidor.
				showDialog(DIALOGO_INSERTAR_DATOS_SOCIALES);

			} else {
				// The six current social values travel with the intent so the child screen starts
				// from them; the result returns under OPCION_DATOS_SOCIAL, where a missing or
				// empty value clears that network's field.
				Intent intent = new Intent(this,
						CrearTarjetaInsertarDatosSocialActivity.class);

				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroPagFacebook),
						((TextView) findViewById(R.id.idTextInsertarSocialFacebook))
								.getText());
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroPagLinkedIn),
						((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn))
								.getText());
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroPagGooglePlus),
						((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus))
								.getText());
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroPagTuenti),
						((TextView) findViewById(R.id.idTextInsertarSocialTuenti))
								.getText());
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroPagTwitter),
						((TextView) findViewById(R.id.idTextInsertarSocialTwitter))
								.getText());
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroPagFoursquare),
						((TextView) findViewById(R.id.idTextInsertarSocialFoursquare))
								.getText());
				startActivityForResult(intent, OPCION_DATOS_SOCIAL);

			}

		} else if (v.getId() == R.id.idLinearLayoutInsertarDireccion) {

			// Si ya existen direcciones, no las tenemos que rellenar;
			if (datosServidorMisDatos != null
					&& datosServidorMisDatos.getUserAccountWsVo() != null
					&& datosServidorMisDatos.getUserAccountWsVo()
							.getUserAddressWsVoList() != null
					&& !datosServidorMisDatos.getUserAccountWsVo()
							.getUserAddressWsVoList().isEmpty()) {
				// Mostramos lasn direcciones para poder ser elegidas de la caja
				// de direcciones guardadas.
				showDialog(DIALOGO_INSERTAR_DATOS_DIRECCION);
			} else {

				// No container id is passed for addresses because insertarDatosDireccion always
				// adds rows to idLinearLayoutDatosDireccion.
				Intent intent = new Intent(this,
						CrearTarjetaInsertarDatosDireccionActivity.class);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroOpcion),
						getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent,
						OPCION_INSERTAR_DATOS_DIRECCION);
			}

		} else if (v.getId() == R.id.idLinearLayoutInsertarTelefono) {

			// Si ya existen teléfonos, no los tenemos que rellenar.
			if (datosServidorMisDatos != null
					&& datosServidorMisDatos.getUserAccountWsVo() != null
					&& datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoPhoneList() != null
					&& !datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoPhoneList().isEmpty()) {
				// Mostramos los que tenemos para poder ser elegidos de la caja
				// de teléfonos guardados.
				showDialog(DIALOGO_INSERTAR_DATOS_TELEFONO);
			} else {

				// Phone, email, skype, web, tordavan and other data all use
				// CrearTarjetaInsertarDatosActivity and differ only by the container id in this
				// extra; onActivityResult reads that id back from the result extras to know which
				// list receives the new row.
				Intent intent = new Intent(this,
						CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroIdLayautParent),
						R.id.idLinearLayoutDatosTelefono);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroOpcion),
						getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				// OPCION_INSERTAR_DATOS is shared by all six single-value categories; the
				// container id in the result is what keeps them apart.
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if (v.getId() == R.id.idLinearLayoutInsertarEmail) {

			// Si ya existen emails, no los tenemos que rellenar.
			if (datosServidorMisDatos != null
					&& datosServidorMisDatos.getUserAccountWsVo() != null
					&& datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoEmailList() != null
					&& !datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoEmailList().isEmpty()) {
				// Mostramos los que tenemos para poder ser elegidos de la caja
				// de emails guardados.
				showDialog(DIALOGO_INSERTAR_DATOS_EMAIL);
			} else {

				Intent intent = new Intent(this,
						CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroIdLayautParent),
						R.id.idLinearLayoutDatosEmail);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroOpcion),
						getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if (v.getId() == R.id.idLinearLayoutInsertarSkype) {

			// Si ya existen datos skype, no los tenemos que rellenar.
			if (datosServidorMisDatos != null
					&& datosServidorMisDatos.getUserAccountWsVo() != null
					&& datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoSkypeList() != null
					&& !datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoSkypeList().isEmpty()) {
				// Mostramos loa datos skype que tenemos para pmder ser elegidos
				// de la caja de skype guardados.
				showDialog(DIALOGO_INSERTAR_DATOS_SKYPE);
			} else {

				Intent intent = new Intent(this,
						CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroIdLayautParent),
						R.id.idLinearLayoutDatosSkype);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroOpcion),
						getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if (v.getId() == R.id.idLinearLayoutInsertarWeb) {

			// Si ya existen datos web, no los tenemos que rellenar;
			if (datosServidorMisDatos != null
					&& datosServidorMisDatos.getUserAccountWsVo() != null
					&& datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoWebList() != null
					&& !datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoWebList().isEmpty()) {
				// Mostramos los datos web que tenemos para poder ser elegido
				// por la caja de web guardados.
				showDialog(DIALOGO_INSERTAR_DATOS_WEB);
			} else {

				Intent intent = new Intent(this,
						CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroIdLayautParent),
						R.id.idLinearLayoutDatosWeb);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroOpcion),
						getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if (v.getId() == R.id.idLinearLayoutInsertarTordavan) {

			// Si ya existen datos tordavan, no los tenemos que rellenar;
			if (datosServidorMisDatos != null
					&& datosServidorMisDatos.getUserAccountWsVo() != null
					&& datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoTordavanList() != null
					&& !datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoTordavanList().isEmpty()) {
				// Mostramos los datos tordavan que tenemos para poder ser
				// elegidos por la caja de datos guardados.
				showDialog(DIALOGO_INSERTAR_DATOS_TORDAVAN);
			} else {

				Intent intent = new Intent(this,
						CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroIdLayautParent),
						R.id.idLinearLayoutDatosTordavan);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroOpcion),
						getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if (v.getId() == R.id.idLinearLayoutInsertarOtros) {

			// Si ya existen otros datos, no los tenemos que rellenar;
			if (datosServidorMisDatos != null
					&& datosServidorMisDatos.getUserAccountWsVo() != null
					&& datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoOthersList() != null
					&& !datosServidorMisDatos.getUserAccountWsVo()
							.getUserExtraInfoWsVoOthersList().isEmpty()) {
				// Mostramos los otros datos que tenemos para poder ser
				// elegidos por la caja de datos guardados.
				showDialog(DIALOGO_INSERTAR_DATOS_OTROS);
			} else {

				Intent intent = new Intent(this,
						CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroIdLayautParent),
						R.id.idLinearLayoutDatosOtros);
				intent.putExtra(
						getString(R.string.textCrearTarjDatosParametroOpcion),
						getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		}

	}

	/**
	 * Método genérico que nos sordena diferenciar el origen del resultado que
	 * se recibe al terminar una actividad. En virtud de esto se toman los datos
	 * enviados por las actividades y se muestran.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A close code from any child ends this activity as well; otherwise only RESULT_OK is
		// handled, with the branch picked by request code. Cancelled or other result codes change
		// nothing on the form.
		super.onActivityResult(requestCode, resultCode, data);

		// Debemos cerrar la actividad, lo podemos hacer llamando al setResult
		// con el valor correcto y luego llamando al finish.
		if (resultCode == this.getResources().getInteger(
				R.integer.resultCodeCerrarActivity)) {

			// The same close code is set as this activity's own result before finishing, so the
			// screen that opened this one receives it too.
			setResult(this.getResources().getInteger(
					R.integer.resultCodeCerrarActivity));
			this.finish();

		} else if (resultCode == RESULT_OK) {
			if (requestCode == OPCION_INSERTAR_DATOS) {
				// A result without extras is ignored; the data intent itself is used without a
				// null check in every RESULT_OK branch.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String etiqueta = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String dato = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDatos));
					int idLayoutParent = bundle
							.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					// The returned container id decides which list gets the new row.
					insertarDatos(idLayoutParent, etiqueta, dato);
				}
			} else if (requestCode == OPCION_MODIFICAR_DATOS) {

				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String etiqueta = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String dato = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDatos));
					int idLayoutParent = bundle
							.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					// The position is the row's index in its container, taken when the row was
					// tapped; it still points to the same row only if no row was added or removed
					// meanwhile.
					int posLayoutHijoModificar = bundle
							.getInt(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar));
					modificarDatos(idLayoutParent, posLayoutHijoModificar,
							etiqueta, dato);
				}

			} else if (requestCode == OPCION_INSERTAR_DATOS_DIRECCION) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String descripcion = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion));
					String pais = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionPais));
					String region = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionRegion));
					String provincia = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionProvincia));
					String ciudad = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionCiudad));
					String codigoPostal = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal));
					String tipoVia = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia));
					String nombreVia = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia));
					String edificio = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionEdificio));
					String numero = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionNumero));
					String portal = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionPortal));
					String planta = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionPlanta));
					String puerta = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionPuerta));
					// One returned address becomes one new row in the address container.
					insertarDatosDireccion(descripcion, pais, region,
							provincia, ciudad, codigoPostal, tipoVia,
							nombreVia, edificio, numero, portal, planta, puerta);

				}
			} else if (requestCode == OPCION_MODIFICAR_DATOS_DIRECCION) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String descripcion = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion));
					String pais = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionPais));
					String region = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionRegion));
					String provincia = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionProvincia));
					String ciudad = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionCiudad));
					String codigoPostal = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal));
					String tipoVia = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia));
					String nombreVia = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia));
					String edificio = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionEdificio));
					String numero = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionNumero));
					String portal = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionPortal));
					String planta = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionPlanta));
					String puerta = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroDireccionPuerta));
					int posLayoutHijoModificar = bundle
							.getInt(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar));
					// The address row at the given position is updated in place, text and tags
					// alike.
					modificarDatosDireccion(posLayoutHijoModificar,
							descripcion, pais, region, provincia, ciudad,
							codigoPostal, tipoVia, nombreVia, edificio, numero,
							portal, planta, puerta);
				}
			} else if (requestCode == OPCION_DATOS_SOCIAL) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String paginaFacebook = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagFacebook));
					String paginaLinkedIn = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagLinkedIn));
					String paginaGooglePlus = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagGooglePlus));
					String paginaTuenti = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagTuenti));
					String paginaTwitter = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagTwitter));
					String paginaFoursquare = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagFoursquare));

					// On this path a null or empty page clears that network's text and switches
					// its icon off.
					modificarDatosSociales(paginaFacebook, paginaLinkedIn,
							paginaGooglePlus, paginaTuenti, paginaTwitter,
							paginaFoursquare);
				}
			} else if (requestCode == OPCION_INSERTAR_MIS_DATOS) {

				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The label and value arrays are read index by index with the value array
					// driving the loop, so the label array must be at least as long as the value
					// array.
					String[] etiquetas = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String[] datos = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDatos));
					int idLayoutParent = bundle
							.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					// Each picked pair becomes its own row; with three items picked, three rows
					// are appended in array order, each just before the insert option.
					for (int i = 0; i < datos.length; i++) {
						insertarDatos(idLayoutParent, etiquetas[i], datos[i]);
					}
				}
			} else if (requestCode == OPCION_INSERTAR_MIS_DATOS_DIRECCION) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String[] descripciones = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion));
					String[] paises = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPais));

					String[] regiones = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionRegion));
					String[] provincias = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionProvincia));
					String[] ciudades = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionCiudad));
					String[] codigoPostales = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal));
					String[] tipoVias = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia));
					String[] nombreVias = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia));
					String[] edificios = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionEdificio));
					String[] numeros = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionNumero));
					String[] portales = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPortal));
					String[] plantas = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPlanta));
					String[] puertas = bundle
							.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPuerta));

					// The description array drives the loop, and the other twelve arrays are read
					// at the same index, so they must all describe the addresses in the same
					// order.
					for (int i = 0; i < descripciones.length; i++) {
						insertarDatosDireccion(descripciones[i], paises[i],
								regiones[i], provincias[i], ciudades[i],
								codigoPostales[i], tipoVias[i], nombreVias[i],
								edificios[i], numeros[i], portales[i],
								plantas[i], puertas[i]);
					}

				}
			} else if (requestCode == OPCION_MIS_DATOS_SOCIAL) {
				Bundle bundle = data.getExtras();
				String paginaFacebook = null;
				String paginaLinkedIn = null;
				String paginaGooglePlus = null;
				String paginaTuenti = null;
				String paginaTwitter = null;
				String paginaFoursquare = null;
				// A result without extras leaves all six values null, so after the fallbacks below
				// every network keeps its current text.
				if (bundle != null) {
					paginaFacebook = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagFacebook));
					paginaLinkedIn = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagLinkedIn));
					paginaGooglePlus = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagGooglePlus));
					paginaTuenti = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagTuenti));
					paginaTwitter = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagTwitter));
					paginaFoursquare = bundle
							.getString(getString(R.string.textCrearTarjDatosParametroPagFoursquare));
				}

				// Las redes sociales que no se han devuelto mantienen su valor
				// actual.
				if (paginaFacebook == null) {
					paginaFacebook = ((TextView) findViewById(R.id.idTextInsertarSocialFacebook))
							.getText().toString();
				}

				if (paginaLinkedIn == null) {
					paginaLinkedIn = ((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn))
							.getText().toString();
				}

				if (paginaGooglePlus == null) {
					paginaGooglePlus = ((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus))
							.getText().toString();
				}

				if (paginaTuenti == null) {
					paginaTuenti = ((TextView) findViewById(R.id.idTextInsertarSocialTuenti))
							.getText().toString();
				}

				if (paginaTwitter == null) {
					paginaTwitter = ((TextView) findViewById(R.id.idTextInsertarSocialTwitter))
							.getText().toString();
				}

				if (paginaFoursquare == null) {
					paginaFoursquare = ((TextView) findViewById(R.id.idTextInsertarSocialFoursquare))
							.getText().toString();
				}

				// A value that did come back empty still clears that network, since
				// modificarDatosSociales treats empty like null.
				modificarDatosSociales(paginaFacebook, paginaLinkedIn,
						paginaGooglePlus, paginaTuenti, paginaTwitter,
						paginaFoursquare);
			} else if (requestCode == OPCION_INSERTAR_IMAGEN){
				
				try {
					
					// The previous photo is recycled only after the new one is decoded and shown.
					InputStream stream = getContentResolver().openInputStream(
							data.getData());
					// decodeStream returns null for data it cannot decode, and then the photo,
					// bitmap and flag stay as they were; the image is decoded at its full size.
					Bitmap bitmapNuevo = BitmapFactory.decodeStream(stream);
					stream.close();
					// conFotoPerfil becomes true only if opening, decoding and closing throw
					// nothing and a bitmap was decoded; publicarTarjeta then sends bitmapFoto.
					if (bitmapNuevo != null) {
						imageViewFoto.setImageBitmap(bitmapNuevo);
						if(bitmapFoto != null){
							// The old bitmap is recycled only after the view has been switched to
							// the new one, so the view never draws a recycled bitmap.
							bitmapFoto.recycle();
						}
						bitmapFoto = bitmapNuevo;
						conFotoPerfil = true;
					}
				} catch (FileNotFoundException e) {
					// FileNotFoundException is a subclass of IOException; it is caught separately
					// but handled the same way, leaving the previous photo in place.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Runs for every RESULT_OK, whatever the request code, including the photo branch.
			View viewBotonGuardar2 = findViewById(R.id.idViewButtonCrearTarjBotonPublicar2);
			viewBotonGuardar2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Método por el cual se mofifican los datos sociales de los botones de las
	 * redes sociales. Como solo se admite una página de cada tipo, limpiamos
	 * los datos de la red social en caso de que vengan vacíos y ponemos los
	 * nuevos si estos tienen un valor.
	 * 
	 * @param paginaFacebook
	 * @param paginaLinkedIn
	 * @param paginaGooglePlus
	 * @param paginaTuenti
	 * @param paginaTwitter
	 * @param paginaFoursquare
	 */
	private void modificarDatosSociales(String paginaFacebook,
			String paginaLinkedIn, String paginaGooglePlus,
			String paginaTuenti, String paginaTwitter, String paginaFoursquare) {
		// Each network is handled the same way: null or empty text clears the field and sets the
		// off icon, any other text is shown and sets the on icon. crearJSONObjectTarjeta later
		// reads these same text views, so what is shown here is exactly what gets published.
		if (paginaFacebook == null || paginaFacebook.equalsIgnoreCase("")) {
			((TextView) findViewById(R.id.idTextInsertarSocialFacebook))
					.setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialFacebook))
					.setImageResource(R.drawable._icon_social_fb_off);

		} else {
			((TextView) findViewById(R.id.idTextInsertarSocialFacebook))
					.setText(paginaFacebook);
			((ImageView) findViewById(R.id.idImgInsertarSocialFacebook))
					.setImageResource(R.drawable._icon_social_fb_on);
		}

		// Same rule as the block above, applied to the next network's text view and icon pair.
		if (paginaLinkedIn == null || paginaLinkedIn.equalsIgnoreCase("")) {
			((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn))
					.setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialLinkedIn))
					.setImageResource(R.drawable._icon_social_in_off);

		} else {
			((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn))
					.setText(paginaLinkedIn);
			((ImageView) findViewById(R.id.idImgInsertarSocialLinkedIn))
					.setImageResource(R.drawable._icon_social_in_on);
		}

		if (paginaGooglePlus == null || paginaGooglePlus.equalsIgnoreCase("")) {
			((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus))
					.setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialGooglePlus))
					.setImageResource(R.drawable._icon_social_go_off);

		} else {
			((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus))
					.setText(paginaGooglePlus);
			((ImageView) findViewById(R.id.idImgInsertarSocialGooglePlus))
					.setImageResource(R.drawable._icon_social_go_on);
		}

		// Same rule again; each network has its own text view id and its own pair of on and off
		// drawables.
		if (paginaTuenti == null || paginaTuenti.equalsIgnoreCase("")) {
			((TextView) findViewById(R.id.idTextInsertarSocialTuenti))
					.setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialTuenti))
					.setImageResource(R.drawable._icon_social_tu_off);

		} else {
			((TextView) findViewById(R.id.idTextInsertarSocialTuenti))
					.setText(paginaTuenti);
			((ImageView) findViewById(R.id.idImgInsertarSocialTuenti))
					.setImageResource(R.drawable._icon_social_tu_on);
		}

		if (paginaTwitter == null || paginaTwitter.equalsIgnoreCase("")) {
			((TextView) findViewById(R.id.idTextInsertarSocialTwitter))
					.setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialTwitter))
					.setImageResource(R.drawable._icon_social_tw_off);

		} else {
			((TextView) findViewById(R.id.idTextInsertarSocialTwitter))
					.setText(paginaTwitter);
			((ImageView) findViewById(R.id.idImgInsertarSocialTwitter))
					.setImageResource(R.drawable._icon_social_tw_on);
		}

		// The last of the six networks; all six are always rewritten together, even when only one
		// value changed.
		if (paginaFoursquare == null || paginaFoursquare.equalsIgnoreCase("")) {
			((TextView) findViewById(R.id.idTextInsertarSocialFoursquare))
					.setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialFoursquare))
					.setImageResource(R.drawable._icon_social_fs_off);

		} else {
			((TextView) findViewById(R.id.idTextInsertarSocialFoursquare))
					.setText(paginaFoursquare);
			((ImageView) findViewById(R.id.idImgInsertarSocialFoursquare))
					.setImageResource(R.drawable._icon_social_fs_on);
		}
	}

	/**
	 * Método que se encarga de insertar un layout con los datos que se le
	 * pasan. Son los LinearLayout que contienen además de los datos una imagen
	 * de eliminación y un botón de eliminación, además de poder ser modificado
	 * si se le hace click.
	 * 
	 * @param descripcion
	 *            Descripción de los datos, por ejemplo Usuario, Contraseña,
	 *            Teléfono...
	 * @param datosDescripcion
	 *            Datos descritos en la descripción.
	 * @param idLinearLayoutPadre
	 *            Identificador del padre al cual se le inserta el layout.
	 */
	private void insertarDatos(int idLinearLayoutPadre, String descripcion,
			String datosDescripcion) {

		// Generamos el objecto que nos va permitir generar las vistas
		// a través de un archivo XML.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// La vista raiz se pasa nula, ya que la vista generada se añade
		// despues al padre.
		ViewGroup root = null;
		// The inflated row is navigated by child index: the root's child 0 is the delete icon and
		// child 1 is a group whose child 0 is the data layout (label text view at 0, value at 1)
		// and whose child 1 is the delete button. Every lookup below and in crearJSONObjectTarjeta
		// depends on this order.
		View viewInsertar = inflater.inflate(
				R.layout.crear_tarjeta_datos_insertar_datos_layout, root,
				false);
		// Cogemos el layout donde se encuentran el texto del formulario, luego
		// cogemos los textView de este. El primero la descripción el segundo el
		// dato.
		TextView textViewDescripcion = (TextView) ((ViewGroup) ((ViewGroup) ((LinearLayout) viewInsertar)
				.getChildAt(1)).getChildAt(0)).getChildAt(0);
		TextView textViewDatos = (TextView) ((ViewGroup) ((ViewGroup) ((LinearLayout) viewInsertar)
				.getChildAt(1)).getChildAt(0)).getChildAt(1);
		// The label and value shown here are the same strings later read back from these text
		// views when building the JSON.
		textViewDescripcion.setText(descripcion);
		textViewDatos.setText(datosDescripcion);

		// Cogemos la imagen eliminar y le añadimos el event click para que
		// muestre u oculte el botón eliminar.
		ImageView imagenEliminar = (ImageView) ((ViewGroup) viewInsertar)
				.getChildAt(0);
		// The icon's content description stores its state instead of a field: the normal string
		// means the stock icon with the button hidden, the rotated string means a turned icon with
		// the button shown. If the layout starts with any other description, the first tap takes
		// the else branch and just restores the normal state.
		imagenEliminar.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cogemos el botón eliminar del padre, ya que es el
				// hermano.
				Button botonEliminar = (Button) ((ViewGroup) ((ViewGroup) v
						.getParent()).getChildAt(1)).getChildAt(1);

				if (v.getContentDescription().toString()
						.equalsIgnoreCase(
								getString(R.string.textCrearTarjImagenEliminarNormal))) {

					// Abrimos la opción de eliminar y giramos la imagen, como
					// si se levantará una barrera.
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarRotada));

					// A fresh matrix with postRotate(270) turns the icon by 270 degrees; each tap
					// decodes the resource again and creates a new rotated bitmap.
					Matrix matrix = new Matrix();
					matrix.postRotate(270);
					Bitmap original = BitmapFactory.decodeResource(
							getResources(), R.drawable._icon_eliminar);
					Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0,
							original.getWidth(), original.getHeight(), matrix,
							true);

					((ImageView) v).setImageBitmap(rotatedBitmap);
					botonEliminar.setVisibility(View.VISIBLE);

				} else {
					((ImageView) v).setImageResource(R.drawable._icon_eliminar);
					// Restoring the normal description is what makes the next tap rotate the icon
					// again.
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarNormal));
					botonEliminar.setVisibility(View.GONE);
				}
			}
		});

		// Cogemos el botón eliminar y le añadimos el event click para que
		// cuando se clikee se borre el layout donde se han incluido los
		// datos.
		Button botonEliminar = (Button) ((ViewGroup) ((ViewGroup) viewInsertar)
				.getChildAt(1)).getChildAt(1);
		// The container id is stored as text in the button's content description because the click
		// handler only receives the button; Integer.valueOf parses it back when the row is
		// deleted.
		botonEliminar.setContentDescription(idLinearLayoutPadre + "");
		botonEliminar.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cogemos el layout donde se encuentra el botón eliminar y con
				// esto cogemos el layout insertar datos completo.
				View viewEliminar = (View) v.getParent().getParent();
				LinearLayout linearLayoutPadre = (LinearLayout) findViewById(Integer
						.valueOf((String) v.getContentDescription()));
				// Backgrounds are fixed after removal. A container holding the leading child, two
				// rows and the insert option has four children; removing one row leaves three, so
				// the remaining row at index 1 gets the top background. Removing the last row
				// leaves two, and the insert option gets the full background.
				linearLayoutPadre.removeView(viewEliminar);

				// Se ajustan los fondos de los datos que quedan.
				if (linearLayoutPadre.getChildCount() == 2) {
					// Solo queda la opción de insertar, se le pone el fondo
					// completo.
					((ViewGroup) linearLayoutPadre.getChildAt(linearLayoutPadre
							.getChildCount() - 1)).getChildAt(1)
							.setBackgroundResource(
									R.drawable._boton_blanco_1_selector);

				} else {
					// El primer dato siempre tiene el fondo superior.
					((ViewGroup) linearLayoutPadre.getChildAt(1)).getChildAt(1)
							.setBackgroundResource(
									R.drawable._boton_blanco_1_superior_selector);
				}
			}
		});

		// Cogemos el LinearLayout y le añadimos los tags y el event onClick.
		LinearLayout layoutDatos = (LinearLayout) ((ViewGroup) ((ViewGroup) viewInsertar)
				.getChildAt(1)).getChildAt(0);
		// View.setTag with an int key needs a resource id as key, which the R.string ids are;
		// DatosOnClickListener reads these three tags back to prefill the edit screen.
		layoutDatos.setTag(
				R.string.textCrearTarjDatosParametroIdLayautParent,
				idLinearLayoutPadre);
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroEtiqueta,
				descripcion);
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroDatos,
				datosDescripcion);
		// The listener keeps no state, so one new instance per row behaves the same as a shared
		// one.
		layoutDatos.setOnClickListener(new DatosOnClickListener());

		// Lo insertamos "justo" delante del último elemento, ya que sino el
		// último elemento es un inserta un dato nuevo.
		LinearLayout linearLayoutPadre = (LinearLayout) findViewById(idLinearLayoutPadre);
		// Two children means the container holds only its leading child and the insert option, so
		// the first row gets the top background and the insert option the bottom one; later rows
		// leave both backgrounds as they are.
		if (linearLayoutPadre.getChildCount() == 2) {
			((LinearLayout) viewInsertar).getChildAt(1).setBackgroundResource(
					R.drawable._boton_blanco_1_superior_selector);
			((ViewGroup) linearLayoutPadre.getChildAt(linearLayoutPadre
					.getChildCount() - 1)).getChildAt(1).setBackgroundResource(
					R.drawable._boton_blanco_1_inferior_selector);
		}

		// Index count-1 places the row just before the insert option; with three children (leading
		// child, one row, insert option) the new row goes to index 2 and the insert option moves
		// to 3.
		linearLayoutPadre.addView(viewInsertar,
				linearLayoutPadre.getChildCount() - 1);
	}

	/**
	 * Método que se encarga de modifica el layout de los datos que se le pasan.
	 * Son los LinearLayout que contienen además de los datos una imagen de
	 * eliminación y un botón de eliminación, además de poder ser modificado si
	 * se le hace click.
	 * 
	 * @param idLinearLayoutPadre
	 *            Identificador del padre que contiene el layout.
	 * @param posViewtHijoModificar
	 *            Posición del layout a modificar dentro del padre.
	 * @param descripcion
	 *            Descripción de los datos, por ejemplo Usuario, Contraseña,
	 *            Teléfono...
	 * @param datosDescripcion
	 *            Datos descritos en la descripción.
	 */
	private void modificarDatos(int idLinearLayoutPadre,
			int posViewtHijoModificar, String descripcion,
			String datosDescripcion) {

		// The position must point at a data row, not at the leading child at index 0 nor at the
		// insert option, since the casts below expect the row structure.
		View viewModificar = ((ViewGroup) findViewById(idLinearLayoutPadre))
				.getChildAt(posViewtHijoModificar);

		// Cogemos el layout donde se encuentran el texto del formulario, luego
		// cogemos los textView de este. El primero la descripción el segundo el
		// dato.
		TextView textViewDescripcion = (TextView) ((ViewGroup) ((ViewGroup) ((LinearLayout) viewModificar)
				.getChildAt(1)).getChildAt(0)).getChildAt(0);
		TextView textViewDatos = (TextView) ((ViewGroup) ((ViewGroup) ((LinearLayout) viewModificar)
				.getChildAt(1)).getChildAt(0)).getChildAt(1);
		// Only the visible texts and the label and value tags change; the container-id tag and the
		// listeners set by insertarDatos stay as they were.
		textViewDescripcion.setText(descripcion);
		textViewDatos.setText(datosDescripcion);

		// Cogemos el LinearLayout y le actualizamos los tags.
		LinearLayout layoutDatos = (LinearLayout) ((ViewGroup) ((ViewGroup) viewModificar)
				.getChildAt(1)).getChildAt(0);
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroEtiqueta,
				descripcion);
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroDatos,
				datosDescripcion);

	}

	/**
	 * Método que se encarga de insertar un layout con los datos que se le
	 * pasan. Son los LinearLayout que contienen además de los datos una imagen
	 * de eliminación y un botón de eliminación, además de poder ser modificado
	 * si se le hace click.
	 * 
	 * @param descripcion
	 *            Descripción de la dirección.
	 */
	private void insertarDatosDireccion(String descripcion, String pais,
			String region, String provincia, String ciudad, String codigoPostal,
			String tipoVia, String nombreVia, String edificio, String numero,
			String portal, String planta, String puerta) {

		// Generamos el objecto que nos va permitir generar las vistas
		// a través de un archivo XML.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// La vista raiz se pasa nula, ya que la vista generada se añade
		// despues al padre.
		ViewGroup root = null;
		// Uses the same row layout and child indices as insertarDatos, but the value shown is a
		// one-line summary of the address.
		View viewInsertar = inflater.inflate(
				R.layout.crear_tarjeta_datos_insertar_datos_layout, root,
				false);
		// Cogemos el layout donde se encuentran el texto del formulario, luego
		// cogemos los textView de este. El primero la descripción el segundo el
		// dato.
		TextView textViewDescripcion = (TextView) ((ViewGroup) ((ViewGroup) ((LinearLayout) viewInsertar)
				.getChildAt(1)).getChildAt(0)).getChildAt(0);
		TextView textViewDatos = (TextView) ((ViewGroup) ((ViewGroup) ((LinearLayout) viewInsertar)
				.getChildAt(1)).getChildAt(0)).getChildAt(1);
		textViewDescripcion.setText(descripcion);

		// Parts are appended in a fixed order, each only if non-null and non-empty. Street type
		// "Calle", street name "Mayor", number "5", floor "2", door "B", postcode "28001" and city
		// "Madrid" give "Calle Mayor 5 , 2-B , 28001 , Madrid ".
		String dato = "";
		if (tipoVia != null && !tipoVia.equalsIgnoreCase("")) {
			dato = dato + tipoVia + " ";
		}

		if (nombreVia != null && !nombreVia.equalsIgnoreCase("")) {
			dato = dato + nombreVia + " ";
		}

		if (numero != null && !numero.equalsIgnoreCase("")) {
			dato = dato + numero + " ";
		}

		if (edificio != null && !edificio.equalsIgnoreCase("")) {
			// From the building onward each part is prefixed with ", " whether or not anything
			// came before it, so an address with only a city "X" shows ", X ".
			dato = dato + ", " + edificio + " ";
		}

		if (portal != null && !portal.equalsIgnoreCase("")) {
			dato = dato + ", " + portal + " ";
		}

		if (planta != null && !planta.equalsIgnoreCase("")) {
			// The floor ends with a hyphen so the door joins it: floor "2" and door "B" give ",
			// 2-B ".
			dato = dato + ", " + planta + "-";
		}

		if (puerta != null && !puerta.equalsIgnoreCase("")) {
			dato = dato + puerta + " ";
		}

		if (codigoPostal != null && !codigoPostal.equalsIgnoreCase("")) {
			dato = dato + ", " + codigoPostal + " ";
		}

		if (ciudad != null && !ciudad.equalsIgnoreCase("")) {
			dato = dato + ", " + ciudad + " ";
		}

		if (provincia != null && !provincia.equalsIgnoreCase("")) {
			dato = dato + ", " + provincia + " ";
		}

		if (region != null && !region.equalsIgnoreCase("")) {
			dato = dato + ", " + region + " ";
		}

		if (pais != null && !pais.equalsIgnoreCase("")) {
			dato = dato + ", " + pais + " ";
		}

		// Only this summary is visible; the separate fields live in the tags set below.
		textViewDatos.setText(dato);

		// Cogemos la imagen eliminar y le añadimos el event click para que
		// muestre u oculte el botón eliminar.
		ImageView imagenEliminar = (ImageView) ((ViewGroup) viewInsertar)
				.getChildAt(0);
		imagenEliminar.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cogemos el botón eliminar del padre, ya que es el
				// hermano.
				Button botonEliminar = (Button) ((ViewGroup) ((ViewGroup) v
						.getParent()).getChildAt(1)).getChildAt(1);

				if (v.getContentDescription().toString()
						.equalsIgnoreCase(
								getString(R.string.textCrearTarjImagenEliminarNormal))) {

					// Abrimos la opción de eliminar y giramos la imagen, como
					// si se levantará una barrera.
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarRotada));
					Matrix matrix = new Matrix();
					matrix.postRotate(270);
					Bitmap original = BitmapFactory.decodeResource(
							getResources(), R.drawable._icon_eliminar);
					Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0,
							original.getWidth(), original.getHeight(), matrix,
							true);

					((ImageView) v).setImageBitmap(rotatedBitmap);
					botonEliminar.setVisibility(View.VISIBLE);

				} else {
					((ImageView) v).setImageResource(R.drawable._icon_eliminar);
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarNormal));
					botonEliminar.setVisibility(View.GONE);
				}
			}
		});

		// Cogemos el botón eliminar y le añadimos el event click para que
		// cuando se clikee se borre el layout donde se han incluido los
		// datos.
		Button botonEliminar = (Button) ((ViewGroup) ((ViewGroup) viewInsertar)
				.getChildAt(1)).getChildAt(1);
		// Unlike insertarDatos, this handler looks up the address container by its fixed id, so
		// nothing is stored in the button's content description.
		botonEliminar.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cogemos el layout donde se encuentra el botón eliminar y con
				// esto cogemos el layout insertar datos completo.
				View viewEliminar = (View) v.getParent().getParent();
				LinearLayout linearLayoutPadre = (LinearLayout) findViewById(R.id.idLinearLayoutDatosDireccion);
				linearLayoutPadre.removeView(viewEliminar);

				// Se ajustan los fondos de los datos que quedan.
				if (linearLayoutPadre.getChildCount() == 2) {
					// Solo queda la opción de insertar, se le pone el fondo
					// completo.
					((ViewGroup) linearLayoutPadre.getChildAt(linearLayoutPadre
							.getChildCount() - 1)).getChildAt(1)
							.setBackgroundResource(
									R.drawable._boton_blanco_1_selector);

				} else {
					// El primer dato siempre tiene el fondo superior.
					((ViewGroup) linearLayoutPadre.getChildAt(1)).getChildAt(1)
							.setBackgroundResource(
									R.drawable._boton_blanco_1_superior_selector);
				}
			}
		});

		// Los datos de la dirección se guardan en los tags para poder
		// modificarlos y enviarlos al servicio web.
		String descripcionDireccion = descripcion;
		// The raw fields, not the summary, are kept so that both the edit screen and the JSON
		// builder receive each address part separately.
		String paisDireccion = pais;
		String regionDireccion = region;
		String provinciaDireccion = provincia;
		String ciudadDireccion = ciudad;
		String cpDireccion = codigoPostal;
		String tipoViaDireccion = tipoVia;
		String nombreViaDireccion = nombreVia;
		String edificioDireccion = edificio;
		String viaNumeroDireccion = numero;
		String viaPortalDireccion = portal;
		String viaPlantaDireccion = planta;
		String viaPuertaDireccion = puerta;

		// Cogemos el LinearLayout y le añadimos los tags y el event onClick.
		LinearLayout layoutDatos = (LinearLayout) ((ViewGroup) ((ViewGroup) viewInsertar)
				.getChildAt(1)).getChildAt(0);
		// crearJSONObjectTarjeta and DireccionesOnClickListener read these values back with the
		// same R.string.intCrearTarjDatosTag keys, so a field renamed here must be renamed there
		// too.
		layoutDatos.setTag(R.string.intCrearTarjDatosTagDescripcion,
				descripcionDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagPais, paisDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagRegion,
				regionDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagProvincia,
				provinciaDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagCiudad, ciudadDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagCodigoPostal,
				cpDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagTipoVia, tipoViaDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagNombreVia,
				nombreViaDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagEdificio,
				edificioDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagNumero, viaNumeroDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagPortal, viaPortalDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagPlanta, viaPlantaDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagPuerta, viaPuertaDireccion);
		// Tapping the data area of an address row opens the address screen in modify mode with
		// these tags.
		layoutDatos.setOnClickListener(new DireccionesOnClickListener());

		// Insertamos la nueva vista justo delante del último hijo.
		LinearLayout linearLayoutPadre = (LinearLayout) findViewById(R.id.idLinearLayoutDatosDireccion);
		// The same background rule as in insertarDatos: the first row gets the top background and
		// the insert option the bottom one.
		if (linearLayoutPadre.getChildCount() == 2) {
			((LinearLayout) viewInsertar).getChildAt(1).setBackgroundResource(
					R.drawable._boton_blanco_1_superior_selector);
			((ViewGroup) linearLayoutPadre.getChildAt(linearLayoutPadre
					.getChildCount() - 1)).getChildAt(1).setBackgroundResource(
					R.drawable._boton_blanco_1_inferior_selector);
		}
		// Inserting at count-1 keeps the insert option last in the address container.
		linearLayoutPadre.addView(viewInsertar,
				linearLayoutPadre.getChildCount() - 1);

	}

	/**
	 * Método que se encarga de modifica el layout de los datos de la dirección
	 * que se le pasan. Son los LinearLayout que contienen además de los datos
	 * una imagen de eliminación y un botón de eliminación, además de poder ser
	 * modificado si se le hace click.
	 * 
	 * @param descripcion
	 *            Descripción de la dirección.
	 */
	private void modificarDatosDireccion(int posViewtHijoModificar,
			String descripcion, String pais, String region, String provincia,
			String ciudad, String codigoPostal, String tipoVia,
			String nombreVia, String edificio, String numero, String portal,
			String planta, String puerta) {

		// The position must point at an address row, not at the leading child or the insert
		// option.
		View viewModificar = ((ViewGroup) findViewById(R.id.idLinearLayoutDatosDireccion))
				.getChildAt(posViewtHijoModificar);

		// Cogemos el layout donde se encuentran el texto del formulario, luego
		// cogemos los textView de este. El primero la descripción el segundo el
		// dato.
		TextView textViewDescripcion = (TextView) ((ViewGroup) ((ViewGroup) ((LinearLayout) viewModificar)
				.getChildAt(1)).getChildAt(0)).getChildAt(0);

		TextView textViewDatos = (TextView) ((ViewGroup) ((ViewGroup) ((LinearLayout) viewModificar)
				.getChildAt(1)).getChildAt(0)).getChildAt(1);
		textViewDescripcion.setText(descripcion);

		// The summary follows exactly the same rules as in insertarDatosDireccion, so the two
		// builders must change together for inserted and edited rows to look alike.
		String dato = "";
		if (tipoVia != null && !tipoVia.equalsIgnoreCase("")) {
			dato = dato + tipoVia + " ";
		}

		if (nombreVia != null && !nombreVia.equalsIgnoreCase("")) {
			dato = dato + nombreVia + " ";
		}

		if (numero != null && !numero.equalsIgnoreCase("")) {
			dato = dato + numero + " ";
		}

		if (edificio != null && !edificio.equalsIgnoreCase("")) {
			dato = dato + ", " + edificio + " ";
		}

		if (portal != null && !portal.equalsIgnoreCase("")) {
			dato = dato + ", " + portal + " ";
		}

		if (planta != null && !planta.equalsIgnoreCase("")) {
			dato = dato + ", " + planta + "-";
		}

		if (puerta != null && !puerta.equalsIgnoreCase("")) {
			dato = dato + puerta + " ";
		}

		if (codigoPostal != null && !codigoPostal.equalsIgnoreCase("")) {
			dato = dato + ", " + codigoPostal + " ";
		}

		if (ciudad != null && !ciudad.equalsIgnoreCase("")) {
			dato = dato + ", " + ciudad + " ";
		}

		if (provincia != null && !provincia.equalsIgnoreCase("")) {
			dato = dato + ", " + provincia + " ";
		}

		if (region != null && !region.equalsIgnoreCase("")) {
			dato = dato + ", " + region + " ";
		}

		if (pais != null && !pais.equalsIgnoreCase("")) {
			dato = dato + ", " + pais + " ";
		}

		textViewDatos.setText(dato);

		// The tags are overwritten so that the next edit and the next publish read the new values.
		String descripcionDireccion = descripcion;
		String paisDireccion = pais;
		String regionDireccion = region;
		String provinciaDireccion = provincia;
		String ciudadDireccion = ciudad;
		String cpDireccion = codigoPostal;
		String tipoViaDireccion = tipoVia;
		String nombreViaDireccion = nombreVia;
		String edificioDireccion = edificio;
		String viaNumeroDireccion = numero;
		String viaPortalDireccion = portal;
		String viaPlantaDireccion = planta;
		String viaPuertaDireccion = puerta;

		// Cogemos el LinearLayout y le actualizamos los tags.
		LinearLayout layoutDatos = (LinearLayout) ((ViewGroup) ((ViewGroup) viewModificar)
				.getChildAt(1)).getChildAt(0);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagDescripcion,
				descripcionDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagPais, paisDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagRegion,
				regionDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagProvincia,
				provinciaDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagCiudad, ciudadDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagCodigoPostal,
				cpDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagTipoVia, tipoViaDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagNombreVia,
				nombreViaDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagEdificio,
				edificioDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagNumero, viaNumeroDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagPortal, viaPortalDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagPlanta, viaPlantaDireccion);
		layoutDatos.setTag(R.string.intCrearTarjDatosTagPuerta, viaPuertaDireccion);

	}

	/**
	 * Método que realiza comunicaciones con el servicio web, para recuperar
	 * los datos del usuario.
	 * 
	 * @return El texto que indica el resultado de la comunicación.
	 */
	public String recuperarDatosMisDatos(String idUser) {

		// Obtenemos la url del servicio web.
		String url = getString(R.string.textWSLoadAccountUrl);
		// Completamos la url con el idUser, para que recupere los datos de
		// este usuario.
		url = url + "/" + idUser;

		// Hace la comunicación.
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		// The user id is appended to the base URL after a slash before this call. Its flags are
		// read right after it returns, so this method expects the request to be finished by then;
		// it runs on the worker thread of AsyncRecuperarMisDatos.
		comunicacionWS.enviarDatosGet(url);

		String mensaje;
		// A communication error leaves datosServidorMisDatos as it was; both a service error and a
		// success parse the reply into it. The returned message is not used by the task's
		// onPostExecute.
		if (comunicacionWS.isErrorComunicacion()) {
			mensaje = getString(R.string.textMisDatosRespuestaErrorComunicacion);
		} else if (comunicacionWS.isErrorProducidoWS()) {

			// Recuperamos el error y el mensaje.
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidorMisDatos = new MisDatosDatosServidor(datosServidorJSON,
					this);

			mensaje = getString(R.string.textMisDatosRespuestaErrorProducidoEnWS);
		} else {

			// Recuperamos los datos.
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidorMisDatos = new MisDatosDatosServidor(datosServidorJSON,
					this);

			mensaje = getString(R.string.textMisDatosRespuestaRecuperarDatosTarjetaCorrecto);
		}
		return mensaje;
	}

	/**
	 * Método que realiza comunicaciones con el servicio web, para publicar una
	 * tarjeta.
	 * 
	 * @return El texto que indica el resultado de la comunicación.
	 */
	public String publicarTarjeta() {

		// Obtenemos la url del servicio web.
		String url = getString(R.string.textWSCreateTordavanUrl);
		// The URL set above is replaced in both branches below, so the endpoint depends only on
		// conFotoPerfil.
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		
		// With a picked photo the JSON and the JPEG bytes go together in one multipart request;
		// without one the JSON alone is posted.
		if (conFotoPerfil){ // Se envía con foto.
			
			url = getString(R.string.textWSCreateTordavanWithImgUrl);
			JSONObject paramEnviar = crearJSONObjectTarjeta();
			// Comprimimos la imagen en formato JPEG.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG quality, and the bitmap is compressed at its decoded
			// size with no scaling.
			bitmapFoto.compress(Bitmap.CompressFormat.JPEG, 100, stream);

			byte[] imageData = stream.toByteArray();

			// Hace la comunicación.
			comunicacionWS.enviarDatosMultipart(url, paramEnviar, imageData,
					null);
			
		} else { // Se envía sin foto.
			
			// Obtenemos la url del servicio web.
			url = getString(R.string.textWSCreateTordavanUrl);
			JSONObject paramEnviar = crearJSONObjectTarjeta();
			
			// Hace la comunicación.
			comunicacionWS.enviarDatosPost(paramEnviar, url);
			
		}

		// The returned message is the only signal to onPostExecute, which compares it against the
		// same three string resources, so they must stay distinct.
		String mensaje;
		if (comunicacionWS.isErrorComunicacion()) {
			mensaje = getString(R.string.textCrearTarjRespuestaErrorComunicacion);
		} else if (comunicacionWS.isErrorProducidoWS()) {

			// Recuperamos el error y el mensaje.
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			// Parsed on service errors too, so onPostExecute can read the error code and pick the
			// matching dialog.
			datosServidor = new CrearTarjetaDatosServidor(datosServidorJSON,
					this);

			mensaje = getString(R.string.textCrearTarjRespuestaErrorProducidoEnWS);
		} else {

			// Recuperamos los datos.
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new CrearTarjetaDatosServidor(datosServidorJSON,
					this);

			mensaje = getString(R.string.textCrearTarjRespuestaTarjetaPublicadaCorrecto);
		}
		return mensaje;
	}

	/**
	 * Este método genera el JSONObject con todos los datos de la tarjeta que se
	 * quieren añadir.
	 * 
	 * @return JSONObject con todos los datos de la tarjeta a crear.
	 */
	private JSONObject crearJSONObjectTarjeta() {

		// The code is read as it stands, so it carries whatever leading ampersand the focus
		// listener left: typing "ana" and leaving the field sends "&ana".
		String code = ((EditText) findViewById(R.id.idEditCrearTarjPersNickTarjeta))
				.getText().toString();
							
		final String CODE_TYPE = getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook);

		JSONObject jsonCodeWsVo = new JSONObject();

		String nombre = ((EditText) findViewById(R.id.idEditCrearTarjPersNombre))
		.getText().toString();
		String apellidos = ((EditText) findViewById(R.id.idEditCrearTarjPersApellidos))
				.getText().toString();
		String descripcion =  ((EditText) findViewById(R.id.idEditCrearTarjDatosDescripcion))
				.getText().toString();
		
		// Añadimos los datos de las direcciones, podrían haber cero o varias
		// direcciones, cuando se insertan se añade un nuevo LinearLayout con
		// los datos de la dirección, que luego se parsea el JSON con estos
		// datos.
		JSONArray jsonCodeAddressWsVo = new JSONArray();
		// Each category container holds a leading child at index 0, its data rows at 1 to n, and
		// the insert option last.
		LinearLayout linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosDireccion);
		// Subtracting two leaves the number of data rows; a container with five children holds
		// three rows, read at indices 1, 2 and 3.
		int numDatos = linearLayoutDatos.getChildCount() - 2;
		LinearLayout layoutDatos;
		for (int i = 1; i <= numDatos; i++) {

			// The path root, child 1, child 0 reaches the data layout whose tags
			// insertarDatosDireccion filled.
			layoutDatos = ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0));

			String descrpcionCodeAddressWsVo = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagDescripcion);
			String countryDesc = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagPais);
			String regionDesc = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagRegion);
			String provinceDesc = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagProvincia);
			String cityDesc = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagCiudad);
			String viaTypeDesc = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagTipoVia);
			String viaName = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagNombreVia);
			String viaNumber = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagNumero);
			String postalCode= (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagCodigoPostal);
			String building = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagEdificio);
			String portal = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagPortal);
			String floor = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagPlanta);
			String door = (String) layoutDatos
					.getTag(R.string.intCrearTarjDatosTagPuerta);

			JSONObject jsonDatosExtras = new JSONObject();

			try {
				// Id and code fields are sent as JSONObject.NULL, so their keys are present with
				// null values; only the descriptive fields carry text.
				jsonDatosExtras.put(
						getString(R.string.textWSCodeAddressWsVoFieldIdCodeAddress),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeAddressWsVoFieldDescription),
								descrpcionCodeAddressWsVo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeAddressWsVoFieldCountryCode),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeAddressWsVoFieldCountryDesc),
								countryDesc);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeAddressWsVoFieldRegionCode),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeAddressWsVoFieldRegionDesc),
								regionDesc);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeAddressWsVoFieldProvinceCode),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeAddressWsVoFieldProvinceDesc),
								provinceDesc);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeAddressWsVoFieldCityCode),
						JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCityDesc),
						cityDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaTypeCode),
						JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaTypeDesc),
						viaTypeDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaName),
						viaName);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaNumber),
						viaNumber);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldPostalCode),
						postalCode);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldBuilding),
						building);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldPortal),
						portal);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldFloor),
						floor);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldDoor),
						door);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				// On a JSONException the entry becomes null and is still appended, so the array
				// keeps one slot per row.
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeAddressWsVo.put(jsonDatosExtras);

		}

		// Añadimos los datos de phone, podrían haber cero o varios datos de
		// phone cuando se insertan se añade un nuevo LinearLayout con
		// los datos phone, que luego se parsea el JSON con estos
		// datos.
		JSONArray jsonCodeExtraInfoWsVoPhone = new JSONArray();
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosTelefono);
		// The category value from resources marks every entry in this array as phone data.
		String categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone);
		TextView textViewDescripcion;
		TextView textViewValor;

		String descripcionCodeExtraInfo;
		String valorCodeExtraInfo;

		// Same row count rule as the address container: children minus the leading child and the
		// insert option.
		numDatos = linearLayoutDatos.getChildCount() - 2;
		for (int i = 1; i <= numDatos; i++) {
			textViewDescripcion = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewValor = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			// The row's label becomes the entry's description and its value text the entry's
			// value.
			descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			valorCodeExtraInfo = (String) textViewValor.getText();

			JSONObject jsonDatosExtras = new JSONObject();

			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
								descripcionCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoPhone.put(jsonDatosExtras);

		}

		// Añadimos los datos de email, podrían haber cero o varios datos de
		// email cuando se insertan se añade un nuevo LinearLayout con
		// los datos de email, que luego se parsea el JSON con estos
		// datos.
		JSONArray jsonCodeExtraInfoWsVoEmail = new JSONArray();
		// Email rows are read exactly like phone rows; only the container and the category value
		// differ.
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosEmail);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail);
		numDatos = linearLayoutDatos.getChildCount() - 2;

		for (int i = 1; i <= numDatos; i++) {
			textViewDescripcion = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewValor = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			valorCodeExtraInfo = (String) textViewValor.getText();

			JSONObject jsonDatosExtras = new JSONObject();

			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
								descripcionCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoEmail.put(jsonDatosExtras);
		}

		// Añadimos los datos de skype, podrían haber cero o varios datos de
		// skype cuando se insertan se añade un nuevo LinearLayout con
		// los datos de skype, que luego se parsea el JSON con estos
		// datos.
		JSONArray jsonCodeExtraInfoWsVoSocialSkype = new JSONArray();
		// Rows of idLinearLayoutDatosSkype follow the same structure and get their own category
		// value.
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosSkype);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype);
		numDatos = linearLayoutDatos.getChildCount() - 2;

		for (int i = 1; i <= numDatos; i++) {
			textViewDescripcion = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewValor = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			valorCodeExtraInfo = (String) textViewValor.getText();

			JSONObject jsonDatosExtras = new JSONObject();

			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
								descripcionCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoSocialSkype.put(jsonDatosExtras);

		}

		// Añadimos los datos de las redes sociales, solo hay como mucho una
		// página de cada red social.
		JSONArray jsonCodeExtraInfoWsVoSocialNet = new JSONArray();
		// Social networks are not rows: each of the six text views gives at most one entry, and
		// the description field carries the network's name from resources.
		// crearDialogoInsertarDatos matches saved entries against these same name strings.
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet);
		String subcategory;
		String valorSocialNet;

		// Añadimos los datos de facebook si existen.
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook);
		valorSocialNet = (String) ((TextView) findViewById(R.id.idTextInsertarSocialFacebook))
				.getText();
		// Empty text adds no entry; with only two of the six networks filled, the array holds two
		// entries.
		if (valorSocialNet != null && !valorSocialNet.equalsIgnoreCase("")) {

			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorSocialNet);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
						subcategory);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}

		// Añadimos los datos de linkedIn si existen.
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn);
		valorSocialNet = (String) ((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn))
				.getText();
		if (valorSocialNet != null && !valorSocialNet.equalsIgnoreCase("")) {

			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorSocialNet);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
						subcategory);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}

		// Añadimos los datos de GooglePlus si existen.
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus);
		valorSocialNet = (String) ((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus))
				.getText();
		if (valorSocialNet != null && !valorSocialNet.equalsIgnoreCase("")) {

			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorSocialNet);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
						subcategory);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}

		// Añadimos los datos de Tuenti si existen.
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti);
		valorSocialNet = (String) ((TextView) findViewById(R.id.idTextInsertarSocialTuenti))
				.getText();
		if (valorSocialNet != null && !valorSocialNet.equalsIgnoreCase("")) {

			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorSocialNet);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
						subcategory);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}

		// Añadimos los datos de Twitter si existen.
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter);
		valorSocialNet = (String) ((TextView) findViewById(R.id.idTextInsertarSocialTwitter))
				.getText();
		if (valorSocialNet != null && !valorSocialNet.equalsIgnoreCase("")) {

			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorSocialNet);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
						subcategory);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}

		// Añadimos los datos de Foursquare si existen.
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare);
		valorSocialNet = (String) ((TextView) findViewById(R.id.idTextInsertarSocialFoursquare))
				.getText();
		if (valorSocialNet != null && !valorSocialNet.equalsIgnoreCase("")) {

			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorSocialNet);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
						subcategory);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}

		// Añadimos los datos de web, podrían haber cero o varios datos de
		// web cuando se insertan se añade un nuevo LinearLayout con
		// los datos de web, que luego se parsea el JSON con estos
		// datos.
		JSONArray jsonCodeExtraInfoWsVoWeb = new JSONArray();
		// Web rows are read like phone rows, with the web category value.
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosWeb);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb);
		numDatos = linearLayoutDatos.getChildCount() - 2;

		for (int i = 1; i <= numDatos; i++) {
			textViewDescripcion = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewValor = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			valorCodeExtraInfo = (String) textViewValor.getText();

			JSONObject jsonDatosExtras = new JSONObject();

			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
								descripcionCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoWeb.put(jsonDatosExtras);

		}

		// Añadimos los datos de tordavan, podrían haber cero o varios datos de
		// tordavan cuando se insertan se añade un nuevo LinearLayout con
		// los datos de tordavan, que luego se parsea el JSON con estos
		// datos.
		JSONArray jsonCodeExtraInfoWsVoTordavan = new JSONArray();
		// Rows of idLinearLayoutDatosTordavan are read the same way with their own category value.
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosTordavan);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan);
		numDatos = linearLayoutDatos.getChildCount() - 2;

		for (int i = 1; i <= numDatos; i++) {
			textViewDescripcion = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewValor = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			valorCodeExtraInfo = (String) textViewValor.getText();

			JSONObject jsonDatosExtras = new JSONObject();

			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
								descripcionCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoTordavan.put(jsonDatosExtras);

		}

		// Añadimos los datos de others, podrían haber cero o varios datos
		// others se insertan se añade un nuevo LinearLayout con
		// los datos de others, que luego se parsea el JSON con estos
		// datos.
		JSONArray jsonCodeExtraInfoWsVoOthers = new JSONArray();
		// The last row category; after it, every list has been gathered and only the top-level
		// fields remain.
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosOtros);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers);
		numDatos = linearLayoutDatos.getChildCount() - 2;

		for (int i = 1; i <= numDatos; i++) {
			textViewDescripcion = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewValor = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) linearLayoutDatos
					.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			valorCodeExtraInfo = (String) textViewValor.getText();

			JSONObject jsonDatosExtras = new JSONObject();

			try {
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),
						JSONObject.NULL);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),
						categoryWsEnum);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldValue),
						valorCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),
						JSONObject.NULL);
				jsonDatosExtras
						.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),
								descripcionCodeExtraInfo);
				jsonDatosExtras.put(
						getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),
						JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}

			jsonCodeExtraInfoWsVoOthers.put(jsonDatosExtras);

		}

		// Comprobamos si la tarjeta es pública o no.
		boolean tarjetaPublica = checkBockTarjetaPublica.isChecked();

		// Creamos el objecto JSON con los datos a enviar al servicio web.
		try {
			// Code, type, public flag, name, surname, description and owner id carry values; the
			// company, logo, score and QR fields are sent as JSON null.
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldIdCode),
					JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCode), code);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeType),
					CODE_TYPE);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldIsPublic),
					tarjetaPublica);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldUserLogoUrl),
					JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldName), nombre);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldSurName), apellidos);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldDescription), descripcion);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCompany),
					JSONObject.NULL);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCompanyLogoUrl),
					JSONObject.NULL);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCompanyType),
					JSONObject.NULL);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCompanyRole),
					JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldScore),
					JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldQrUrl),
					JSONObject.NULL);
			// With org.json on this platform, putting a null value removes the key, so a missing
			// user id leaves this field out of the object.
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldIdUser), idUser);

			// Campo códigos de dirección.
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCodeAddressWsVoList),
					jsonCodeAddressWsVo);

			// Campo códigos de datos extra, cada uno con una categoría.
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList),
					jsonCodeExtraInfoWsVoPhone);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoEmailList),
					jsonCodeExtraInfoWsVoEmail);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSkypeList),
					jsonCodeExtraInfoWsVoSocialSkype);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSocialNetList),
					jsonCodeExtraInfoWsVoSocialNet);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoWebList),
					jsonCodeExtraInfoWsVoWeb);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoTordavanList),
					jsonCodeExtraInfoWsVoTordavan);
			jsonCodeWsVo.put(
					getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoOthersList),
					jsonCodeExtraInfoWsVoOthers);

		} catch (JSONException e) {
			// If any top-level put throws, the whole object becomes null and publicarTarjeta sends
			// null as the card.
			jsonCodeWsVo = null;
			e.printStackTrace();
		}

		return jsonCodeWsVo;
	}

	/**
	 * showDialog calls this once per id and caches the result, so each of the eight origin dialogs
	 * keeps the tipoDatos it was created with, and the progress dialog is removed after every
	 * publish so a fresh one is built next time. Ids with no case return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo;
		String titulo;
		String mensaje;
		String boton;
		switch (id) {
		// All eight origin dialogs share their texts; only the id, passed on as tipoDatos, decides
		// which screen each list entry opens.
		case DIALOGO_INSERTAR_DATOS_TELEFONO:
		case DIALOGO_INSERTAR_DATOS_EMAIL:
		case DIALOGO_INSERTAR_DATOS_DIRECCION:
		case DIALOGO_INSERTAR_DATOS_SKYPE:
		case DIALOGO_INSERTAR_DATOS_SOCIALES:
		case DIALOGO_INSERTAR_DATOS_WEB:
		case DIALOGO_INSERTAR_DATOS_TORDAVAN:
		case DIALOGO_INSERTAR_DATOS_OTROS:
			titulo = (String) getText(R.string.textCrearTarjDialogoOrigenDatosTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoOrigenDatosMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoOrigenDatosBoton);
			dialogo = crearDialogoInsertarDatos(titulo, mensaje, boton, id);
			break;
		case DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA:
			titulo = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaBoton);
			// No cancel text is passed, so these alerts carry only the positive button.
			dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			break;
		case DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA:
			titulo = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			break;
		// The title of this dialog is what crearDialogoAlerta's button compares against to close
		// the activity.
		case DIALOGO_ENVIO_DATOS_CORRECTO:
			titulo = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			break;
		case DIALOGO_ERROR_COMUNICACION:
			titulo = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			break;
		case DIALOGO_ENVIO_DATOS:
			titulo = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaBoton);
			// Built through crearDialogoProgress, which makes the dialog non-cancelable.
			dialogo = crearDialogoProgress(titulo, mensaje, boton);
			break;
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_CREAR_TARJ:
			titulo = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSGeneralMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			break;
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_CREAR_TARJ:
			titulo = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSParametrosIlegalesMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			break;
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_402_CREAR_TARJ:
			titulo = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSCodeExisteMensaje);
			boton = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSBoton);
			dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			break;
		// Ids with no case, including service codes other than 100, 101 and 402, end here.
		default:
			dialogo = null;
			break;
		}

		return dialogo;
	}

	/**
	 * Método que nos crea un dialogo generico donde nos devolvera el título y
	 * el mensaje que se le pasen como parametros.
	 * 
	 * @param titulo
	 * @param mensaje
	 * @param botonOK
	 * @param botonCancel
	 * @return El dialogo creado.
	 */
	private Dialog crearDialogoAlerta(final String titulo, String mensaje,
			String botonOK, String botonCancel) {
		// Definimos el builder
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title is captured as final because the button handler compares it after the dialog
		// is built.
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		// The positive button is added only when a text is given; like any AlertDialog button it
		// also dismisses the dialog.
		if (botonOK != null) {
			builder.setPositiveButton(botonOK, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Si la tarjeta se ha publicado correctamente, se cierra
					// la actividad.
					if (titulo
							.equalsIgnoreCase((String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoTitulo))) {
						// Only the success dialog's title matches, so only it finishes the
						// activity; onPostExecute has already set the created result code by then,
						// and the caller receives it.
						finish();
					}
				}
			});
		}

		// Creamos el dialog mediante el builder.
		return builder.create();
	}

	/**
	 * Método que nos crea un dialogo de progreso con el título y el mensaje
	 * que se le pasen como parametros.
	 * 
	 * @param titulo
	 * @param mensaje
	 * @param boton
	 * @return El dialogo creado.
	 */
	private Dialog crearDialogoProgress(String titulo, String mensaje,
			String boton) {
		// Definimos el progress
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(titulo);
		dialog.setMessage(mensaje);
		// Not cancelable, so the back key does not dismiss it; it goes away only through
		// removeDialog in onPostExecute.
		dialog.setCancelable(false);

		return dialog;
	}

	/**
	 * Método que nos crea un dialogo lista con las opciones para la insertar
	 * definir el método de insertar datos.
	 * 
	 * @param titulo
	 * @param mensaje
	 * @param boton
	 * @param tipoDatos
	 *            Identificador del dialogo, que indica el tipo de datos.
	 * @return El dialogo creado.
	 */
	private Dialog crearDialogoInsertarDatos(String titulo, String mensaje,
			String boton, final int tipoDatos) {
		// Definimos el builder
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The list items come from the string array and their tapped index is compared with
		// OPCION_INSERTAR_DATOS_NUEVOS and OPCION_INSERTAR_DATOS_GUARDADOS; tipoDatos is final
		// because the cached dialog keeps using it.
		builder.setTitle(titulo);
		builder.setItems(R.array.textCrearTarjDialogoOrigenDatosOpcion,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int opcion) {
						switch (opcion) {
						// The new-data branch opens the same screens and passes the same extras as
						// the fallbacks in onClick.
						case OPCION_INSERTAR_DATOS_NUEVOS:
							switch (tipoDatos) {
							case DIALOGO_INSERTAR_DATOS_TELEFONO: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosTelefono);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroOpcion),
										getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent,
										OPCION_INSERTAR_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_EMAIL: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosEmail);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroOpcion),
										getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent,
										OPCION_INSERTAR_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_DIRECCION: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarDatosDireccionActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroOpcion),
										getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent,
										OPCION_INSERTAR_DATOS_DIRECCION);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_SKYPE: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosSkype);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroOpcion),
										getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent,
										OPCION_INSERTAR_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_SOCIALES: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarDatosSocialActivity.class);

								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroPagFacebook),
										((TextView) findViewById(R.id.idTextInsertarSocialFacebook))
												.getText());
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroPagLinkedIn),
										((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn))
												.getText());
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroPagGooglePlus),
										((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus))
												.getText());
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroPagTuenti),
										((TextView) findViewById(R.id.idTextInsertarSocialTuenti))
												.getText());
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroPagTwitter),
										((TextView) findViewById(R.id.idTextInsertarSocialTwitter))
												.getText());
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroPagFoursquare),
										((TextView) findViewById(R.id.idTextInsertarSocialFoursquare))
												.getText());
								startActivityForResult(intent,
										OPCION_DATOS_SOCIAL);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_WEB: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosWeb);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroOpcion),
										getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent,
										OPCION_INSERTAR_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_TORDAVAN: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosTordavan);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroOpcion),
										getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent,
										OPCION_INSERTAR_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_OTROS: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosOtros);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroOpcion),
										getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent,
										OPCION_INSERTAR_DATOS);
								break;
							}
							default:
								break;
							}
							break;
						// The saved-data branch copies the server lists into parallel arrays; with
						// two saved phones, both arrays have length 2 and index 0 holds the first
						// saved entry.
						case OPCION_INSERTAR_DATOS_GUARDADOS:
							switch (tipoDatos) {
							case DIALOGO_INSERTAR_DATOS_TELEFONO: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosTelefono);

								// These lists are read without null checks; this branch is reached
								// only through a dialog that onClick shows after confirming the
								// list exists and is not empty.
								String[] descripciones = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoPhoneList().size()];
								String[] values = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoPhoneList().size()];
								for (int i = 0; i < datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoPhoneList().size(); i++) {
									descripciones[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoPhoneList()
											.get(i).getDescription();
									values[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoPhoneList()
											.get(i).getValue();

								}
								// The picker screen returns its choice under
								// OPCION_INSERTAR_MIS_DATOS, where onActivityResult adds one row
								// per returned pair.
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDescripciones),
										descripciones);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroValoress),
										values);

								startActivityForResult(intent,
										OPCION_INSERTAR_MIS_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_EMAIL: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosEmail);

								String[] descripciones = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoEmailList().size()];
								String[] values = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoEmailList().size()];
								for (int i = 0; i < datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoEmailList().size(); i++) {
									descripciones[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoEmailList()
											.get(i).getDescription();
									values[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoEmailList()
											.get(i).getValue();

								}
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDescripciones),
										descripciones);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroValoress),
										values);

								startActivityForResult(intent,
										OPCION_INSERTAR_MIS_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_DIRECCION: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosDireccion);

								// Thirteen parallel arrays, one per address field, each sized to
								// the saved address count and filled at the same index per
								// address.
								String[] descripciones = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] paises = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] regiones = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] provincias = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] ciudades = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] codigoPostales = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] tipoVias = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] nombreVias = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] edificios = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] numeros = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] portales = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] plantas = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];
								String[] puertas = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size()];

								for (int i = 0; i < datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserAddressWsVoList().size(); i++) {
									descripciones[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getDescription();
									paises[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getCountryDesc();
									regiones[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getRegionDesc();
									provincias[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getProvinceDesc();
									ciudades[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getCityDesc();
									codigoPostales[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getPostalCode();
									tipoVias[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getViaTypeDesc();
									nombreVias[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getViaName();
									edificios[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getBuilding();
									numeros[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getViaNumber();
									portales[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getPortal();
									plantas[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getFloor();
									puertas[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserAddressWsVoList().get(i)
											.getDoor();
								}

								// Each array travels under the same key that onActivityResult
								// later reads back for OPCION_INSERTAR_MIS_DATOS_DIRECCION.
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionDescripcion),
										descripciones);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionPais),
										paises);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionRegion),
										regiones);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionProvincia),
										provincias);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionCiudad),
										ciudades);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal),
										codigoPostales);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionTipoVia),
										tipoVias);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionNombreVia),
										nombreVias);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionEdificio),
										edificios);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionNumero),
										numeros);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionPortal),
										portales);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionPlanta),
										plantas);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDireccionPuerta),
										puertas);

								startActivityForResult(intent,
										OPCION_INSERTAR_MIS_DATOS_DIRECCION);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_SKYPE: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosSkype);

								String[] descripciones = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoSkypeList().size()];
								String[] values = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoSkypeList().size()];
								for (int i = 0; i < datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoSkypeList().size(); i++) {
									descripciones[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoSkypeList()
											.get(i).getDescription();
									values[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoSkypeList()
											.get(i).getValue();

								}
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDescripciones),
										descripciones);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroValoress),
										values);

								startActivityForResult(intent,
										OPCION_INSERTAR_MIS_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_SOCIALES: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarMisDatosSocialActivity.class);

								// Each saved entry's description is compared case-insensitively
								// with the six network names; an unmatched description is skipped,
								// and if two entries match the same network the later one's value
								// replaces the earlier one.
								for (int i = 0; i < datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoSocialNetList()
										.size(); i++) {
									if (datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoSocialNetList()
											.get(i)
											.getDescription()
											.equalsIgnoreCase(
													getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook))) {
										intent.putExtra(
												getString(R.string.textCrearTarjDatosParametroPagFacebook),
												datosServidorMisDatos
														.getUserAccountWsVo()
														.getUserExtraInfoWsVoSocialNetList()
														.get(i).getValue());
									} else if (datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoSocialNetList()
											.get(i)
											.getDescription()
											.equalsIgnoreCase(
													getString(
															R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn))) {
										intent.putExtra(
												getString(R.string.textCrearTarjDatosParametroPagLinkedIn),
												datosServidorMisDatos
														.getUserAccountWsVo()
														.getUserExtraInfoWsVoSocialNetList()
														.get(i).getValue());
									} else if (datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoSocialNetList()
											.get(i)
											.getDescription()
											.equalsIgnoreCase(
													getString(
															R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus))) {
										intent.putExtra(
												getString(R.string.textCrearTarjDatosParametroPagGooglePlus),
												datosServidorMisDatos
														.getUserAccountWsVo()
														.getUserExtraInfoWsVoSocialNetList()
														.get(i).getValue());
									} else if (datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoSocialNetList()
											.get(i)
											.getDescription()
											.equalsIgnoreCase(
													getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter))) {
										intent.putExtra(
												getString(R.string.textCrearTarjDatosParametroPagTwitter),
												datosServidorMisDatos
														.getUserAccountWsVo()
														.getUserExtraInfoWsVoSocialNetList()
														.get(i).getValue());
									} else if (datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoSocialNetList()
											.get(i)
											.getDescription()
											.equalsIgnoreCase(
													getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti))) {
										intent.putExtra(
												getString(R.string.textCrearTarjDatosParametroPagTuenti),
												datosServidorMisDatos
														.getUserAccountWsVo()
														.getUserExtraInfoWsVoSocialNetList()
														.get(i).getValue());
									} else if (datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoSocialNetList()
											.get(i)
											.getDescription()
											.equalsIgnoreCase(
													getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare))) {
										intent.putExtra(
												getString(R.string.textCrearTarjDatosParametroPagFoursquare),
												datosServidorMisDatos
														.getUserAccountWsVo()
														.getUserExtraInfoWsVoSocialNetList()
														.get(i).getValue());
									}
								}

								// Networks with no saved entry are not put into the intent; if
								// they are also missing from the result, onActivityResult keeps
								// their current text.
								startActivityForResult(intent,
										OPCION_MIS_DATOS_SOCIAL);

								break;
							}
							case DIALOGO_INSERTAR_DATOS_WEB: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosWeb);

								String[] descripciones = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoWebList().size()];
								String[] values = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoWebList().size()];
								for (int i = 0; i < datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoWebList().size(); i++) {
									descripciones[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoWebList()
											.get(i).getDescription();
									values[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoWebList()
											.get(i).getValue();

								}
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDescripciones),
										descripciones);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroValoress),
										values);

								startActivityForResult(intent,
										OPCION_INSERTAR_MIS_DATOS);
								break;
							}
							case DIALOGO_INSERTAR_DATOS_TORDAVAN: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosTordavan);

								String[] descripciones = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoTordavanList()
										.size()];
								String[] values = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoTordavanList()
										.size()];
								for (int i = 0; i < datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoTordavanList()
										.size(); i++) {
									descripciones[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoTordavanList()
											.get(i).getDescription();
									values[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoTordavanList()
											.get(i).getValue();

								}
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDescripciones),
										descripciones);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroValoress),
										values);

								startActivityForResult(intent,
										OPCION_INSERTAR_MIS_DATOS);

								break;
							}
							case DIALOGO_INSERTAR_DATOS_OTROS: {
								Intent intent = new Intent(
										CrearTarjetaPersonalActivity.this,
										CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroIdLayautParent),
										R.id.idLinearLayoutDatosOtros);

								String[] descripciones = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoOthersList()
										.size()];
								String[] values = new String[datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoOthersList().size()];
								for (int i = 0; i < datosServidorMisDatos
										.getUserAccountWsVo()
										.getUserExtraInfoWsVoOthersList().size(); i++) {
									descripciones[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoOthersList()
											.get(i).getDescription();
									values[i] = datosServidorMisDatos
											.getUserAccountWsVo()
											.getUserExtraInfoWsVoOthersList()
											.get(i).getValue();

								}
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroDescripciones),
										descripciones);
								intent.putExtra(
										getString(R.string.textCrearTarjDatosParametroValoress),
										values);

								startActivityForResult(intent,
										OPCION_INSERTAR_MIS_DATOS);

								break;
							}
							default:
								break;
							}
							break;
						default:
							break;
						}
					}
				});
		// The negative button only cancels the dialog; the form is left unchanged.
		builder.setNegativeButton(boton, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		return builder.create();
	}

	/**
	 * Clase por donde se implementa el onClick de los botones del LinearLayout
	 * de insertar datos.
	 * 
	 * 
	 */
	private class DatosOnClickListener implements View.OnClickListener {
		/**
		 * The tapped view is the data layout; its parent's parent is the row, and the row's index
		 * in its container is sent as the position that modificarDatos uses. Label, value and
		 * container id come from the tags set by insertarDatos, and the result returns under
		 * OPCION_MODIFICAR_DATOS.
		 */
		@Override
		public void onClick(View v) {
			LinearLayout linearLayoutHijo = (LinearLayout) v.getParent()
					.getParent();
			int posicionHijo = ((LinearLayout) linearLayoutHijo.getParent())
					.indexOfChild(linearLayoutHijo);
			Intent intent = new Intent(CrearTarjetaPersonalActivity.this,
					CrearTarjetaInsertarDatosActivity.class);
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroIdLayautParent),
					(Integer) v
							.getTag(R.string.textCrearTarjDatosParametroIdLayautParent));
			intent.putExtra(getString(R.string.textCrearTarjDatosParametroEtiqueta),
					(String) v
							.getTag(R.string.textCrearTarjDatosParametroEtiqueta));
			intent.putExtra(getString(R.string.textCrearTarjDatosParametroDatos),
					(String) v.getTag(R.string.textCrearTarjDatosParametroDatos));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar),
					posicionHijo);
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroOpcion),
					getString(R.string.textCrearTarjDatosParametroOpcionModificar));
			startActivityForResult(intent, OPCION_MODIFICAR_DATOS);
		}
	};

	/**
	 * Clase por donde se implementa el onClick de los LinearLayout de las
	 * direcciones, que permite modificar una dirección con todos sus datos
	 * (Descripcion, pais, región, etc.)
	 * 
	 * 
	 */
	private class DireccionesOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Same position lookup as DatosOnClickListener, applied to an address row.
			LinearLayout linearLayoutHijo = (LinearLayout) v.getParent()
					.getParent();
			int posicionHijo = ((LinearLayout) linearLayoutHijo.getParent())
					.indexOfChild(linearLayoutHijo);

			Intent intent = new Intent(CrearTarjetaPersonalActivity.this,
					CrearTarjetaInsertarDatosDireccionActivity.class);

			// All thirteen address fields come from the tags set by insertarDatosDireccion or
			// modificarDatosDireccion, so the edit screen opens with the current values.
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionDescripcion),
					(String) v.getTag(R.string.intCrearTarjDatosTagDescripcion));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionPais),
					(String) v.getTag(R.string.intCrearTarjDatosTagPais));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionRegion),
					(String) v.getTag(R.string.intCrearTarjDatosTagRegion));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionProvincia),
					(String) v.getTag(R.string.intCrearTarjDatosTagProvincia));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionCiudad),
					(String) v.getTag(R.string.intCrearTarjDatosTagCiudad));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal),
					(String) v.getTag(R.string.intCrearTarjDatosTagCodigoPostal));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionTipoVia),
					(String) v.getTag(R.string.intCrearTarjDatosTagTipoVia));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionNombreVia),
					(String) v.getTag(R.string.intCrearTarjDatosTagNombreVia));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionEdificio),
					(String) v.getTag(R.string.intCrearTarjDatosTagEdificio));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionNumero),
					(String) v.getTag(R.string.intCrearTarjDatosTagNumero));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionPortal),
					(String) v.getTag(R.string.intCrearTarjDatosTagPortal));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionPlanta),
					(String) v.getTag(R.string.intCrearTarjDatosTagPlanta));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroDireccionPuerta),
					(String) v.getTag(R.string.intCrearTarjDatosTagPuerta));
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar),
					posicionHijo);
			intent.putExtra(
					getString(R.string.textCrearTarjDatosParametroOpcion),
					getString(R.string.textCrearTarjDatosParametroOpcionModificar));
			// The result returns under OPCION_MODIFICAR_DATOS_DIRECCION, where the row at the sent
			// position is rewritten.
			startActivityForResult(intent, OPCION_MODIFICAR_DATOS_DIRECCION);

		}

	};

	/**
	 * Comprueba que los caracteres introducidos en el Nick de la tarjeta son
	 * correctos, solo se aceptan letras, números y los caracteres _ - . Es
	 * importante recordar que el sistema antepone el carácter ampersand (&),
	 * por lo cual se tiene presente esto a la hora de hacer la validación.
	 * 
	 * @return Devuelve si los datos se han introducido correctamente o no.
	 */
	private boolean validarNickTarjeta() {

		// Empty text counts as valid; the length rules are left to the watcher and to onClick.
		boolean valido = true;
		// The field is read directly, so the watcher's parameter and this text are the same
		// content.
		String textValidar = editTextNickTordavan.getText().toString();

		if (textValidar.length() > 0) {
			// One leading ampersand is skipped, so text carrying the prefix added by the focus
			// listener validates like bare text.
			if (textValidar.startsWith("&")) {
				textValidar = textValidar.substring(1);
			}
			// Utilizamos expresiones regulares para comprobar los datos
			// introducidos.
			String patron = "^[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890\\_\\-\\.\\ñ\\Ñ\\ç\\Ä\\Ö\\Ü\\ä\\ö\\ü\\ß]+$";
			Pattern ps = Pattern.compile(patron);
			Matcher ms = ps.matcher(textValidar);
			// matches() tests the whole string against the pattern, so a single character outside
			// the class makes the nickname invalid.
			valido = ms.matches();
		}
		return valido;
	}

	/**
	 * Clase que se encarga de publicar la tarjeta al servicio web.
	 * 
	 * 
	 */
	class AsyncPublicarTarjeta extends AsyncTask<String, String, String> {

		/**
		 * Antes de realizar la acción, activamos el dialogo para que el usuario
		 * no vuelva a intentar publicar la tarjeta.
		 */
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work, so the progress dialog is up
			// before the request starts.
			showDialog(DIALOGO_ENVIO_DATOS);
		}

		/**
		 * Realizamos la publicación la tarjeta en el servicio web.
		 */
		@Override
		protected String doInBackground(String... params) {
			// The execute parameters are not used; every input comes from the form through
			// publicarTarjeta.
			String tarjetaPublicadaRealizado = publicarTarjeta();
			return tarjetaPublicadaRealizado;
		}

		@Override
		protected void onPostExecute(String result) {
			// removeDialog drops the cached progress dialog so the next publish builds a fresh
			// one.
			removeDialog(DIALOGO_ENVIO_DATOS);

			// The result string decides the outcome: communication error, service error with a
			// code-specific dialog, or success.
			if (result.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaErrorComunicacion))) {

				// Mostramos el dialogo de error de comunicación.
				showDialog(DIALOGO_ERROR_COMUNICACION);

			} else if (result.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaErrorProducidoEnWS))) {

				// The service error code is used directly as a dialog id; only 100, 101 and 402
				// have dialogs in onCreateDialog.
				showDialog(datosServidor.getErrorCode().intValue());

			} else if (result
					.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaTarjetaPublicadaCorrecto))) {

				// The created result code is set before the success dialog appears; the activity
				// finishes only when the user taps that dialog's button.
				setResult(getApplicationContext()
						.getResources()
						.getInteger(R.integer.resultCodeTordavanCreado));
				
				showDialog(DIALOGO_ENVIO_DATOS_CORRECTO);
			}
		}

	}

	/**
	 * Clase que se encarga de recuperar los datos a un usuario.
	 * 
	 */
	class AsyncRecuperarMisDatos extends AsyncTask<String, String, String> {

		/**
		 * This field holds the parameter given to execute and shadows the activity's field of the
		 * same name.
		 */
		String idUser;

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Recuperamos los datos del usuario del servicio web.
		 */
		@Override
		protected String doInBackground(String... params) {
			// The id string comes from onCreate, built from the stored user id.
			idUser = params[0]; // Identificador del usuario.
			String datosRecuperados = recuperarDatosMisDatos(idUser);
			return datosRecuperados;
		}

		/**
		 * Nothing runs on completion: the only effect of the task is datosServidorMisDatos, set
		 * inside recuperarDatosMisDatos, and insert options tapped before it finishes take the
		 * new-data path.
		 */
		@Override
		protected void onPostExecute(String result) {
		}

	}

}
