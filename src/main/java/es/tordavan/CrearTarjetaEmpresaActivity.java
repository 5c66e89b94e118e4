/*
 * Builds a company card from a nick, company fields, an optional photo, lists of addresses,
 * phones, emails, Skype ids, webs, Tordavan entries and other data, and six social-network links,
 * then publishes it to a web service. On start it fetches the user's saved account data in the
 * background. Each add option then either opens an entry screen directly or, when saved data of
 * that kind exists, first asks whether to enter new data or pick saved items. Replies come back
 * through onActivityResult, which adds or updates rows and keeps their values in view tags.
 * Publishing reads those rows back into JSON and sends it from an AsyncTask.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
 * Implements OnClickListener itself so that both publish buttons and all eight add-option layouts
 * share one onClick, which tells them apart by view id. The photo view and the rows built later
 * use their own anonymous listeners instead. State shared between the UI thread and the two
 * AsyncTasks lives in the fields: datosServidorMisDatos is filled by the background fetch and read
 * by the add options, and datosServidor is filled by the publish task and read in its
 * onPostExecute.
 */
public class CrearTarjetaEmpresaActivity extends Activity implements OnClickListener{

	// CONSTANTES
	// Opciones soportadas
	private final static int OPCION_INSERTAR_DATOS                  = 1;
	/**
	 * Request codes for startActivityForResult, switched on in onActivityResult. Each value in
	 * this group must stay distinct, because the code is the only thing that tells which child
	 * screen answered. Codes 6 to 8 mark replies from the saved-data pickers, which return arrays
	 * or partial sets of values instead of single strings, and 9 marks the image picker.
	 */
	private final static int OPCION_INSERTAR_IMAGEN                 = 9;
	private final static int OPCION_MODIFICAR_DATOS                 = 2;
	private final static int OPCION_DATOS_SOCIAL                    = 3;
	private final static int OPCION_INSERTAR_DATOS_DIRECCION        = 4;
	private final static int OPCION_MODIFICAR_DATOS_DIRECCION       = 5;
	private final static int OPCION_INSERTAR_MIS_DATOS              = 6;
	private final static int OPCION_INSERTAR_MIS_DATOS_DIRECCION    = 7;
	private final static int OPCION_MIS_DATOS_SOCIAL                = 8;
	
	/**
	 * Positions in the chooser list that crearDialogoInsertarDatos builds from
	 * R.array.textCrearTarjDialogoOrigenDatosOpcion: item 0 means enter new data and item 1 means
	 * pick from saved data. The value 1 also appears among the request codes above, but these
	 * constants are only compared with the clicked item position, so the two groups never meet.
	 */
	private final static int OPCION_INSERTAR_DATOS_NUEVOS       = 0;
    private final static int OPCION_INSERTAR_DATOS_GUARDADOS    = 1;
	
	// Diálogos a mostrar
	private final static int DIALOGO_ENVIO_DATOS                               = 1;
	/**
	 * Ids for showDialog and onCreateDialog. The Activity builds a managed dialog once per id and
	 * reuses the cached one on later showDialog calls. In this class only DIALOGO_ENVIO_DATOS is
	 * removed with removeDialog and so rebuilt each time. Ids 4 to 11 all lead to the same chooser
	 * builder, which receives the id to know which kind of data it serves.
	 */
	private final static int DIALOGO_ENVIO_DATOS_CORRECTO                      = 2;
	private final static int DIALOGO_ERROR_COMUNICACION                        = 3;
	private final static int DIALOGO_INSERTAR_DATOS_TELEFONO                   = 4;
	private final static int DIALOGO_INSERTAR_DATOS_EMAIL                      = 5;
	private final static int DIALOGO_INSERTAR_DATOS_DIRECCION                  = 6;
	private final static int DIALOGO_INSERTAR_DATOS_SKYPE                      = 7;
	private final static int DIALOGO_INSERTAR_DATOS_SOCIALES                   = 8;
	private final static int DIALOGO_INSERTAR_DATOS_WEB                        = 9;
	private final static int DIALOGO_INSERTAR_DATOS_TORDAVAN                    = 10;
	private final static int DIALOGO_INSERTAR_DATOS_OTROS                      = 11;
	private final static int DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA              = 12;
	private final static int DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA = 13;
	
	// Posibles errores de respuesta WS
    private final static int DIALOGO_ERROR_PRODUCIDO_WS_CODE_402_CREAR_TARJ = 402;
    /**
     * These dialog ids equal error codes the create-card service can return, so onPostExecute can
     * pass datosServidor.getErrorCode() straight to showDialog. They must not collide with the ids
     * 1 to 13 above, or a server error would open the wrong dialog.
     */
    private final static int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_CREAR_TARJ = 101;
    private final static int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_CREAR_TARJ = 100;
	
	// VARIABLES
	// Opciones de botones
	private Button botonPublicar;
	/**
	 * Both publish buttons run the same branch in onClick and are enabled and disabled together by
	 * the nick TextWatcher. Only the first one also switches its text color between gris and
	 * blanco.
	 */
	private Button botonPublicar2;
	// Opción de check
	private CheckBox checkBockTarjetaPublica;
	// Opciones de layouts
	private LinearLayout opcionInsertarTelefono;
	/**
	 * Clickable rows that start adding each kind of data. The rows they produce go into the
	 * separate idLinearLayoutDatos... list layouts, not into these views.
	 */
	private LinearLayout opcionInsertarEmail;
	private LinearLayout opcionInsertarDireccion;
	private LinearLayout opcionInsertarSkype;
	private LinearLayout opcionInsertarSocial;
	private LinearLayout opcionInsertarWeb;
	private LinearLayout opcionInsertarTordavan;
	private LinearLayout opcionInsertarOtros;
	// Nick tarjeta
	private EditText editTextNickTordavan;
	// Id usuario
    private String idUser;
    // Imagen de la tarjeta
    private Bitmap bitmapFoto;
    /**
     * Tapping it opens a content picker. The chosen image is decoded into bitmapFoto and, once
     * decoded, sets conFotoPerfil so that publicarTarjeta uploads it as multipart data.
     */
    private ImageView imageViewFoto;
    // Recuperar datos mis datos
    private MisDatosDatosServidor datosServidorMisDatos;
    // Resultado publicación tarjeta
    private CrearTarjetaDatosServidor datosServidor;
    // Flag indicando si hay imagen de tarjeta 
    private Boolean conFotoPerfil;
	
	/**
	 * Wires the views and listeners, keeps publishing disabled until the nick is valid, starts the
	 * background fetch of saved account data when a user id is stored, and makes the photo
	 * tappable. setContentView has to run first, since every findViewById below looks inside that
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crear_tarjeta_empresa_layout);
		
		// LOGICA INTERNA
		// Asignar evento a los botones
		botonPublicar = (Button) findViewById(R.id.idButtonCrearTarjEmpresaPublicar);
        botonPublicar2 = (Button) findViewById(R.id.idButtonCrearTarjEmpresaPublicar2);
        botonPublicar.setOnClickListener(this);
        // Publishing starts disabled. Only the nick TextWatcher enables it, and only for a nick of
        // at least 4 characters that passes validarNickTarjeta.
        botonPublicar.setEnabled(false);
        botonPublicar.setTextColor(getResources().getColor(R.color.gris));
        botonPublicar2.setOnClickListener(this);
        botonPublicar2.setEnabled(false);
        
        // Imagen tarjeta
        imageViewFoto = (ImageView) findViewById(R.id.idImgCrearTarjEmpresaImagenTarjeta);
        
        // Recuperar la opción de check Public
        checkBockTarjetaPublica = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjDatosTarjetaPublica);
        
        // Asignar evento a las opciones de inserción
        opcionInsertarTelefono = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarTelefono);
        opcionInsertarEmail = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarEmail);
        opcionInsertarDireccion = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarDireccion);
        opcionInsertarSkype = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarSkype);
        opcionInsertarSocial = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarSocial);
        opcionInsertarWeb = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarWeb);
        opcionInsertarTordavan = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarTordavan);
        opcionInsertarOtros = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarOtros);
        // All eight add options route to this activity's onClick, which branches on their ids.
        opcionInsertarTelefono.setOnClickListener(this);
        opcionInsertarEmail.setOnClickListener(this);
        opcionInsertarDireccion.setOnClickListener(this);
        opcionInsertarSkype.setOnClickListener(this);
        opcionInsertarSocial.setOnClickListener(this);
        opcionInsertarWeb.setOnClickListener(this);
        opcionInsertarTordavan.setOnClickListener(this);
        opcionInsertarOtros.setOnClickListener(this);
        
        // Asignar eventos al EditText nick tarjeta
        editTextNickTordavan = (EditText) findViewById(R.id.idEditCrearTarjEmpresaNickTarjeta);
        // Runs on every change to the nick, including the setText calls made by the focus listener
        // below. The button state therefore always follows the latest text, whether typed or
        // rewritten.
        TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				
				// Habilitar el botón publicar
				View viewBotonGuardar2 = findViewById(R.id.idViewButtonCrearTarjBotonPublicar2);
				// The second publish button's container becomes visible on any edit, valid or not.
				// onActivityResult shows it the same way after each RESULT_OK reply.
				viewBotonGuardar2.setVisibility(View.VISIBLE);
				// s.length() counts a leading '&'. A nick of 'abc' that the focus listener has
				// turned into '&abc' therefore has length 4 here, and validarNickTarjeta strips
				// the '&' before matching. An empty nick fails the length test even though
				// validarNickTarjeta returns true for it, so an empty field always leaves the
				// buttons disabled.
				if ((s.length() >= 4) && (validarNickTarjeta())) {
					botonPublicar.setEnabled(true);
					botonPublicar.setTextColor(getResources().getColor(R.color.blanco));
					botonPublicar2.setEnabled(true);
				} else {
					botonPublicar.setEnabled(false);
					botonPublicar.setTextColor(getResources().getColor(R.color.gris));
					botonPublicar2.setEnabled(false);
				}
		    }
        };
        editTextNickTordavan.addTextChangedListener(tw);
        // While the nick is being edited it is shown without the '&' prefix, and once focus leaves
        // it is shown with the prefix. Validation warnings appear at that moment. Example: typing
        // 'empresa' and leaving the field gives '&empresa'; returning to the field shows 'empresa'
        // again.
        editTextNickTordavan.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Mostrar mensajes informativos de validación
				String textEditText = ((EditText)v).getText().toString().trim();
				if (hasFocus == false) {
					// Length is measured on the untrimmed text. On focus loss the field normally
					// has no '&', because gaining focus removed it. An empty field is exempt, so
					// leaving it blank does not raise the length warning.
					if ((((EditText)v).getText().length() < 4) && (((EditText)v).getText().length() != 0)) {
						showDialog(DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA);
					}
					else {
						// Reached only when the length is 0 or at least 4. For an empty field
						// validarNickTarjeta returns true, so no dialog appears then either.
						if (!validarNickTarjeta()) {
							showDialog(DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA);
						}	
					}
					// Añadir '&' si no lo tiene
					if ((!textEditText.startsWith("&")) && (textEditText.length() != 0))
						textEditText = "&" + textEditText;
				}
				else {
					// Quitar '&' si lo tiene
					if (textEditText.startsWith("&"))
						textEditText = textEditText.substring(1);
				}
				((EditText)v).setText(textEditText);
				((EditText)v).append("");
			}
		});
    
        // Preferencias
        OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
        // getIdUser is called with this activity as the context. A null id skips the fetch and
        // leaves datosServidorMisDatos null, so every add option goes straight to its entry
        // screen.
        idUser = opcionesPref.getIdUser(this);
        if (idUser != null) {
        	// The fetch runs on a background thread and fills datosServidorMisDatos. Until it
        	// finishes, the null checks in onClick send the user to new-data entry rather than the
        	// saved-data chooser.
        	AsyncRecuperarMisDatos asyncRecuperarDatos = new AsyncRecuperarMisDatos();
			asyncRecuperarDatos.execute(new String[] {(idUser+"")});
        }
        
        // Campo de imagen
        conFotoPerfil = false;
        imageViewFoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        intent.setType("image/*");
		        intent.setAction(Intent.ACTION_GET_CONTENT);
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		        startActivityForResult(intent, OPCION_INSERTAR_IMAGEN); 
			}
		});
		
	}
	
	/**
	 * Dispatches by view id. The publish buttons validate the nick again and start
	 * AsyncPublicarTarjeta. Each add option checks whether the saved account data has a non-empty
	 * list of that kind. If it does, the new-or-saved chooser dialog is shown; otherwise the entry
	 * activity opens directly with the target list id and the insert option.
	 */
	@Override
	public void onClick(View v) {
		if ((v.getId() == R.id.idButtonCrearTarjEmpresaPublicar) || (v.getId() == R.id.idButtonCrearTarjEmpresaPublicar2)) {
			// Lengths 1 to 3 show the length warning. A leading '&', which the field has once it
			// has lost focus, is not counted.
			if ((editTextNickTordavan.getText().toString().replaceFirst("^&", "").length() < 4) && (editTextNickTordavan.getText().length() != 0))
				showDialog(DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA);
			else if (!validarNickTarjeta())
				showDialog(DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA);
			else {
				// A new AsyncTask is created per click, since an AsyncTask instance can be
				// executed only once. The progress dialog it shows in onPreExecute cannot be
				// cancelled, so it stays over the screen until the request ends.
				AsyncPublicarTarjeta asyncPublicarTarjeta = new AsyncPublicarTarjeta();
				// No parameters are needed, because publicarTarjeta reads everything from the
				// views and fields.
				asyncPublicarTarjeta.execute(new String[0]);	
			}
			
		}
		else if (v.getId() == R.id.idLinearLayoutInsertarSocial) {
			// Comprobar si se deben mostrar los datos guardados como opción
		    if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null) && (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList() != null) &&
		    		(!datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().isEmpty())) {
		    	// Four null checks guard each level of the saved data. An unfinished or failed
		    	// fetch, a missing account object, a missing list and an empty list all lead to
		    	// the else branch and direct entry.
		    	showDialog(DIALOGO_INSERTAR_DATOS_SOCIALES);
		    }
		    else {
		    	Intent intent = new Intent(this, CrearTarjetaInsertarDatosSocialActivity.class);
		    	
		    	// Social links are not a list of rows. The current text of each of the six social
		    	// TextViews is passed in so the entry screen starts from what the card already
		    	// shows. The reply replaces all six through modificarDatosSociales.
		    	intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook), ((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).getText());
		    	intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn), ((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).getText());
		    	intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus), ((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).getText());
		    	intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti), ((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).getText());
		    	intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter), ((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).getText());
		    	intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare), ((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).getText());
		    	
		    	// Answered under OPCION_DATOS_SOCIAL with values for all six networks.
		    	startActivityForResult(intent, OPCION_DATOS_SOCIAL);
		    }
		}
		else if (v.getId() == R.id.idLinearLayoutInsertarDireccion) {
			// Comprobar si se deben mostrar los datos guardados como opción
		    if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null) && (datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList() != null) &&
		    		(!datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().isEmpty())) {
		    	// The chooser for addresses; its item 1 opens the saved-address picker with
		    	// thirteen parallel arrays.
		    	showDialog(DIALOGO_INSERTAR_DATOS_DIRECCION);
		    }
		    else {
				// Addresses have their own entry activity and always land in
				// idLinearLayoutDatosDireccion, so unlike the other kinds no parent layout id is
				// passed.
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosDireccionActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS_DIRECCION);
		    }
		}
		else if (v.getId() == R.id.idLinearLayoutInsertarTelefono) {
			// Comprobar si se deben mostrar los datos guardados como opción
		    if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null) && (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList() != null) &&
		    		(!datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().isEmpty())) {
		    	showDialog(DIALOGO_INSERTAR_DATOS_TELEFONO);
		    }
		    else {
	    		Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				// The parent list id travels to the entry screen and comes back in the reply
				// extras. onActivityResult hands it to insertarDatos, which is how the single
				// request code OPCION_INSERTAR_DATOS serves phone, email, Skype, web, Tordavan and
				// other entries.
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTelefono);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
		    }
		}
		else if (v.getId() == R.id.idLinearLayoutInsertarEmail) {
			// Comprobar si se deben mostrar los datos guardados como opción
		    if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null) && (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList() != null) &&
		    		(!datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().isEmpty())) {
		    	showDialog(DIALOGO_INSERTAR_DATOS_EMAIL);
		    }
		    else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				// Same flow as the phone branch, with idLinearLayoutDatosEmail as the list that
				// receives the returned row.
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosEmail);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);	
		    }
		}
		else if (v.getId() == R.id.idLinearLayoutInsertarSkype) {
			// Comprobar si se deben mostrar los datos guardados como opción
		    if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null) && (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList() != null) &&
		    		(!datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().isEmpty())) {
		    	showDialog(DIALOGO_INSERTAR_DATOS_SKYPE);
		    }
		    else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				// Same flow, targeting the Skype list. crearJSONObjectTarjeta later reads that
				// list under the Skype category.
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosSkype);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);	
		    }
		}
		else if (v.getId() == R.id.idLinearLayoutInsertarWeb) {
			// Comprobar si se deben mostrar los datos guardados como opción
		    if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null) && (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList() != null) &&
		    		(!datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().isEmpty())) {
		    	showDialog(DIALOGO_INSERTAR_DATOS_WEB);
		    }
		    else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				// Same flow, targeting the web list.
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosWeb);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
		    }
		}
		else if (v.getId() == R.id.idLinearLayoutInsertarTordavan) {
			// Comprobar si se deben mostrar los datos guardados como opción
		    if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null) && (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList() != null) &&
		    		(!datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().isEmpty())) {
		    	showDialog(DIALOGO_INSERTAR_DATOS_TORDAVAN);
		    }
		    else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				// Same flow, targeting the Tordavan list.
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTordavan);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
		    }
		}
		else if (v.getId() == R.id.idLinearLayoutInsertarOtros) {
			// Comprobar si se deben mostrar los datos guardados como opción
		    if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null) && (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList() != null) &&
		    		(!datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().isEmpty())) {
		    	showDialog(DIALOGO_INSERTAR_DATOS_OTROS);
		    }
		    else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				// Same flow, targeting the list for other data.
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosOtros);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);	
		    }
		}
	}
		
	/**
	 * Handles replies from every child screen. A close result is passed up to this activity's own
	 * caller and ends it. A RESULT_OK reply is dispatched by request code to the row helpers. Any
	 * other result, such as a cancelled entry screen, changes nothing. After any RESULT_OK, even
	 * one without extras, the second publish button container is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCodeCerrarActivity is forwarded with setResult before finish, so a chain of
		// screens can close one after another back to the start.
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
		else if (resultCode == RESULT_OK) {
			Bundle bundle;
			if (requestCode == OPCION_INSERTAR_DATOS) {
				bundle = data.getExtras();
				// A reply without extras is ignored for this request code, though the publish
				// container below is still made visible.
				if (bundle != null) {
					// Label and value of one new entry. If the entry screen left a key out, the
					// string is null and setText in insertarDatos shows empty text.
					String etiqueta = bundle.getString(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String dato = bundle.getString(getString(R.string.textCrearTarjDatosParametroDatos));
					// The parent list id comes back exactly as it was sent, so insertarDatos knows
					// which list receives the row. If the key is missing, getInt yields 0.
					int idLayoutParent = bundle.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					insertarDatos(idLayoutParent, etiqueta, dato);
				}
			}
			else if (requestCode == OPCION_MODIFICAR_DATOS) {
				bundle = data.getExtras();
				if (bundle != null) {
					String etiqueta = bundle.getString(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String dato = bundle.getString(getString(R.string.textCrearTarjDatosParametroDatos));
					int idLayoutParent = bundle.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					// The row index sent when the row was tapped comes back unchanged. It counts
					// the list's leading fixed child, so the first data row is index 1.
					int posLayoutHijoModificar = bundle.getInt(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar));
					modificarDatos(idLayoutParent, posLayoutHijoModificar, etiqueta, dato);
				}
			}
			else if (requestCode == OPCION_INSERTAR_DATOS_DIRECCION) {
				bundle = data.getExtras();
				if (bundle != null) {
					// Thirteen separate address fields are read. insertarDatosDireccion joins them
					// into one line for display and also keeps each one in a tag for editing and
					// for the JSON.
					String descripcion = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion));
					String pais = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPais));
					String region = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionRegion));
					String provincia = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionProvincia));
					String ciudad = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionCiudad));
					String codigoPostal = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal));
					String tipoVia = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia));
					String nombreVia = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia));
					String edificio = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionEdificio));
					String numero = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionNumero));
					String portal = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPortal));
					String planta = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPlanta));
					String puerta = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPuerta));
					insertarDatosDireccion(descripcion, pais, region, provincia, ciudad, codigoPostal, tipoVia, nombreVia, edificio, numero, portal, planta, puerta);
				}
			}
			else if (requestCode == OPCION_MODIFICAR_DATOS_DIRECCION) {
				bundle = data.getExtras();
				if (bundle != null) {
					String descripcion = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion));
					String pais = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPais));
					String region = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionRegion));
					String provincia = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionProvincia));
					String ciudad = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionCiudad));
					String codigoPostal = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal));
					String tipoVia = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia));
					String nombreVia = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia));
					String edificio = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionEdificio));
					String numero = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionNumero));
					String portal = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPortal));
					String planta = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPlanta));
					String puerta = bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPuerta));
					// There is only one address list, so no parent id is needed, just the index of
					// the row to update.
					int posLayoutHijoModificar = bundle.getInt(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar));
					modificarDatosDireccion(posLayoutHijoModificar, descripcion, pais, region, provincia, ciudad, codigoPostal, tipoVia, nombreVia, edificio, numero, portal, planta, puerta);
				}
			}
			else if (requestCode == OPCION_DATOS_SOCIAL) {
				bundle = data.getExtras();
				if (bundle != null) {
					// All six links come back at once and replace the current ones. A missing or
					// empty value clears that network's text and shows its off icon.
					String paginaFacebook = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagFacebook));
					String paginaLinkedIn = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagLinkedIn));
					String paginaGooglePlus = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagGooglePlus));
					String paginaTuenti = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagTuenti));
					String paginaTwitter = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagTwitter));
					String paginaFoursquare = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagFoursquare));
					modificarDatosSociales(paginaFacebook, paginaLinkedIn, paginaGooglePlus, paginaTuenti, paginaTwitter, paginaFoursquare);
				}
			}
			else if (requestCode == OPCION_INSERTAR_MIS_DATOS) {
				bundle = data.getExtras();
				if (bundle != null) {
					// Parallel arrays from the saved-data picker: entry i of etiquetas goes with
					// entry i of datos. The loop bound is datos.length, so etiquetas must be at
					// least as long. Example: two picked phones give two insertarDatos calls, and
					// their rows are appended to the same list in array order.
					String[] etiquetas = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String[] datos = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDatos));
					int idLayoutParent = bundle.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					for (int i=0; i<datos.length; i++) {
						insertarDatos(idLayoutParent, etiquetas[i], datos[i]);
					}
				}
			}
			else if (requestCode == OPCION_INSERTAR_MIS_DATOS_DIRECCION) {
				bundle = data.getExtras();
				if (bundle != null) {
					// Thirteen parallel arrays, one per address field, are indexed together. The
					// length of descripciones sets the count, so every other array must be at
					// least that long. Each index becomes one new address row.
					String[] descripciones = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion));
					String[] paises = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPais));
					String[] regiones = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionRegion));
					String[] provincias = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionProvincia));
					String[] ciudades = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionCiudad));
					String[] codigoPostales = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal));
					String[] tipoVias = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia));
					String[] nombreVias = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia));
					String[] edificios = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionEdificio));
					String[] numeros = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionNumero));
					String[] portales = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPortal));
					String[] plantas = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPlanta));
					String[] puertas = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPuerta));
					for (int i=0; i<descripciones.length; i++) {
						insertarDatosDireccion(descripciones[i], paises[i], regiones[i], provincias[i], ciudades[i], codigoPostales[i], tipoVias[i], nombreVias[i], edificios[i], numeros[i], portales[i], plantas[i], puertas[i]);
					}
				}
			}
			else if (requestCode == OPCION_MIS_DATOS_SOCIAL) {
				bundle = data.getExtras();
				// These start as null, so a missing bundle or a missing key falls back below to
				// the value already on screen. Only the networks the picker returned are replaced.
				String paginaFacebook = null;
				String paginaLinkedIn = null;
				String paginaGooglePlus = null;
				String paginaTuenti = null;
				String paginaTwitter = null;
				String paginaFoursquare = null;
				if (bundle != null) {
					paginaFacebook = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagFacebook));
					paginaLinkedIn = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagLinkedIn));
					paginaGooglePlus = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagGooglePlus));
					paginaTuenti = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagTuenti));
					paginaTwitter = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagTwitter));
					paginaFoursquare = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagFoursquare));
				}
				// Example: if the picker returns only a Facebook value, the other five keep their
				// current text, and modificarDatosSociales redraws them unchanged.
				if (paginaFacebook == null) paginaFacebook = ((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).getText().toString();
				if (paginaLinkedIn == null) paginaLinkedIn = ((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).getText().toString();
				if (paginaGooglePlus == null) paginaGooglePlus = ((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).getText().toString();
				if (paginaTuenti == null) paginaTuenti = ((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).getText().toString();
				if (paginaTwitter == null) paginaTwitter = ((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).getText().toString();
				if (paginaFoursquare == null) paginaFoursquare = ((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).getText().toString();
				modificarDatosSociales(paginaFacebook, paginaLinkedIn, paginaGooglePlus, paginaTuenti, paginaTwitter, paginaFoursquare);
			}
			else if (requestCode == OPCION_INSERTAR_IMAGEN) {
				try {
					// The picked item is read through the content resolver, which accepts the
					// content URI that ACTION_GET_CONTENT returns. The stream is closed as soon as
					// decoding finishes, because the bitmap no longer needs it.
					InputStream stream = getContentResolver().openInputStream(data.getData());
					Bitmap bitmapNuevo = BitmapFactory.decodeStream(stream);
					stream.close();
					// Content that is not an image decodes to null and keeps the previous photo.
					if (bitmapNuevo != null) {
						// Liberar memoria de bitmap anterior
						if (bitmapFoto != null) 
							bitmapFoto.recycle();
						// Recycling frees the previous photo's pixels. The image view is switched
						// to the new bitmap in the same UI-thread pass, before it draws again.
						bitmapFoto = bitmapNuevo;
					
						// Mostrar imagen en la vista
						imageViewFoto.setImageBitmap(bitmapFoto);
						// Set only here, after a successful decode. Nothing in this screen sets it
						// back to false, so once a photo is chosen every publish takes the
						// multipart path.
						conFotoPerfil = true;
					}
				} catch (FileNotFoundException e) {
					// A picked item that cannot be opened or read is only logged. bitmapFoto and
					// conFotoPerfil keep their earlier values.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Habilitar el botón publicar
			View viewBotonGuardar2 = findViewById(R.id.idViewButtonCrearTarjBotonPublicar2);
			// Shown for every RESULT_OK reply, whatever the request code.
			viewBotonGuardar2.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Returns true when the nick, after removing one leading '&', consists only of ASCII letters,
	 * digits, '_', '-', '.' or one of ñ Ñ ç Ä Ö Ü ä ö ü ß. An empty field returns true, which
	 * leaves emptiness to the length checks. Examples: '&Acme_1' is checked as 'Acme_1' and
	 * passes; 'Acme SL' fails on the space; '&' alone becomes '' and fails, because '+' needs at
	 * least one character.
	 */
	private boolean validarNickTarjeta() {
		boolean valido = true;
		final String patron = "^[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890\\_\\-\\.\\ñ\\Ñ\\ç\\Ä\\Ö\\Ü\\ä\\ö\\ü\\ß]+$";
		// The pattern is compiled on every call, and the TextWatcher calls this method on each
		// keystroke.
		final Pattern ps = Pattern.compile(patron);
		
		String textValidar = editTextNickTordavan.getText().toString(); 
		if (textValidar.length() > 0) {
			// Only one leading '&' is removed. '&&abc' is therefore checked as '&abc' and fails,
			// since '&' is not in the character class.
			if (textValidar.startsWith("&")) textValidar = textValidar.substring(1);
			Matcher ms = ps.matcher(textValidar);
		    valido = ms.matches();
		}
		return valido;
		
	}	
	
	/**
	 * Sets each of the six social TextViews and its on or off icon from the given values. A null
	 * or empty value clears the text and shows the off icon. crearJSONObjectTarjeta later skips
	 * any network whose text is empty, so clearing a value here also leaves that network out of
	 * the published card.
	 */
	private void modificarDatosSociales(String paginaFacebook, String paginaLinkedIn, String paginaGooglePlus, String paginaTuenti, String paginaTwitter, String paginaFoursquare) {
		// Facebook
		if ((paginaFacebook != null) && (!paginaFacebook.equalsIgnoreCase(""))) {
			((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).setText(paginaFacebook);
			((ImageView) findViewById(R.id.idImgInsertarSocialFacebook)).setImageResource(R.drawable._icon_social_fb_on);
		}
		else {
			((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialFacebook)).setImageResource(R.drawable._icon_social_fb_off);
		}
		// LinkedIn
		if ((paginaLinkedIn != null) && (!paginaLinkedIn.equalsIgnoreCase(""))) {
			((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).setText(paginaLinkedIn);
			((ImageView) findViewById(R.id.idImgInsertarSocialLinkedIn)).setImageResource(R.drawable._icon_social_in_on);
		}
		else {
			((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialLinkedIn)).setImageResource(R.drawable._icon_social_in_off);
		}
		// GooglePlus
		if ((paginaGooglePlus != null) && (!paginaGooglePlus.equalsIgnoreCase(""))) {
			((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).setText(paginaGooglePlus);
			((ImageView) findViewById(R.id.idImgInsertarSocialGooglePlus)).setImageResource(R.drawable._icon_social_go_on);
		}
		else {
			((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialGooglePlus)).setImageResource(R.drawable._icon_social_go_off);
		}
		// Tuenti
		if ((paginaTuenti != null) && (!paginaTuenti.equalsIgnoreCase(""))) {
			((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).setText(paginaTuenti);
			((ImageView) findViewById(R.id.idImgInsertarSocialTuenti)).setImageResource(R.drawable._icon_social_tu_on);
		}
		else {
			((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialTuenti)).setImageResource(R.drawable._icon_social_tu_off);
		}
		// Twitter
		if ((paginaTwitter != null) && (!paginaTwitter.equalsIgnoreCase(""))) {
			((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).setText(paginaTwitter);
			((ImageView) findViewById(R.id.idImgInsertarSocialTwitter)).setImageResource(R.drawable._icon_social_tw_on);
		}
		else {
			((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialTwitter)).setImageResource(R.drawable._icon_social_tw_off);
		}
		// FourSquare
		if ((paginaFoursquare != null) && (!paginaFoursquare.equalsIgnoreCase(""))) {
			((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).setText(paginaFoursquare);
			((ImageView) findViewById(R.id.idImgInsertarSocialFoursquare)).setImageResource(R.drawable._icon_social_fs_on);
		}
		else {
			((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).setText("");
			((ImageView) findViewById(R.id.idImgInsertarSocialFoursquare)).setImageResource(R.drawable._icon_social_fs_off);
		}
	}
	
	/**
	 * Inflates one row, fills its label and value, wires the delete toggle, the delete button and
	 * the edit tap, and inserts the row before the last child of the given list. The row template
	 * is addressed by index: child 0 is the delete icon, and child 1 is a container. The
	 * container's child 0 holds the label and value TextViews, and its child 1 is the delete
	 * button. Each list keeps one fixed child at each end, with the rows between them.
	 */
	private void insertarDatos(int idLinearLayoutPadre, String etiqueta, String datos) {
		// Obtener la vista a copiar y descargarla
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated detached from any parent. The row joins the list only at the final addView.
		View viewInsertar = inflater.inflate(R.layout.crear_tarjeta_datos_insertar_datos_layout, null, false);
		
		// Datos a modificar
	    TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(0);
	    TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(1);
	    textViewEtiqueta.setText(etiqueta);
	    textViewDatos.setText(datos);
	    
	    // Imagen eliminar (asignar evento)
		ImageView imagenEliminar = (ImageView) ((ViewGroup)viewInsertar).getChildAt(0);
	    // The delete icon is a two-state toggle, and its state lives in its content description.
	    // The normal text means the delete button is hidden; the rotated text means it is showing.
	    imagenEliminar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mostrar / ocultar botón de eliminación
				Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)v.getParent()).getChildAt(1)).getChildAt(1);
				// The first tap expects the template to give the icon the normal description. Any
				// other value takes the else branch and keeps the button hidden.
				if (v.getContentDescription().toString().equalsIgnoreCase(getString(R.string.textCrearTarjImagenEliminarNormal))) {
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarRotada));

					// Rotar el botón de eliminar (flecha)
					Matrix matrix = new Matrix();
					// A 270-degree rotation of a freshly decoded copy of _icon_eliminar marks the
					// open state. Closing simply reloads the unrotated drawable. Each opening
					// decodes and rotates a new bitmap.
					matrix.postRotate(270);
					Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable._icon_eliminar);
					Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
					        original.getHeight(), matrix, true);
					((ImageView) v).setImageBitmap(rotatedBitmap);
					// The delete button appears only in the open state, so one tap on the icon
					// never removes a row by itself.
					botonEliminar.setVisibility(View.VISIBLE);
				}
				else {
					((ImageView) v).setImageResource(R.drawable._icon_eliminar);					
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarNormal));
					// GONE rather than INVISIBLE, so the hidden button takes no space in the row.
					botonEliminar.setVisibility(View.GONE);
				}
			}
		});
	    
		// Botón eliminar
	    Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(1);
	    // The list id is stored as text in the button's content description. The shared click
	    // listener below turns it back into an id with Integer.valueOf to find the list the row
	    // belongs to.
	    botonEliminar.setContentDescription(idLinearLayoutPadre+"");
		// Asignar evento al botón eliminar
	    botonEliminar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's parent is the row container, and its grandparent is the row itself,
				// which is what gets removed.
				View viewEliminar = (View) v.getParent().getParent();
				LinearLayout linearLayoutPadre = (LinearLayout) findViewById(Integer.valueOf((String)v.getContentDescription()));
				
				// After removal, a child count of 2 means only the two fixed children remain, so
				// the trailing one gets the plain selector back. Otherwise the row now at index 1
				// gets the top-rounded selector, in case the removed row was the first. Example:
				// three rows give a count of 5; deleting the first leaves 4, and the former second
				// row becomes index 1 with the top background.
				linearLayoutPadre.removeView(viewEliminar);
				// Establecer fondos del primer y último elemento
				if (linearLayoutPadre.getChildCount() == 2) {
					((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_selector);
				}
				else {
					((ViewGroup)linearLayoutPadre.getChildAt(1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		});
	    
		// Asignar dato al layout
	    LinearLayout layoutDatos = (LinearLayout)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(0);
	    // The row's values are also kept as tags keyed by string resource ids, which setTag(int,
	    // Object) accepts because they are app resource ids. The edit tap reads these tags back
	    // instead of parsing the TextViews.
	    layoutDatos.setTag(R.string.textCrearTarjDatosParametroIdLayautParent, idLinearLayoutPadre);
	    layoutDatos.setTag(R.string.textCrearTarjDatosParametroEtiqueta, etiqueta);
	    layoutDatos.setTag(R.string.textCrearTarjDatosParametroDatos, datos);
	    // Asignar evento al layout
	    layoutDatos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped view is the data layout; its grandparent is the row. The row's index
				// in the list goes to the edit screen so modificarDatos can find the row again.
				// The index includes the leading fixed child, so the first row is 1.
				LinearLayout linearLayoutHijo = (LinearLayout)v.getParent().getParent();
				int posicionHijo = ((LinearLayout)linearLayoutHijo.getParent()).indexOfChild(linearLayoutHijo);
				Intent intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosActivity.class);
		    	// Tags are read back with the same types they were stored with: Integer for the
		    	// list id, String for the label and value.
		    	intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), (Integer)v.getTag(R.string.textCrearTarjDatosParametroIdLayautParent));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroEtiqueta), (String)v.getTag(R.string.textCrearTarjDatosParametroEtiqueta));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDatos), (String)v.getTag(R.string.textCrearTarjDatosParametroDatos));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar), posicionHijo);
				// The modify option tells the entry screen to edit rather than add. Its reply
				// comes under OPCION_MODIFICAR_DATOS with the same index.
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionModificar));
				startActivityForResult(intent, OPCION_MODIFICAR_DATOS);
			}
		});
	    
	    
	    
	    // Ajustar bordes. Asignar fondo al boton eliminar en función de su posición
		LinearLayout linearLayoutPadre = (LinearLayout) findViewById(idLinearLayoutPadre);
		// Borders depend on position. When the list holds only its two fixed children, the new row
		// is the first and gets the top-rounded background, and the trailing fixed child gets the
		// bottom-rounded one. When rows already exist nothing changes, because the new row goes
		// after them and before the trailing child. Example: an empty list has count 2; the row is
		// added at index 1, leaving count 3.
		if (linearLayoutPadre.getChildCount() == 2) {
			((LinearLayout)viewInsertar).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
		}
	    // Insertar la vista en la vista padre
		linearLayoutPadre.addView(viewInsertar, linearLayoutPadre.getChildCount()-1);
	}
	
	/**
	 * Rewrites the label and value of the row at the given index in the given list, and refreshes
	 * the label and value tags so a later edit tap starts from the new text. The parent id tag
	 * stays as set at insertion, which remains correct because rows never move between lists.
	 */
	private void modificarDatos(int idLinearLayoutPadre, int posViewtHijoModificar, String etiqueta, String dato) {
		// The index is the one captured when the row was tapped. It is used directly, so it has to
		// point at the same row when the reply arrives.
		View viewModificar = ((ViewGroup)findViewById(idLinearLayoutPadre)).getChildAt(posViewtHijoModificar);
		
		// Datos a modificar
	    TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(0);
	    TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(1);
	    textViewEtiqueta.setText(etiqueta);
	    textViewDatos.setText(dato);
	    
	    // Modificar tag del layout
		LinearLayout layoutDatos = (LinearLayout)((ViewGroup)((ViewGroup)viewModificar).getChildAt(1)).getChildAt(0);
	    layoutDatos.setTag(R.string.textCrearTarjDatosParametroEtiqueta, etiqueta);
	    layoutDatos.setTag(R.string.textCrearTarjDatosParametroDatos, dato);
	}
	
	/**
	 * Uses the same row template and wiring as insertarDatos, with four differences. The list is
	 * always idLinearLayoutDatosDireccion. The label is the address description. The value is a
	 * one-line summary of the fields. All thirteen fields are kept as tags, so the edit screen and
	 * crearJSONObjectTarjeta get them back separately.
	 */
	private void insertarDatosDireccion(String descripcion, String pais, String region, String provincia, String ciudad, String codigoPostal, String tipoVia, String nombreVia, String edificio, String numero, String portal, String planta, String puerta) {
		// Obtener la vista a copiar y descargarla
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewInsertar = inflater.inflate(R.layout.crear_tarjeta_datos_insertar_datos_layout, null, false);
		
		// Datos a modificar
	    TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(0);
	    TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(1);
	    textViewEtiqueta.setText(descripcion);
	    // Non-empty parts are appended in street order with spaces and ', ' separators; null and
	    // empty parts are skipped. Example: tipoVia 'Calle', nombreVia 'Mayor', numero '5', planta
	    // '2', puerta 'B', codigoPostal '28013', ciudad 'Madrid' and pais 'España' give 'Calle
	    // Mayor 5 , 2-B , 28013 , Madrid , España '. A puerta without a planta follows the
	    // previous part with no comma, as in 'Calle Mayor 5 B '.
	    String dato = "";
	    if ((tipoVia != null) && (!tipoVia.equalsIgnoreCase(""))) dato = dato + tipoVia + " ";
	    if ((nombreVia != null) && (!nombreVia.equalsIgnoreCase(""))) dato = dato + nombreVia + " ";
	    if ((numero != null) && (!numero.equalsIgnoreCase(""))) dato = dato + numero + " ";
	    if ((edificio != null) && (!edificio.equalsIgnoreCase(""))) dato = dato + ", " + edificio + " ";
	    if ((portal != null) && (!portal.equalsIgnoreCase(""))) dato = dato + ", " + portal + " ";
	    if ((planta != null) && (!planta.equalsIgnoreCase(""))) dato = dato + ", " + planta + "-";
	    if ((puerta != null) && (!puerta.equalsIgnoreCase(""))) dato = dato + puerta + " ";
	    if ((codigoPostal != null) && (!codigoPostal.equalsIgnoreCase(""))) dato = dato + ", " + codigoPostal + " ";
	    if ((ciudad != null) && (!ciudad.equalsIgnoreCase(""))) dato = dato + ", " + ciudad + " ";
	    if ((provincia != null) && (!provincia.equalsIgnoreCase(""))) dato = dato + ", " + provincia + " ";
	    if ((region != null) && (!region.equalsIgnoreCase(""))) dato = dato + ", " + region + " ";
	    if ((pais != null) && (!pais.equalsIgnoreCase(""))) dato = dato + ", " + pais + " ";
	    textViewDatos.setText(dato);
	    
	    // Imagen eliminar (asignar evento)
		ImageView imagenEliminar = (ImageView) ((ViewGroup)viewInsertar).getChildAt(0);
	    // The same open and closed toggle as in insertarDatos, with its state kept in the icon's
	    // content description.
	    imagenEliminar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mostrar / ocultar botón de eliminación
				Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)v.getParent()).getChildAt(1)).getChildAt(1);
				if (v.getContentDescription().toString().equalsIgnoreCase(getString(R.string.textCrearTarjImagenEliminarNormal))) {
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarRotada));

					// Rotar el botón de eliminar (flecha)
					Matrix matrix = new Matrix();
					matrix.postRotate(270);
					Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable._icon_eliminar);
					Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
					        original.getHeight(), matrix, true);
					((ImageView) v).setImageBitmap(rotatedBitmap);
					botonEliminar.setVisibility(View.VISIBLE);
				}
				else {
					((ImageView) v).setImageResource(R.drawable._icon_eliminar);					
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarNormal));
					botonEliminar.setVisibility(View.GONE);
				}
			}
		});
	    
		// Botón eliminar
	    Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(1);
		// Asignar evento al botón eliminar
	    botonEliminar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View viewEliminar = (View) v.getParent().getParent();
				// Unlike insertarDatos, no list id is kept on the button, because address rows can
				// only live in the address list.
				LinearLayout linearLayoutPadre = (LinearLayout) findViewById(R.id.idLinearLayoutDatosDireccion);
				
				// The same border repair as in insertarDatos runs after a row leaves the list.
				linearLayoutPadre.removeView(viewEliminar);
				// Establecer fondos del primer y último elemento
				if (linearLayoutPadre.getChildCount() == 2) {
					((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_selector);
				}
				else {
					((ViewGroup)linearLayoutPadre.getChildAt(1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		});
	    
		// Asignar dato al layout
	    LinearLayout layoutDatos = (LinearLayout)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(0);
	    // Each field is stored under its own intCrearTarjDatosTag key. crearJSONObjectTarjeta
	    // reads these tags, so the published address uses the separate fields rather than the
	    // joined summary text.
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagDescripcion, descripcion);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagPais, pais);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagRegion, region);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagProvincia, provincia);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagCiudad, ciudad);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagCodigoPostal, codigoPostal);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagTipoVia, tipoVia);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagNombreVia, nombreVia);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagEdificio, edificio);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagNumero, numero);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagPortal, portal);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagPlanta, planta);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagPuerta, puerta);
	    // Asignar evento al layout
	    layoutDatos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linearLayoutHijo = (LinearLayout)v.getParent().getParent();
				// The edit screen receives every field from the tags plus the row index, and
				// replies under OPCION_MODIFICAR_DATOS_DIRECCION.
				int posicionHijo = ((LinearLayout)linearLayoutHijo.getParent()).indexOfChild(linearLayoutHijo);
				Intent intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosDireccionActivity.class);
				
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion), (String)v.getTag(R.string.intCrearTarjDatosTagDescripcion));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPais), (String)v.getTag(R.string.intCrearTarjDatosTagPais));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionRegion), (String)v.getTag(R.string.intCrearTarjDatosTagRegion));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionProvincia), (String)v.getTag(R.string.intCrearTarjDatosTagProvincia));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionCiudad), (String)v.getTag(R.string.intCrearTarjDatosTagCiudad));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal), (String)v.getTag(R.string.intCrearTarjDatosTagCodigoPostal));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia), (String)v.getTag(R.string.intCrearTarjDatosTagTipoVia));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia), (String)v.getTag(R.string.intCrearTarjDatosTagNombreVia));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionEdificio), (String)v.getTag(R.string.intCrearTarjDatosTagEdificio));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionNumero), (String)v.getTag(R.string.intCrearTarjDatosTagNumero));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPortal), (String)v.getTag(R.string.intCrearTarjDatosTagPortal));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPlanta), (String)v.getTag(R.string.intCrearTarjDatosTagPlanta));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPuerta), (String)v.getTag(R.string.intCrearTarjDatosTagPuerta));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar), posicionHijo);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionModificar));
				startActivityForResult(intent, OPCION_MODIFICAR_DATOS_DIRECCION);
			}
		});
	    
	    
	    // Ajustar bordes. Asignar fondo al boton eliminar en función de su posición
		LinearLayout linearLayoutPadre = (LinearLayout) findViewById(R.id.idLinearLayoutDatosDireccion);
		// The same border setup as insertarDatos for the first row added to an empty address list.
		if (linearLayoutPadre.getChildCount() == 2) {
			((LinearLayout)viewInsertar).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
		}
	    // Insertar la vista en la vista padre
		linearLayoutPadre.addView(viewInsertar, linearLayoutPadre.getChildCount()-1);
	}
	
	/**
	 * Updates the address row at the given index: a new description label, a summary rebuilt with
	 * the same rules as insertarDatosDireccion, and all thirteen tags replaced. The two summary
	 * builders must stay identical, or an edited address would display differently from a newly
	 * added one.
	 */
	private void modificarDatosDireccion(int posViewtHijoModificar, String descripcion, String pais, String region, String provincia, String ciudad, String codigoPostal, String tipoVia, String nombreVia, String edificio, String numero, String portal, String planta, String puerta) {
		// Only the address list is searched. As in modificarDatos, the index counts the leading
		// fixed child.
		View viewModificar = ((ViewGroup)findViewById(R.id.idLinearLayoutDatosDireccion)).getChildAt(posViewtHijoModificar);
		
		// Datos a modificar
	    TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(0);
	    TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(1);
	    textViewEtiqueta.setText(descripcion);
	    String dato = "";
	    if ((tipoVia != null) && (!tipoVia.equalsIgnoreCase(""))) dato = dato + tipoVia + " ";
	    if ((nombreVia != null) && (!nombreVia.equalsIgnoreCase(""))) dato = dato + nombreVia + " ";
	    if ((numero != null) && (!numero.equalsIgnoreCase(""))) dato = dato + numero + " ";
	    if ((edificio != null) && (!edificio.equalsIgnoreCase(""))) dato = dato + ", " + edificio + " ";
	    if ((portal != null) && (!portal.equalsIgnoreCase(""))) dato = dato + ", " + portal + " ";
	    if ((planta != null) && (!planta.equalsIgnoreCase(""))) dato = dato + ", " + planta + "-";
	    if ((puerta != null) && (!puerta.equalsIgnoreCase(""))) dato = dato + puerta + " ";
	    if ((codigoPostal != null) && (!codigoPostal.equalsIgnoreCase(""))) dato = dato + ", " + codigoPostal + " ";
	    if ((ciudad != null) && (!ciudad.equalsIgnoreCase(""))) dato = dato + ", " + ciudad + " ";
	    if ((provincia != null) && (!provincia.equalsIgnoreCase(""))) dato = dato + ", " + provincia + " ";
	    if ((region != null) && (!region.equalsIgnoreCase(""))) dato = dato + ", " + region + " ";
	    if ((pais != null) && (!pais.equalsIgnoreCase(""))) dato = dato + ", " + pais + " ";
	    textViewDatos.setText(dato);
	    
	    // Modificar tag del layout
		LinearLayout layoutDatos = (LinearLayout)((ViewGroup)((ViewGroup)viewModificar).getChildAt(1)).getChildAt(0);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagDescripcion, descripcion);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagPais, pais);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagRegion, region);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagProvincia, provincia);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagCiudad, ciudad);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagCodigoPostal, codigoPostal);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagTipoVia, tipoVia);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagNombreVia, nombreVia);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagEdificio, edificio);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagNumero, numero);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagPortal, portal);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagPlanta, planta);
	    layoutDatos.setTag(R.string.intCrearTarjDatosTagPuerta, puerta);
	}
	
	/**
	 * Loads the user's account with a GET to the load-account URL plus '/' and the id, and stores
	 * the parsed reply in datosServidorMisDatos. The reply is checked right after enviarDatosGet
	 * returns, so this call has to run off the UI thread; AsyncRecuperarMisDatos.doInBackground
	 * calls it. The returned string names which of three outcomes occurred.
	 */
	public String recuperarDatosMisDatos(String idUser) {
		// Enviar petición al servidor
		String respuesta;
		String url = getString(R.string.textWSLoadAccountUrl);
		// Example: a stored id of 42 gives the load-account URL followed by '/42'.
		url = url + "/" + idUser;
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(url);
		
	    // The outcome checks run in this order: communication failure first, because then there is
	    // no reply to parse, then a service-reported error, then success.
	    if (comunicacionWS.isErrorComunicacion()) {
	    	respuesta = getString(R.string.textMisDatosRespuestaErrorComunicacion);
	    }
	    else if (comunicacionWS.isErrorProducidoWS()) {
	    	JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
	    	// An error reply is parsed into the same field, so the add options' null and empty
	    	// checks apply to whatever it contains.
	    	datosServidorMisDatos = new MisDatosDatosServidor(datosServidorJSON, this);
	    	respuesta = getString(R.string.textMisDatosRespuestaErrorProducidoEnWS);
	    }
	    else {
	    	JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
	    	datosServidorMisDatos = new MisDatosDatosServidor(datosServidorJSON, this);
	    	respuesta = getString(R.string.textMisDatosRespuestaRecuperarDatosTarjetaCorrecto);
	    }
	    return respuesta;    
	}
	
	/**
	 * Sends the card built by crearJSONObjectTarjeta. With conFotoPerfil set it sends a multipart
	 * request with the photo; otherwise it sends a JSON POST. It then maps the outcome to one of
	 * three response strings, which AsyncPublicarTarjeta.onPostExecute compares. On a service
	 * error or on success the reply is parsed into datosServidor, where onPostExecute reads the
	 * error code.
	 */
	public String publicarTarjeta() {
		// Enviar datos al servidor
		String respuesta;
		String url = getString(R.string.textWSCreateTordavanUrl);
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		if (conFotoPerfil) {
			// The photo upload uses a different URL from the plain POST.
			url = getString(R.string.textWSCreateTordavanWithImgUrl);
			JSONObject paramEnviar = crearJSONObjectTarjeta();
			// Compress image to upload service
		    ByteArrayOutputStream stream = new ByteArrayOutputStream();
		    // JPEG at quality 100 keeps the most detail. The whole encoded image is held in memory
		    // as a byte array before the upload.
		    bitmapFoto.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		    byte[] imageData = stream.toByteArray();
		    comunicacionWS.enviarDatosMultipart(url, paramEnviar, imageData, null);
		}
		else {
			url = getString(R.string.textWSCreateTordavanUrl);
			JSONObject paramEnviar = crearJSONObjectTarjeta();
			comunicacionWS.enviarDatosPost(paramEnviar, url);
		}
		
		
	    if (comunicacionWS.isErrorComunicacion()) {
	    	respuesta = getString(R.string.textCrearTarjRespuestaErrorComunicacion);
	    }
	    else if (comunicacionWS.isErrorProducidoWS()) {
	    	JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
	    	datosServidor = new CrearTarjetaDatosServidor(datosServidorJSON, this);
	    	respuesta = getString(R.string.textCrearTarjRespuestaErrorProducidoEnWS);
	    }
	    else {
	    	JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
	    	datosServidor = new CrearTarjetaDatosServidor(datosServidorJSON, this);
	    	
	    	respuesta = getString(R.string.textCrearTarjRespuestaTarjetaPublicadaCorrecto);
	    }
	    return respuesta;
	}

	/**
	 * Builds the card JSON from the current screen: the nick, company name, company type and
	 * description fields, the public flag, the user id, and one array per kind of entry. List rows
	 * are found by position between each list's two fixed children. Addresses come from row tags,
	 * the other lists from the label and value TextViews, and social links from the six social
	 * TextViews. Server-side fields are sent as JSON null. On a JSONException at the top level the
	 * whole object becomes null.
	 */
	private JSONObject crearJSONObjectTarjeta() {
		// Recuperar datos de la vista
		// Campo nick tarjeta
		String code = ((EditText)findViewById(R.id.idEditCrearTarjEmpresaNickTarjeta)).getText().toString();
		// Campo codeType (fijo)
		String CODE_TYPE = getString(R.string.textWSCodeWsVoValueCodeTypeVCardCompany);
		// jsonOBject codeWsVo
		JSONObject jsonCodeWsVo = new JSONObject();
		// Campo compania
		String compania = ((EditText)findViewById(R.id.idEditCrearTarjEmpresaNombre)).getText().toString();
		// Camop tipoCompania
		String tipoCompania = ((EditText)findViewById(R.id.idEditCrearTarjEmpresaTipo)).getText().toString();
		// Campo descripción
		String descripcion = ((EditText)findViewById(R.id.idEditCrearTarjDatosDescripcion)).getText().toString();
		
		// Recuperar las direcciones insertadas en CodeAddressWsVo
	    JSONArray jsonCodeAddressWsVo = new JSONArray();
	    LinearLayout linearLayoutDatos = ((LinearLayout)findViewById(R.id.idLinearLayoutDatosDireccion));
	    // Rows sit between a leading and a trailing fixed child, hence the count minus 2 and the
	    // indexes 1 to numDatos. Example: a count of 5 means three addresses at indexes 1, 2 and
	    // 3; a count of 2 gives an empty array.
	    int numDatos = linearLayoutDatos.getChildCount()-2;
		for (int i=1; i<=numDatos; i++) {
			// Datos de la dirección guardados en los tags del layout
			LinearLayout layoutDatos = ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0));
			String descrpcionCodeAddressWsVo = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagDescripcion);
			String countryDesc = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagPais);
			String regionDesc = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagRegion);
			String provinceDesc = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagProvincia);
			String cityDesc = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagCiudad);
			String viaTypeDesc = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagTipoVia);
			String viaName = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagNombreVia);
			String viaNumber = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagNumero);
			String postalCode = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagCodigoPostal);
			String building = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagEdificio);
			String portal = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagPortal);
			String floor = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagPlanta);
			String door = (String) layoutDatos.getTag(R.string.intCrearTarjDatosTagPuerta);
			// Rellenar CodeAddressWsVo
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				// Both ids and every code field (country, region, province, city, street type) go
				// as JSON null; only the descriptive fields carry values. If a tag is null,
				// JSONObject.put removes that key rather than storing null, so the field is simply
				// absent.
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldIdCodeAddress),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldDescription),descrpcionCodeAddressWsVo);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCountryCode),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCountryDesc), countryDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldRegionCode),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldRegionDesc),regionDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldProvinceCode),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldProvinceDesc),provinceDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCityCode),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCityDesc),cityDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaTypeCode),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaTypeDesc),viaTypeDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaName),viaName);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaNumber),viaNumber);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldPostalCode),postalCode);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldBuilding),building);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldPortal),portal);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldFloor),floor);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldDoor),door);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				// A failed put nulls this entry, and the entry is still appended, so the array
				// keeps one slot per row.
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeAddressWsVo al jsonCodeAddressWsVo
			jsonCodeAddressWsVo.put(jsonDatosExtras);
		}
	    
		
		// Recuperar los telefonos insertadas en CodeExtraInfoWsVoPhone
	    JSONArray jsonCodeExtraInfoWsVoPhone = new JSONArray();
	    linearLayoutDatos = ((LinearLayout)findViewById(R.id.idLinearLayoutDatosTelefono)); 
	    // Every phone entry carries the same category value. The row's label becomes the
	    // description and its value text becomes the value.
	    String categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone);
	    numDatos = linearLayoutDatos.getChildCount()-2;
		for (int i=1; i<=numDatos; i++) {
			// Descripcion
			TextView textViewDescripcion = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			String descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			// Datos extras
			TextView textViewValor = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			String valorCodeExtraInfo = (String) textViewValor.getText();
			// Rellenar CodeExtraInfoWsVo
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoPhone
			jsonCodeExtraInfoWsVoPhone.put(jsonDatosExtras);
		}
	    
		
		// Recuperar los emails insertadas en CodeExtraInfoWsVoEmail
	    JSONArray jsonCodeExtraInfoWsVoEmail = new JSONArray();
	    linearLayoutDatos = ((LinearLayout)findViewById(R.id.idLinearLayoutDatosEmail));
	    // The email loop mirrors the phone loop, with only the list and the category value
	    // changed.
	    categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail);
	    numDatos = linearLayoutDatos.getChildCount()-2;
		for (int i=1; i<=numDatos; i++) {
			TextView textViewDescripcion = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			String descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			// Datos extras
			TextView textViewValor = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			String valorCodeExtraInfo = (String) textViewValor.getText();
			// Rellenarr CodeExtraInfoWsVo
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoEmail
			jsonCodeExtraInfoWsVoEmail.put(jsonDatosExtras);
		}
		
		
		// Recuperar los socials skype insertadas en CodeExtraInfoWsVoSocial
	    JSONArray jsonCodeExtraInfoWsVoSocialSkype = new JSONArray();
	    linearLayoutDatos = ((LinearLayout)findViewById(R.id.idLinearLayoutDatosSkype));
	    // The Skype loop mirrors the phone loop. Its array is sent under the Skype list key.
	    categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype);
	    numDatos = linearLayoutDatos.getChildCount()-2;
		for (int i=1; i<=numDatos; i++) {
			TextView textViewDescripcion = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			String descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			// Datos extras
			TextView textViewValor = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			String valorCodeExtraInfo = (String) textViewValor.getText();
			// Rellenarr CodeExtraInfoWsVo
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoSocialSkype
			jsonCodeExtraInfoWsVoSocialSkype.put(jsonDatosExtras);
		}
		
		
		// Redes sociales
		JSONArray jsonCodeExtraInfoWsVoSocialNet = new JSONArray();
		// Social links are not rows. Each of the six networks adds one entry only when its
		// TextView is non-empty, with that network's description string as the description, so
		// this array holds between zero and six entries.
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet);
		// Facebook
		String subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook);
		// This is the same TextView that modificarDatosSociales sets, so an empty value there
		// means no Facebook entry here.
		String valorSocialNet = (String) ((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).getText();
		// Rellenar CodeExtraInfoWsVo
		if ((valorSocialNet != null) && (!valorSocialNet.equalsIgnoreCase(""))) {
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorSocialNet);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),subcategory);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoSocialNet
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		// LinkedIn
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn);
		valorSocialNet = (String) ((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).getText();
		// Rellenarr CodeExtraInfoWsVo
		if ((valorSocialNet != null) && (!valorSocialNet.equalsIgnoreCase(""))) {
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorSocialNet);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),subcategory);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoSocialNet
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		// GooglePlus
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus);
		valorSocialNet = (String) ((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).getText();
		// Rellenar CodeExtraInfoWsVo
		if ((valorSocialNet != null) && (!valorSocialNet.equalsIgnoreCase(""))) {
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorSocialNet);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),subcategory);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoSocialNet
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		// Tuenti
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti);
		valorSocialNet = (String) ((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).getText();
		// Rellenar CodeExtraInfoWsVo
		if ((valorSocialNet != null) && (!valorSocialNet.equalsIgnoreCase(""))) {
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorSocialNet);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),subcategory);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoSocialNet
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		// Twitter
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter);
		valorSocialNet = (String) ((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).getText();
		// Rellenarr CodeExtraInfoWsVo
		if ((valorSocialNet != null) && (!valorSocialNet.equalsIgnoreCase(""))) {
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorSocialNet);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),subcategory);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoSocialNet
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		// FourSquare
		subcategory = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare);
		valorSocialNet = (String) ((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).getText();
		// Rellenar CodeExtraInfoWsVo
		if ((valorSocialNet != null) && (!valorSocialNet.equalsIgnoreCase(""))) {
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorSocialNet);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),subcategory);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoSocialNet
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		
		
		// Recuperar las webs insertadas en CodeExtraInfoWsVoWeb
	    JSONArray jsonCodeExtraInfoWsVoWeb = new JSONArray();
	    linearLayoutDatos = ((LinearLayout)findViewById(R.id.idLinearLayoutDatosWeb)); 
	    // The web loop mirrors the phone loop with its own list and category.
	    categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb);
	    numDatos = linearLayoutDatos.getChildCount()-2;
		for (int i=1; i<=numDatos; i++) {
			// Descripcion
			TextView textViewDescripcion = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			String descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			// Datos extras
			TextView textViewValor = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			String valorCodeExtraInfo = (String) textViewValor.getText();
			// Rellenar CodeExtraInfoWsVo
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoWeb
			jsonCodeExtraInfoWsVoWeb.put(jsonDatosExtras);
		}
		
		
		// Recuperar los nubblers insertados en CodeExtraInfoWsVoTordavan
	    JSONArray jsonCodeExtraInfoWsVoTordavan = new JSONArray();
	    linearLayoutDatos = ((LinearLayout)findViewById(R.id.idLinearLayoutDatosTordavan)); 
	    // The Tordavan loop mirrors the phone loop with its own list and category.
	    categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan);
	    numDatos = linearLayoutDatos.getChildCount()-2;
		for (int i=1; i<=numDatos; i++) {
			// Descripcion
			TextView textViewDescripcion = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			String descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			// Datos extras
			TextView textViewValor = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			String valorCodeExtraInfo = (String) textViewValor.getText();
			// Rellenar CodeExtraInfoWsVo
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoTordavan
			jsonCodeExtraInfoWsVoTordavan.put(jsonDatosExtras);
		}
		
		
		// Recuperar otros datos insertados en CodeExtraInfoWsVoOthers
	    JSONArray jsonCodeExtraInfoWsVoOthers = new JSONArray();
	    linearLayoutDatos = ((LinearLayout)findViewById(R.id.idLinearLayoutDatosOtros)); 
	    // The loop for other data mirrors the phone loop with its own list and category.
	    categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers);
	    numDatos = linearLayoutDatos.getChildCount()-2;
		for (int i=1; i<=numDatos; i++) {
			// Descripcion
			TextView textViewDescripcion = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			String descripcionCodeExtraInfo = (String) textViewDescripcion.getText();
			// Datos extras
			TextView textViewValor = (TextView) ((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			String valorCodeExtraInfo = (String) textViewValor.getText();
			// Rellenar CodeExtraInfoWsVo
			JSONObject jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum),categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue),valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl),JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription),descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode),JSONObject.NULL);
			} 
			catch (JSONException e) {
				jsonDatosExtras = null;
				e.printStackTrace();
			}
			// Añadir CodeExtraInfoWsVo al jsonCodeExtraInfoWsVoOthers
			jsonCodeExtraInfoWsVoOthers.put(jsonDatosExtras);
		}
	    
		
		// Indicador de tarjeta pública
		boolean tarjetaPublica = checkBockTarjetaPublica.isChecked();
		
		// Contruir el objeto JSON a mandar al servidor
		try {
			// The nick is sent exactly as the field holds it, so it carries a leading '&' whenever
			// the focus listener has added one. Name and surname go as null. CODE_TYPE comes from
			// textWSCodeWsVoValueCodeTypeVCardCompany.
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldIdCode), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCode), code);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeType), CODE_TYPE);
			// isChecked gives a plain boolean, which is sent as a JSON boolean.
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldIsPublic), tarjetaPublica);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldUserLogoUrl), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldName), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldSurName), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldDescription), descripcion);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCompany), compania);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCompanyLogoUrl), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCompanyType), tipoCompania);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCompanyRole), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldScore), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldQrUrl), JSONObject.NULL);
			// idUser is the stored id read in onCreate. If it is null, JSONObject.put drops the
			// key instead of sending null.
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldIdUser), idUser);
			// Each list goes in as a JSONArray, empty when its list has no rows, so every list key
			// is always present in the request.
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeAddressWsVoList), jsonCodeAddressWsVo);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList), jsonCodeExtraInfoWsVoPhone);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoEmailList), jsonCodeExtraInfoWsVoEmail);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSkypeList), jsonCodeExtraInfoWsVoSocialSkype);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSocialNetList), jsonCodeExtraInfoWsVoSocialNet);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoWebList), jsonCodeExtraInfoWsVoWeb);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoTordavanList), jsonCodeExtraInfoWsVoTordavan);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoOthersList), jsonCodeExtraInfoWsVoOthers);
		} 
		catch (JSONException e) {
			jsonCodeWsVo = null;
			e.printStackTrace();
		}
		// Callers receive null if any top-level put failed, and publicarTarjeta passes the result
		// on as it is.
		return jsonCodeWsVo;
	}
	
	/**
	 * Builds a managed dialog for an id given to showDialog. The Activity calls this once per id
	 * and reuses the result until removeDialog. The ids 100, 101 and 402 share the error title and
	 * differ in message. An id not listed here returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo = null;
		String titulo;  
		String mensaje;
		String boton;  
		// Each case loads the title, message and button text from resources and picks one of three
		// builders: alert, progress or data-source chooser.
		switch (id) {
			case DIALOGO_ENVIO_DATOS:
				titulo = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaTitulo);  
				mensaje = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaMensaje);
				boton = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaBoton);  
				// The progress dialog for the publish request. AsyncPublicarTarjeta removes it
				// with removeDialog, so the next publish builds a fresh one.
				dialogo = crearDialogoProgress(titulo, mensaje, boton);
				break;
			case DIALOGO_ENVIO_DATOS_CORRECTO:
				titulo = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoTitulo);  
				mensaje = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoMensaje);
				boton = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoBoton);  
				// Only the OK button is added, and crearDialogoAlerta's title check makes this the
				// one dialog whose OK ends the activity.
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				break;
			case DIALOGO_ERROR_COMUNICACION:
				titulo = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionTitulo);  
				mensaje = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionMensaje);
				boton = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionBoton);  
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				break;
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
				// All eight add-data ids share one title, message and cancel text. The id itself
				// is passed on so the chooser knows which kind of data to open.
				dialogo = crearDialogoInsertarDatos(titulo, mensaje, boton, id);
				break;
			case DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA:
				titulo = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaTitulo);  
				mensaje = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaMensaje);
				boton = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaBoton);  
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				break;
			case DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA:
				titulo = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaTitulo);  
				mensaje = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaMensaje);
				boton = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaBoton);  
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				break;
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_CREAR_TARJ:
	            titulo = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSTitulo);
	            // Code 100 takes its message and button text from the account-data screen's
	            // strings. Codes 101 and 402 use this screen's own ParametrosIlegales and
	            // CodeExiste messages.
	            mensaje = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSGeneralMensaje);
	            boton = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSBoton);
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
		}
		return dialogo;
	}
	
	/**
	 * Alert with a title, a message and an OK button. The OK handler finishes the activity only
	 * when the dialog's title equals the publish-success title. The success dialog therefore
	 * closes the screen after publishing, while validation and error dialogs only dismiss. The
	 * result code set in onPostExecute is what the caller then receives.
	 */
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String botonOK, String botonCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		if (botonOK != null) {
			builder.setPositiveButton(botonOK, new DialogInterface.OnClickListener() {
	       		// The title is compared at click time. Comparing strings is how one shared builder
	       		// gives just the success dialog a different OK behavior.
	       		public void onClick(DialogInterface dialog, int which) {
	       			// Finalizar activity
	       			if (titulo.equalsIgnoreCase((String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoTitulo)))
	       				finish();
	       		}
	       	});
		}
		return builder.create();
		
	}
	
	/**
	 * A progress dialog that cannot be cancelled with back or an outside touch. It closes only
	 * through removeDialog in onPostExecute.
	 */
	private Dialog crearDialogoProgress(String titulo, String mensaje, String boton) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(titulo);
		dialog.setMessage(mensaje);
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * A list dialog offering new or saved data for the kind given by tipoDatos. Item 0 opens the
	 * same entry screen that onClick would open. Item 1 copies the saved account entries of that
	 * kind into extras and opens a picker. List kinds get parallel description and value arrays,
	 * addresses get thirteen parallel arrays, and social links get one extra per recognised
	 * network. The negative button only cancels.
	 */
	private Dialog crearDialogoInsertarDatos(String titulo, String mensaje, String boton, int tipoDatos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		
		// Asignar opciones
		builder.setItems(R.array.textCrearTarjDialogoOrigenDatosOpcion, new DialogInterface.OnClickListener() {
	       	// opcion is the position of the clicked item in the options array, compared with
	       	// OPCION_INSERTAR_DATOS_NUEVOS and OPCION_INSERTAR_DATOS_GUARDADOS.
	       	public void onClick(DialogInterface dialog, int opcion) {
	       		switch (opcion) {
	       			case OPCION_INSERTAR_DATOS_NUEVOS:	
	       				// New data: the same intents as onClick's direct branches. A new entry
	       				// therefore returns through the same request codes whichever path opened
	       				// it.
	       				switch (tipoDatos) {
	       					case DIALOGO_INSERTAR_DATOS_TELEFONO:
	       						Intent intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTelefono);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
	       						startActivityForResult(intent, OPCION_INSERTAR_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_EMAIL:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosEmail);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
	       						startActivityForResult(intent, OPCION_INSERTAR_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_DIRECCION:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosDireccionActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent, OPCION_INSERTAR_DATOS_DIRECCION);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_SKYPE:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosSkype);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
	       						startActivityForResult(intent, OPCION_INSERTAR_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_SOCIALES:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosSocialActivity.class);
	       						
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook), ((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).getText());
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn), ((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).getText());
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus), ((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).getText());
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti), ((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).getText());
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter), ((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).getText());
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare), ((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).getText());
	       						
	       						startActivityForResult(intent, OPCION_DATOS_SOCIAL);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_WEB:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosWeb);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
	       						startActivityForResult(intent, OPCION_INSERTAR_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_TORDAVAN:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTordavan);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
	       						startActivityForResult(intent, OPCION_INSERTAR_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_OTROS:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosOtros);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
	       						startActivityForResult(intent, OPCION_INSERTAR_DATOS);
 								break;
	       				}
	       				break;
	       			case OPCION_INSERTAR_DATOS_GUARDADOS:
	       				// Saved data. This dialog is shown only after onClick's checks found a
	       				// non-empty saved list of this kind, which is what lets these branches
	       				// read datosServidorMisDatos directly.
	       				switch (tipoDatos) {
	       					case DIALOGO_INSERTAR_DATOS_TELEFONO:
	       						Intent intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTelefono);
	       						// Both arrays are sized from the saved list and filled in list
	       						// order, so index i of descripciones and values describes the same
	       						// saved phone. The picker returns the chosen entries as arrays
	       						// under OPCION_INSERTAR_MIS_DATOS, along with the list id sent
	       						// here.
	       						String descripciones[] = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().size()];
	       						String values[] = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().size()];
	       						for (int i=0; i<datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().size(); i++) {
	       							descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().get(i).getDescription();
	       							values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().get(i).getValue();
	       						}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
	       						startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_EMAIL:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosEmail);
	       						descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().size()];
	       						values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().size()];
	       						for (int i=0; i<datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().size(); i++) {
	       							descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().get(i).getDescription();
	       							values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().get(i).getValue();
	       						}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
	       						startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_DIRECCION:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosDireccion);
	       						// One array per address field, all the same length and indexed
	       						// together. The picker returns the chosen addresses the same way,
	       						// and onActivityResult loops over them in step.
	       						String[] descripcionesDir = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] paises = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] regiones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] provincias = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] ciudades = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] codigoPostales = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] tipoVias = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] nombreVias = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] edificios = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] numeros = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] portales = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] plantas = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						String[] puertas = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
	       						for (int i=0; i<datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size(); i++) {
	       							descripcionesDir[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getDescription();
	       							paises[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getCountryDesc();
	       							regiones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getRegionDesc();
	       							provincias[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getProvinceDesc();
	       							ciudades[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getCityDesc();
	       							codigoPostales[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getPostalCode();
	       							tipoVias[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getViaTypeDesc();
	       							nombreVias[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getViaName();
	       							edificios[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getBuilding();
	       							numeros[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getViaNumber();
	       							portales[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getPortal();
	       							plantas[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getFloor();
	       							puertas[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getDoor();
	       						}
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion), descripcionesDir);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPais), paises);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionRegion), regiones);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionProvincia), provincias);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionCiudad), ciudades);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal), codigoPostales);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia), tipoVias);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia), nombreVias);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionEdificio), edificios);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionNumero), numeros);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPortal), portales);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPlanta), plantas);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPuerta), puertas);
	       						startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS_DIRECCION);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_SKYPE:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosSkype);
	       						descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().size()];
	       						values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().size()];
	       						for (int i=0; i<datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().size(); i++) {
	       							descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().get(i).getDescription();
	       							values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().get(i).getValue();
	       						}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
	       						startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_SOCIALES:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarMisDatosSocialActivity.class);
	       						// Each saved social entry is matched to a network by its
	       						// description, ignoring case. Entries that match none are dropped,
	       						// and if two share a network the later value overwrites the
	       						// earlier extra. Networks with no saved entry get no extra, so
	       						// onActivityResult keeps the value already on screen for them.
	       						for (int i=0; i<datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().size(); i++) {
	       							if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook))) {
	       								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook), datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getValue());
	       							}
	       							else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn))) {
	       								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn), datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getValue());
	       							}
	       							else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus))) {
	       								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus), datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getValue());
	       							}
	       							else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti))) {
	       								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti), datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getValue());
	       							}
	       							else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter))) {
	       								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter), datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getValue());
	       							}
	       							else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare))) {
	       								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare), datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getValue());
	       							}
	       						}
	       						// Answered under OPCION_MIS_DATOS_SOCIAL, whose handler fills any
	       						// missing network from the current text.
	       						startActivityForResult(intent, OPCION_MIS_DATOS_SOCIAL);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_WEB:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosWeb);
	       						descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().size()];
	       						values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().size()];
	       						for (int i=0; i<datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().size(); i++) {
	       							descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().get(i).getDescription();
	       							values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().get(i).getValue();
	       						}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
	       						startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
	       						break;
	       					case DIALOGO_INSERTAR_DATOS_TORDAVAN:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTordavan);
	       						descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().size()];
	       						values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().size()];
	       						for (int i=0; i<datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().size(); i++) {
	       							descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().get(i).getDescription();
	       							values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().get(i).getValue();
	       						}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
	       						startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
								break;
	       					case DIALOGO_INSERTAR_DATOS_OTROS:
	       						intent = new Intent(CrearTarjetaEmpresaActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
	       						intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosOtros);
	       						descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().size()];
	       						values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().size()];
	       						for (int i=0; i<datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().size(); i++) {
	       							descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().get(i).getDescription();
	       							values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().get(i).getValue();
	       						}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
	       						startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
								break;
	       				}
	       				break;
	       		}
	       	}
		});
		
		// Cancelling only closes the chooser; nothing is opened.
		builder.setNegativeButton(boton, new DialogInterface.OnClickListener() {
       		public void onClick(DialogInterface dialog, int which) {
       			dialog.cancel();
       		}
       	});
			
		return builder.create();
	}
	
	// AsyncPublicarTarjeta
	class AsyncPublicarTarjeta extends AsyncTask<String, String, String> {

        /**
         * Runs on the UI thread before the request, so the progress dialog is up before
         * publicarTarjeta starts.
         */
        @Override
        protected void onPreExecute() {
        	showDialog(DIALOGO_ENVIO_DATOS);
        }

        /**
         * The network request in publicarTarjeta runs here, off the UI thread, and the returned
         * outcome string goes to onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
        	String tarjetaPublicadaRealizado;
        	tarjetaPublicadaRealizado = publicarTarjeta();
        	return tarjetaPublicadaRealizado;
        }

        /**
         * Back on the UI thread, removes the progress dialog and shows the dialog that matches the
         * outcome string. For a service error the dialog id is the server's error code itself,
         * read from datosServidor, which doInBackground set.
         */
        @Override
        protected void onPostExecute(String result) {
        	// removeDialog, unlike dismissDialog, discards the cached dialog, so the next publish
        	// creates a new one.
        	removeDialog(DIALOGO_ENVIO_DATOS);
        	if (result.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaErrorComunicacion))) {
        		showDialog(DIALOGO_ERROR_COMUNICACION);
			}
			else if (result.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaErrorProducidoEnWS))) {
				showDialog(datosServidor.getErrorCode());
			}
			else if (result.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaTarjetaPublicadaCorrecto))) {
				// The result code is set before the success dialog appears. The activity finishes
				// only when the user presses that dialog's button, and the caller then receives
				// resultCodeTordavanCreado.
				setResult(getApplicationContext().getResources().getInteger(R.integer.resultCodeTordavanCreado));
				showDialog(DIALOGO_ENVIO_DATOS_CORRECTO);
			}
        }
    }
	
	// AsyncRecuperarMisDatos
	class AsyncRecuperarMisDatos extends AsyncTask<String, String, String> {
		
		/**
		 * The id from params[0] is kept in this task's own field, separate from the activity's
		 * idUser.
		 */
		String idUser;
        @Override
        protected void onPreExecute() {
        }

        /**
         * Fetches saved account data off the UI thread. recuperarDatosMisDatos stores it in
         * datosServidorMisDatos, which onClick and the chooser read later.
         */
        @Override
        protected String doInBackground(String... params) {
        	String datosRecuperados;
        	idUser = params[0];
        	datosRecuperados = recuperarDatosMisDatos(idUser);
        	return datosRecuperados;
        }

        /**
         * Nothing happens on completion. The fetched data is used the next time an add option is
         * tapped.
         */
        @Override
        protected void onPostExecute(String result) {
        }
    }
}
