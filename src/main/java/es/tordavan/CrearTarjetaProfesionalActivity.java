/*
 * Lets the user build a professional card on one screen and publish it to a web service. The state
 * lives only in the view tree: plain fields, a nick shown with a leading '&' when not focused, two
 * pickable images, and lists of rows for addresses, phones, emails, web and other contact kinds.
 * Child editor activities return values through onActivityResult, which inflates new rows or
 * rewrites existing ones. A background task loads the user's saved account data at start; when it
 * holds entries for a category, tapping that category first offers new or saved entries.
 * Publishing builds JSON from the screen on a worker thread, sends plain or multipart depending on
 * whether an image was chosen, and maps the reply message to a dialog.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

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
 * Acts as its own click and touch listener, so onClick and onTouch tell widgets apart by view id
 * or by view class for every view registered in onCreate.
 */
public class CrearTarjetaProfesionalActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Dialog ids passed to showDialog. They share one number space with the server error codes
	 * 100, 101 and 402 below, because onPostExecute of AsyncPublicarTarjeta shows the server's
	 * error code directly as a dialog id; a new local id must not take a value the server can
	 * return.
	 */
	private static final int DIALOGO_ENVIO_DATOS = 1;
	private static final int DIALOGO_ENVIO_DATOS_CORRECTO = 2;
	private static final int DIALOGO_ERROR_COMUNICACION = 3;
	
	/**
	 * One id per category, all building the same origin-choice dialog. Separate ids are needed
	 * because showDialog builds and caches one dialog per id, and crearDialogoInsertarDatos
	 * captures the id as tipoDatos to know which category's editor or saved list to open.
	 */
	private static final int DIALOGO_INSERTAR_DATOS_TELEFONO = 4;
	private static final int DIALOGO_INSERTAR_DATOS_EMAIL = 5;
	private static final int DIALOGO_INSERTAR_DATOS_DIRECCION = 6;
	private static final int DIALOGO_INSERTAR_DATOS_SKYPE = 7;
	private static final int DIALOGO_INSERTAR_DATOS_SOCIALES = 8;
	private static final int DIALOGO_INSERTAR_DATOS_WEB = 9;
	private static final int DIALOGO_INSERTAR_DATOS_TORDAVAN = 10;
	private static final int DIALOGO_INSERTAR_DATOS_OTROS = 11;
	
	/**
	 * Values equal to the error codes the service returns when creating a card; onCreateDialog has
	 * a case for each, and any other returned code falls to its default branch, which returns
	 * null.
	 */
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_CREAR_TARJ = 100;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_CREAR_TARJ = 101;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_402_CREAR_TARJ = 402;
	
	/**
	 * Shown by the focus listener and by onClick when the nick has 1 to 3 characters, or fails the
	 * character rule in validarNickTarjeta.
	 */
	private static final int DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA	= 12;
	private static final int DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA	= 13;
	
	/**
	 * Request codes for startActivityForResult, on which onActivityResult branches. The MODIFICAR
	 * codes carry back the index of the row being edited, the MIS_DATOS codes carry arrays of
	 * several saved entries at once, and the two IMAGEN codes come from the system content picker.
	 */
	private static final int OPCION_INSERTAR_DATOS = 1;
	private static final int OPCION_MODIFICAR_DATOS = 2;
	private static final int OPCION_DATOS_SOCIAL = 3;
	private static final int OPCION_INSERTAR_DATOS_DIRECCION = 4;
	private static final int OPCION_MODIFICAR_DATOS_DIRECCION = 5;
	private static final int OPCION_INSERTAR_MIS_DATOS = 6;
	private static final int OPCION_INSERTAR_MIS_DATOS_DIRECCION = 7;
	private static final int OPCION_MIS_DATOS_SOCIAL = 8;
	private static final int OPCION_INSERTAR_IMAGEN_PERSONAL = 9;
	private static final int OPCION_INSERTAR_IMAGEN_EMPRESA = 10;
	
	// opciones del dialogo de origen de datos
	private static final int OPCION_INSERTAR_DATOS_NUEVOS = 0;
	/**
	 * Item indexes of R.array.textCrearTarjDialogoOrigenDatosOpcion as delivered to the dialog's
	 * click listener: 0 is the first entry, 1 the second, so the array's order must match these
	 * values.
	 */
	private static final int OPCION_INSERTAR_DATOS_GUARDADOS = 1;
	
	/**
	 * User id read from preferences in onCreate; used in the account-loading URL and sent in the
	 * card JSON. May be null, in which case no account data is loaded.
	 */
	private String idUser;
	
	/**
	 * Holds two screens, 0 and 1, switched by horizontal swipes in onTouch.
	 */
	private ViewSwitcher viewSwitcherDatos;
	private EditText datosNick;
	private EditText datosNombre;
	private EditText datosApellido;
	private EditText datosRoll;
	private EditText datosTipo;
	private EditText datosNombreEmpresa;
	private Button botonPublicar;
	private Button botonPublicar2;
	private ImageView imageViewFoto;
	private ImageView imageViewEmpresa;
	private CheckBox checkBockTarjetaPublica;
	/**
	 * Decoded picker images owned by this activity: each is recycled before being replaced, and
	 * publicarTarjeta compresses whichever are non-null to JPEG.
	 */
	private Bitmap bitmapFoto = null;
	private Bitmap bitmapFotoEmpresa = null;
	
	/**
	 * Raw X of the last ACTION_DOWN and of the following UP or CANCEL, shared by every view that
	 * uses this activity as touch listener; their difference decides the swipe direction.
	 */
	private float posInicial;
	private float posFinal;
	
	/**
	 * Tappable category entries; each click either opens an editor at once or shows the origin
	 * dialog, depending on whether saved account data has entries for that category.
	 */
	private LinearLayout opcionInsertarTelefono;
	private LinearLayout opcionInsertarEmail;
	private LinearLayout opcionInsertarDireccion;
	private LinearLayout opcionInsertarSkype;
	private LinearLayout opcionInsertarSocial;
	private LinearLayout opcionInsertarWeb;
	private LinearLayout opcionInsertarTordavan;
	private LinearLayout opcionInsertarOtros;
	
	/**
	 * Parsed account data from recuperarDatosMisDatos; null until that background call returns,
	 * and for good when idUser is null. onClick checks it before showing the origin dialog, and
	 * the dialog's saved path is reached only through that check.
	 */
	private MisDatosDatosServidor datosServidorMisDatos;
	/**
	 * Parsed reply of the last publish, set in publicarTarjeta and read in onPostExecute for the
	 * server error code.
	 */
	private CrearTarjetaDatosServidor datosServidor;
	/**
	 * True once any image, personal or company, has been picked; selects the multipart upload in
	 * publicarTarjeta.
	 */
	private Boolean conFotoPerfil;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findViewById below depends on this layout. The row containers addressed later by
        // id are treated as having a fixed first and last child, with rows added between them.
        setContentView(R.layout.crear_tarjeta_profesional_layout);
         
         // asignar escuchadores a los botones
         botonPublicar = (Button) findViewById(R.id.idButtonCrearTarjProfesionalPublicar);
         botonPublicar2 = (Button) findViewById(R.id.idButtonCrearTarjProfesionalPublicar2);
 		 // Both publish buttons start disabled, and the first one grey; only the nick TextWatcher
 		 // enables them again.
 		 botonPublicar.setOnClickListener(this);
 		 botonPublicar.setEnabled(false);
 		 botonPublicar.setTextColor(getResources().getColor(R.color.gris));
 		 
         botonPublicar2.setOnClickListener(this);
 		 botonPublicar2.setEnabled(false);
 		 
 		 // image view
 		 imageViewFoto = (ImageView) findViewById(R.id.idImgCrearTarjProfesionalImagenPersonalTarjeta);
 		 imageViewEmpresa = (ImageView) findViewById(R.id.idImgCrearTarjProfesionalImagenEmpresaTarjeta);
         
         // check box
         checkBockTarjetaPublica = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjDatosTarjetaPublica);
         opcionInsertarTelefono = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarTelefono);
 		 opcionInsertarEmail = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarEmail);
 		 opcionInsertarDireccion = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarDireccion);
 		 opcionInsertarSkype = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarSkype);
 		 opcionInsertarSocial = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarSocial);
 		 opcionInsertarWeb = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarWeb);
 		 opcionInsertarTordavan = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarTordavan);
 		 opcionInsertarOtros = (LinearLayout) findViewById(R.id.idLinearLayoutInsertarOtros);
        // All eight category entries route to onClick, which tells them apart by view id.
        opcionInsertarTelefono.setOnClickListener(this);
        opcionInsertarEmail.setOnClickListener(this);
 		 opcionInsertarDireccion.setOnClickListener(this);
 		 opcionInsertarSkype.setOnClickListener(this);
 		 opcionInsertarSocial.setOnClickListener(this);
 		 opcionInsertarWeb.setOnClickListener(this);
 		 opcionInsertarTordavan.setOnClickListener(this);
 		 opcionInsertarOtros.setOnClickListener(this);
 		
 		 // asignar escuchadores textBox de datos
 		 // escuchar cambio en los textBox para mostrar/ocultar vista de la vista de botones
         viewSwitcherDatos = (ViewSwitcher) findViewById(R.id.idViewSwitcherCrearTarjProfesional);
         // The switcher and each text field report touches to onTouch, so a swipe is detected
         // whichever of them it starts on.
         viewSwitcherDatos.setOnTouchListener(this);
         datosNick = (EditText) findViewById(R.id.idEditCrearTarjProfesionalNickTarjeta);
         
         datosNombre = (EditText) findViewById(R.id.idEditCrearTarjProfesionalNombre);
         datosApellido = (EditText) findViewById(R.id.idEditCrearTarjProfesionalApellido);
         datosRoll = (EditText) findViewById(R.id.idEditCrearTarjProfesionalRoll);
         datosTipo = (EditText) findViewById(R.id.idEditCrearTarjProfesionalTipoEmpresa);
         datosNombreEmpresa = (EditText) findViewById(R.id.idEditCrearTarjProfesionalNombreEmpresa);

         datosNick.setOnTouchListener(this);
         datosNombre.setOnTouchListener(this);
         datosApellido.setOnTouchListener(this);
         datosRoll.setOnTouchListener(this);
         datosTipo.setOnTouchListener(this);
         datosNombreEmpresa.setOnTouchListener(this);
         
         // Runs on every change of the nick text, including the setText calls made by the focus
         // listener below.
         TextWatcher tw = new TextWatcher() {
         
         	@Override
         	public void onTextChanged(CharSequence s, int start, int before, int count) {
         	}
         	
         	@Override
         	public void beforeTextChanged(CharSequence s, int start, int count,
         			int after) {
         	}
         	
         	@Override
         	public void afterTextChanged(Editable s) {
         		// Any nick edit reveals the container of the second publish button;
         		// onActivityResult does the same after any accepted result.
         		View viewBotonGuardar2 = findViewById(R.id.idViewButtonCrearTarjBotonPublicar2);
         		viewBotonGuardar2.setVisibility(View.VISIBLE);
         		
         		// The count includes a leading '&': '&abc' has length 4 and enables the buttons,
         		// while onClick drops the '&' before its own length check and shows the length
         		// dialog. Empty text leaves both disabled.
         		if ((s.length() >= 4)&&(validarNickTarjeta() == true)) {
        		    botonPublicar.setEnabled(true);
        		 	botonPublicar.setTextColor(getResources().getColor(R.color.blanco));
        		 	botonPublicar2.setEnabled(true);
         			
         		}else {
        		    botonPublicar.setEnabled(false);
        		 	botonPublicar.setTextColor(getResources().getColor(R.color.gris));
        		 	botonPublicar2.setEnabled(false);
         		}
         	}
         };
         // Only the nick field drives the publish buttons; the other fields do not affect them.
         datosNick.addTextChangedListener(tw);
         // anadir simbolo & para que el usuario no lo pueda borrar
        datosNick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Keeps the '&' prefix out of the field while it is edited and adds it back when
				// focus leaves, trimming the text on both transitions, so outer spaces are
				// dropped. Example: typing 'ana' and moving away shows the length dialog and
				// leaves '&ana'; coming back shows 'ana' again.
				String textEditText = ((EditText)v).getText().toString().trim();
				if (!hasFocus) {
					// The length test uses the untrimmed text. Empty text passes both checks and
					// stays empty, because the prefix is only added to non-empty text.
					if ((((EditText)v).getText().length() < 4) && (((EditText)v).getText().length() != 0)) {
						showDialog(DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA);
					}else if (validarNickTarjeta() == false){
						showDialog(DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA);
					}
					
					if (!textEditText.startsWith("&") && (textEditText.length() != 0)) {
						textEditText = "&" + textEditText;
					}
				}else {
					if (textEditText.startsWith("&")) {
						textEditText = textEditText.substring(1);
					}
				}
				
				((EditText)v).setText(textEditText);
				((EditText)v).append("");     
			}
		});
        // cargar datos del usuario
        OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
        // getIdUser reads the stored user id with this activity as context. When it yields null
        // the account data is never loaded, datosServidorMisDatos stays null, and every category
        // entry opens its editor directly.
        idUser = opcionesPref.getIdUser(this);
        if (idUser != null) {
        	// Loads account data off the UI thread; the task's result string is dropped, and its
        	// effect is the assignment of datosServidorMisDatos inside recuperarDatosMisDatos.
        	new AsyncRecuperarMisDatos().execute(""+idUser);
        }
        
        // No image chosen yet, so publishing starts on the plain JSON post path.
        this.conFotoPerfil = false;
        
        this.imageViewFoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Asks any app holding images for one; CATEGORY_OPENABLE limits results to URIs
				 // that can be opened as a stream, which onActivityResult relies on when it calls
				 // openInputStream.
				 Intent intent = new Intent();
                 intent.setType("image/*");
                 intent.setAction(Intent.ACTION_GET_CONTENT);
                 intent.addCategory(Intent.CATEGORY_OPENABLE);
                 startActivityForResult(intent, OPCION_INSERTAR_IMAGEN_PERSONAL);
			}
		});
        
        this.imageViewEmpresa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Same picker as the personal image, told apart only by its request code.
				 Intent intent = new Intent();
                 intent.setType("image/*");
                 intent.setAction(Intent.ACTION_GET_CONTENT);
                 intent.addCategory(Intent.CATEGORY_OPENABLE);
                 startActivityForResult(intent, OPCION_INSERTAR_IMAGEN_EMPRESA);
			}
		});
    }
    
    /**
     * Detects a horizontal swipe from the raw X at ACTION_DOWN and at ACTION_UP or ACTION_CANCEL.
     * Raw screen coordinates keep the two values comparable whichever registered view reported
     * them. A move of more than 50 pixels right goes back from screen 1 to 0; more than 50 left
     * goes from 0 to 1; shorter moves and taps change nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		posInicial = event.getRawX();
    	}else if ((event.getAction() == MotionEvent.ACTION_CANCEL)||(event.getAction() == MotionEvent.ACTION_UP)) {
    		posFinal = event.getRawX();
    		int numPantalla =  viewSwitcherDatos.getDisplayedChild();
    		// Example: down at 120, up at 200 gives 80 > 50, a right swipe; on screen 1 it shows
    		// screen 0 with the right-in animation. Down at 200, up at 160 differs by 40 and does
    		// nothing.
    		if ((posFinal - posInicial) > 50) {
    			if (numPantalla == 1) {
    				viewSwitcherDatos.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
    				viewSwitcherDatos.showPrevious();
    				
    				// Ocultar teclado virtual
	   		 		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	   				// Hides the soft keyboard through the touched view's window token on each
	   				// screen change.
	   				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	   				
	   				// The personal data block is visible after returning to screen 0 and GONE
	   				// after moving to screen 1.
	   				View viewDatosPersonales = findViewById(R.id.idViewCrearTarjetaProfesionalDatosPersonales);
	   				viewDatosPersonales.setVisibility(View.VISIBLE);
    			}
    		}else if ((posInicial - posFinal) > 50){
    			if (numPantalla == 0) {
    				viewSwitcherDatos.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
    				viewSwitcherDatos.showNext();
    				
    				// Ocultar teclado virtual
	   		 		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	   				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	   				
	   				View viewDatosPersonales = findViewById(R.id.idViewCrearTarjetaProfesionalDatosPersonales);
	   				viewDatosPersonales.setVisibility(View.GONE);
    			}
    		}
    		
    	}
    	
		// Returning false for a plain EditText lets it also handle the touch (focus, cursor,
		// keyboard); other views consume it. The test compares the exact runtime class name, so an
		// EditText subclass would be consumed like any other view.
		if (v.getClass().toString().equalsIgnoreCase("class android.widget.EditText")) {
			return false;
		}else {
			return true;
		}
    }
    
	/**
	 * Routes each registered view by id. Publish runs the nick checks in the same order as the
	 * focus listener and starts the upload only when both pass. Each category entry shows the
	 * origin dialog when the loaded account data has a non-empty list for it, and otherwise opens
	 * the matching editor at once.
	 */
	@Override
	public void onClick(View v) { 
		if ((v.getId() == R.id.idButtonCrearTarjProfesionalPublicar)||(v.getId() == R.id.idButtonCrearTarjProfesionalPublicar2)) {
			// Empty text skips the length dialog, and validarNickTarjeta accepts it. A leading '&'
			// is not counted in the length.
			if ((datosNick.getText().toString().replaceFirst("^&", "").length() < 4) && (datosNick.getText().length() != 0)) {
				showDialog(DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA);
			} else if (validarNickTarjeta() == false){
				showDialog(DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA);
			} else {
				// AsyncPublicarTarjeta shows the progress dialog before its worker calls
				// publicarTarjeta.
				new AsyncPublicarTarjeta().execute();
			}
		}else if(v.getId() == R.id.idLinearLayoutInsertarSocial) {
			// The four-step null chain covers the time before the account data arrives and
			// accounts without that list; the same guard repeats for every category below.
			if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null)
				&& (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList() != null) 
				&& !datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().isEmpty()) {
				showDialog(DIALOGO_INSERTAR_DATOS_SOCIALES);
			}else {
				// The current six social texts are passed so the editor opens with what the card
				// already shows; getText returns a CharSequence, so these extras are CharSequence
				// values.
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosSocialActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook), ((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).getText());
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn), ((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).getText());
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus), ((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).getText());
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti), ((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).getText());
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter), ((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).getText());
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare), ((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).getText());
				startActivityForResult(intent, OPCION_DATOS_SOCIAL);
			}
		}else if(v.getId() == R.id.idLinearLayoutInsertarDireccion) {
			if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null)
				&& (datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList() != null)
				&& !datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().isEmpty()) {
				showDialog(DIALOGO_INSERTAR_DATOS_DIRECCION);
			}else {
				// Address entries get no container id, because address rows always go into
				// idLinearLayoutDatosDireccion.
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosDireccionActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS_DIRECCION);
			}
		} else if(v.getId() == R.id.idLinearLayoutInsertarTelefono) {
			if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null)
				&& (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList() != null)
				&& !datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().isEmpty()) {
				showDialog(DIALOGO_INSERTAR_DATOS_TELEFONO);
			}else {
				// The container id travels to the editor and comes back in its result, which tells
				// insertarDatos which list receives the row; this is how one editor serves every
				// single-value category.
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTelefono);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if(v.getId() == R.id.idLinearLayoutInsertarEmail) {
			if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null)
				&& (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList() != null)
				&& !datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().isEmpty()) {
				showDialog(DIALOGO_INSERTAR_DATOS_EMAIL);
			}else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosEmail);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if(v.getId() == R.id.idLinearLayoutInsertarSkype) {
			if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null)
				&& (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList() != null)
				&& !datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().isEmpty()) {
				showDialog(DIALOGO_INSERTAR_DATOS_SKYPE);
			}else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosSkype);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if(v.getId() == R.id.idLinearLayoutInsertarWeb) {
			if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null)
				&& (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList() != null)
				&& !datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().isEmpty()) {
				showDialog(DIALOGO_INSERTAR_DATOS_WEB);
			}else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosWeb);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if(v.getId() == R.id.idLinearLayoutInsertarTordavan) {
			if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null)
				&& (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList() != null)
				&& !datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().isEmpty()) {
				showDialog(DIALOGO_INSERTAR_DATOS_TORDAVAN);
			}else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTordavan);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		} else if(v.getId() == R.id.idLinearLayoutInsertarOtros) {
			if ((datosServidorMisDatos != null) && (datosServidorMisDatos.getUserAccountWsVo() != null)
				&& (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList() != null)
				&& !datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().isEmpty()) {
				showDialog(DIALOGO_INSERTAR_DATOS_OTROS);
			}else {
				Intent intent = new Intent(this, CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosOtros);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
				startActivityForResult(intent, OPCION_INSERTAR_DATOS);
			}
		}
	}
	
	/**
	 * Returns true for empty text. Otherwise one leading '&' is dropped and the rest must be one
	 * or more of: ASCII letters, digits, underscore, hyphen, dot, or the listed accented letters.
	 * Examples: '&ana.p' becomes 'ana.p' and passes; '&' alone becomes '' and fails, since '+'
	 * needs at least one character; 'ana p' fails on the space. Length is not checked here.
	 */
	private boolean validarNickTarjeta() {
		boolean resultado = true;
		String textValidar = (String)(datosNick.getText().toString());
		if (textValidar.length() > 0) {
			if (textValidar.startsWith("&")) {
				textValidar = textValidar.substring(1);
			}
			// caracteres permitidos
			String patron = "^[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890\\_\\-\\.\\ñ\\Ñ\\ç\\Ä\\Ö\\Ü\\ä\\ö\\ü\\ß]+$"; 
	        Pattern ps = Pattern.compile(patron);
	        Matcher ms = ps.matcher(textValidar);
	        resultado = ms.matches();
		}
        
		return resultado;
	}
	
	/**
	 * Handles every child result. A child returning resultCodeCerrarActivity closes this screen
	 * too and passes the same code up. On RESULT_OK the request code picks how the extras are read
	 * and which row method applies them; any other result code, such as a cancel, changes nothing.
	 * After any RESULT_OK the container of the second publish button is made visible.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
			this.setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}else if (resultCode == RESULT_OK) {
			// Single-value rows: label, value and the container id the editor got at launch; the
			// id decides which list receives the new row.
			if (requestCode == OPCION_INSERTAR_DATOS) {
				// recuperar datos seleccionados por el usuario en un nuevo layoot donde se insertan datos
				Bundle bundle = data.getExtras();
				// Every RESULT_OK branch reads data.getExtras(), so each child must return an
				// Intent with RESULT_OK; a null bundle skips the update.
				if (bundle != null) {
					String etiqueta = bundle.getString(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String dato = bundle.getString(getString(R.string.textCrearTarjDatosParametroDatos));
					int idLayoutParent = bundle.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					insertarDatos(idLayoutParent, etiqueta, dato);
				}
			} else if (requestCode == OPCION_MODIFICAR_DATOS) {
				// recuperar datos modificados por el usuario
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String etiqueta = bundle.getString(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String dato = bundle.getString(getString(R.string.textCrearTarjDatosParametroDatos));
					int idLayoutParent = bundle.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					// The index is the row's position inside its container, captured when the row
					// was tapped; it still names the same row only if no row was added or removed
					// while the editor was open.
					int posLayoutHijoModificar = bundle.getInt(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar));
					modificarDatos(idLayoutParent, posLayoutHijoModificar, etiqueta, dato);
				}
			}else if (requestCode == OPCION_INSERTAR_DATOS_DIRECCION) {
				Bundle bundle = data.getExtras();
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
					insertarDatosDireccion(descripcion, pais, region, provincia, ciudad, codigoPostal, tipoVia, nombreVia,
							edificio, numero, portal, planta, puerta);
				}
			}else if (requestCode == OPCION_MODIFICAR_DATOS_DIRECCION) {
				Bundle bundle = data.getExtras();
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
					int posLayoutHijoModificar = bundle.getInt(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar));
					modificarDatosDireccion(posLayoutHijoModificar, descripcion, pais, region, provincia, ciudad, codigoPostal, tipoVia, nombreVia,
							edificio, numero, portal, planta, puerta);
				}
			} else if (requestCode == OPCION_DATOS_SOCIAL) {
				// recuperar datos seleccionados por el usuario en un nuevo layoot donde se insertan datos
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// A null value here is passed straight on, and modificarDatosSociales clears
					// that network's text and sets its off icon.
					String paginaFacebook = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagFacebook));
					String paginaLinkedIn = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagLinkedIn));
					String paginaGooglePlus = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagGooglePlus));
					String paginaTuenti = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagTuenti));
					String paginaTwitter = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagTwitter));
					String paginaFoursquare = bundle.getString(getString(R.string.textCrearTarjDatosParametroPagFoursquare));
					modificarDatosSociales(paginaFacebook, paginaLinkedIn, paginaGooglePlus, paginaTuenti, paginaTwitter, paginaFoursquare);
				}
			}else if (requestCode == OPCION_INSERTAR_MIS_DATOS) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Saved entries come back as parallel arrays: index i of the labels matches
					// index i of the values. The loop runs over the values' length, so the labels
					// array must be at least as long. Example: two chosen phones give two
					// insertarDatos calls into the same container, in array order.
					String[] etiquetas = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroEtiqueta));
					String[] datos = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDatos));
					int idLayoutParent = bundle.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));
					for (int i = 0;i < datos.length; i++) {
						insertarDatos(idLayoutParent, etiquetas[i], datos[i]);
					}
				}
			}else if (requestCode == OPCION_INSERTAR_MIS_DATOS_DIRECCION) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Thirteen parallel arrays, one slot per chosen address; the loop is bounded
					// by the description array's length.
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
					for (int i = 0;i < descripciones.length; i++) {
						insertarDatosDireccion(descripciones[i], paises[i], regiones[i], provincias[i], ciudades[i], codigoPostales[i], tipoVias[i], nombreVias[i], edificios[i], numeros[i], portales[i], plantas[i], puertas[i]);
					}
				}
			}else if (requestCode == OPCION_MIS_DATOS_SOCIAL) {
				// recuperar datos seleccionados por el usuario en un nuevo layoot donde se insertan datos
				Bundle bundle = data.getExtras();
				// Starting from null lets a missing bundle and a missing key take the same
				// fallback. Unlike the OPCION_DATOS_SOCIAL branch, a network absent from this
				// result keeps its text on screen, so picking one saved network leaves the others
				// untouched.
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
				// nulos: conservar el valor actual
				if (paginaFacebook == null) {
					paginaFacebook = ((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).getText().toString();
				}
				if (paginaLinkedIn == null) {
					paginaLinkedIn = ((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).getText().toString();
				}
				if (paginaGooglePlus == null) {
					paginaGooglePlus = ((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).getText().toString();
				}
				if (paginaTuenti == null) {
					paginaTuenti = ((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).getText().toString();
				}if (paginaTwitter == null) {
					paginaTwitter = ((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).getText().toString();
				}if (paginaFoursquare == null) {
					paginaFoursquare = ((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).getText().toString();
				}
				modificarDatosSociales(paginaFacebook, paginaLinkedIn, paginaGooglePlus, paginaTuenti, paginaTwitter, paginaFoursquare);
			}else if (requestCode == OPCION_INSERTAR_IMAGEN_PERSONAL) {
				try {
					if (bitmapFoto != null) {
						imageViewFoto.setImageBitmap(null);
						bitmapFoto.recycle();
						bitmapFoto = null;
					}
					InputStream stream = getContentResolver().openInputStream(data.getData());
                    // decodeStream returns null for content it cannot decode, leaving bitmapFoto
                    // null; publicarTarjeta then sends no personal image bytes.
                    bitmapFoto = BitmapFactory.decodeStream(stream);
                    stream.close();
                    imageViewFoto.setImageBitmap(bitmapFoto);
                    this.conFotoPerfil = true;
                } catch (FileNotFoundException e) {
                    // An open or close failure is only printed. The old image was already cleared,
                    // and the flag is not set if opening failed.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
			}else if (requestCode == OPCION_INSERTAR_IMAGEN_EMPRESA) {
				try {
					if (bitmapFotoEmpresa != null) {
						imageViewEmpresa.setImageBitmap(null);
						bitmapFotoEmpresa.recycle();
						bitmapFotoEmpresa = null;
					}
					InputStream stream = getContentResolver().openInputStream(data.getData());
                    bitmapFotoEmpresa = BitmapFactory.decodeStream(stream);
                    stream.close();
                    imageViewEmpresa.setImageBitmap(bitmapFotoEmpresa);
                    // The company image sets the same flag as the personal one: conFotoPerfil
                    // means any image was chosen, and publicarTarjeta sends whichever bitmaps are
                    // non-null.
                    this.conFotoPerfil = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
			}
			
			View viewBotonGuardar2 = findViewById(R.id.idViewButtonCrearTarjBotonPublicar2);
			viewBotonGuardar2.setVisibility(View.VISIBLE);
		}
	}
		
	/**
	 * Makes the six social text views and icons reflect the given values: a non-empty value is
	 * shown with that network's on icon, while null or empty clears the text and shows the off
	 * icon. These text views are the only store of social values; the social editor and
	 * crearJSONObjectTarjeta both read them back.
	 */
	private void modificarDatosSociales(String paginaFacebook, String paginaLinkedIn, String paginaGooglePlus, String paginaTuenti, String paginaTwitter, String paginaFoursquare) {
		// equalsIgnoreCase("") is only an emptiness test, so a value made of spaces counts as set.
		if ((paginaFacebook != null) && !paginaFacebook.equalsIgnoreCase("")) {
			((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).setText(paginaFacebook);
			((ImageView)findViewById(R.id.idImgInsertarSocialFacebook)).setImageResource(R.drawable._icon_social_fb_on);
		}else {
			((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).setText("");
			((ImageView)findViewById(R.id.idImgInsertarSocialFacebook)).setImageResource(R.drawable._icon_social_fb_off);
		}
		if ((paginaLinkedIn != null) && !paginaLinkedIn.equalsIgnoreCase("")) {
			((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).setText(paginaLinkedIn);
			((ImageView)findViewById(R.id.idImgInsertarSocialLinkedIn)).setImageResource(R.drawable._icon_social_in_on);
		}else {
			((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).setText("");
			((ImageView)findViewById(R.id.idImgInsertarSocialLinkedIn)).setImageResource(R.drawable._icon_social_in_off);
		}
		if ((paginaGooglePlus != null) && !paginaGooglePlus.equalsIgnoreCase("")) {
			((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).setText(paginaGooglePlus);
			((ImageView)findViewById(R.id.idImgInsertarSocialGooglePlus)).setImageResource(R.drawable._icon_social_go_on);
		}else {
			((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).setText("");
			((ImageView)findViewById(R.id.idImgInsertarSocialGooglePlus)).setImageResource(R.drawable._icon_social_go_off);
		}
		if ((paginaTuenti != null) && !paginaTuenti.equalsIgnoreCase("")) {
			((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).setText(paginaTuenti);
			((ImageView)findViewById(R.id.idImgInsertarSocialTuenti)).setImageResource(R.drawable._icon_social_tu_on);
		}else {
			((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).setText("");
			((ImageView)findViewById(R.id.idImgInsertarSocialTuenti)).setImageResource(R.drawable._icon_social_tu_off);
		}if ((paginaTwitter != null) && !paginaTwitter.equalsIgnoreCase("")) {
			((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).setText(paginaTwitter);
			((ImageView)findViewById(R.id.idImgInsertarSocialTwitter)).setImageResource(R.drawable._icon_social_tw_on);
		}else {
			((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).setText("");
			((ImageView)findViewById(R.id.idImgInsertarSocialTwitter)).setImageResource(R.drawable._icon_social_tw_off);
		}if ((paginaFoursquare != null) && !paginaFoursquare.equalsIgnoreCase("")) {
			((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).setText(paginaFoursquare);
			((ImageView)findViewById(R.id.idImgInsertarSocialFoursquare)).setImageResource(R.drawable._icon_social_fs_on);
		}else {
			((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).setText("");
			((ImageView)findViewById(R.id.idImgInsertarSocialFoursquare)).setImageResource(R.drawable._icon_social_fs_off);
		}
	
	}
	
	/**
	 * Inflates one row and puts it in the container with the given id, just before the container's
	 * last child. The row is navigated by child index, so its layout must keep this shape: child 0
	 * the delete icon; child 1 a group whose child 0 holds the label and value TextViews and whose
	 * child 1 is the hidden delete button. The button's content description and the data group's
	 * tags carry what the listeners need, since they run long after this call.
	 */
	private void insertarDatos(int idLinearLayoutPadre, String etiqueta, String datos) {
		// inflar un nuevo layout
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root and attachToRoot false returns the row's own root view; the
		// container applies its layout params in addView at the end.
		ViewGroup container = null;
		View viewInsertar = inflater.inflate(R.layout.crear_tarjeta_datos_insertar_datos_layout, container, false); 
		
		// asignar los datos recuperados
		 TextView textViewEtiqueta;
		 TextView textViewDatos;
		 textViewEtiqueta = (TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		 textViewDatos = (TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		 textViewEtiqueta.setText(etiqueta);
		 textViewDatos.setText(datos);
		 
		// configurar la opcion eliminar
		ImageView imagenEliminar = (ImageView)(((ViewGroup)viewInsertar).getChildAt(0));
		imagenEliminar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtener el boton oculto para eliminar
				Button botonEliminar = (Button)((ViewGroup)((ViewGroup)v.getParent()).getChildAt(1)).getChildAt(1);
				if (v.getContentDescription().toString().equalsIgnoreCase(getString(R.string.textCrearTarjImagenEliminarNormal))) {
					// cambiar la imagen eliminar a visible
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarRotada));
					// obtener la imagen rotada
					Matrix matrix = new Matrix();
					// A fresh rotated bitmap is decoded and built on each tap into the rotated
					// state.
					matrix.postRotate(270);
					Bitmap original = BitmapFactory.decodeResource(getResources(),R.drawable._icon_eliminar);
					Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
					((ImageView)v).setImageBitmap(rotatedBitmap);
					// hacer visible el boton eliminar
					botonEliminar.setVisibility(View.VISIBLE);
					}else {
						// cambiar imagen eliminar a oculto
						((ImageView)v).setImageResource(R.drawable._icon_eliminar);
						v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarNormal));
						// ocultar el boton eliminar
						botonEliminar.setVisibility(View.GONE);
					}
			}
		});
		
		// configurar boton eliminar y su escuchador
		Button botonEliminar = (Button)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(1);
		// The container id is stored as text in the button's content description and parsed back
		// in its handler, so one listener works for any container.
		botonEliminar.setContentDescription(idLinearLayoutPadre+"");
		botonEliminar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtener linearlayout para eliminar a este linearlayout
				View viewEliminar = (View)((v.getParent()).getParent());
				LinearLayout linearLayoutPadre = (LinearLayout)findViewById(Integer.valueOf((String)v.getContentDescription()));
				// eliminar linearlayout
				linearLayoutPadre.removeView(viewEliminar);
				// hay que cambiar nuevamente la imagen de fondo de los botonos aspecto cuadrado porque el ultimo botones que tiene aspecto redondo boton_blanco_1_inferior_selector
				if (linearLayoutPadre.getChildCount() == 2) { // solo hay dos elementos, luego el ultimo tendra el efecto redondo inferior, si hay mas hay que quitarle el el efecto redondo inferior
					((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_selector);
				}else {
					((ViewGroup)linearLayoutPadre.getChildAt(1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		});
		
		// asignar el escuchador para modificar datos
		LinearLayout layoutDatos = (LinearLayout)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(0);
		// Tags keyed by string resource ids hold the container id and the current label and value;
		// View.setTag(int, Object) needs an application resource id as key, which these are.
		// modificarDatos rewrites label and value after an edit, so the editor always opens with
		// the latest text.
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroIdLayautParent, idLinearLayoutPadre);
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroEtiqueta, etiqueta);
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroDatos, datos);
		layoutDatos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's index is read at tap time, not stored, so it stays correct after
				// earlier rows are deleted.
				LinearLayout linearLayoutHijo = (LinearLayout)(v.getParent()).getParent();
				LinearLayout linearLayoutPadre = (LinearLayout)(linearLayoutHijo.getParent());
				int posicionHijo = linearLayoutPadre.indexOfChild(linearLayoutHijo);
				Intent intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosActivity.class);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), (Integer)v.getTag(R.string.textCrearTarjDatosParametroIdLayautParent));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroEtiqueta), (String)v.getTag(R.string.textCrearTarjDatosParametroEtiqueta));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDatos), (String)v.getTag(R.string.textCrearTarjDatosParametroDatos));
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar), posicionHijo);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionModificar));
				CrearTarjetaProfesionalActivity.this.startActivityForResult(intent, OPCION_MODIFICAR_DATOS);
			}
		});
		
		// hay que cambiar el aspecto de los bordes redondos, para ...
		LinearLayout linearLayoutPadre = (LinearLayout)findViewById(idLinearLayoutPadre);
		 // que el primer boton es boton_blanco_1_superior_selector
		if (linearLayoutPadre.getChildCount() == 2) { // solo hay un elemento, al primer elemento es el aspecto suerior, laultimo elemtno hay que poner inferior
			((LinearLayout)viewInsertar).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
		}
		// que el resto de elementos
		linearLayoutPadre.addView(viewInsertar, linearLayoutPadre.getChildCount()-1);
	}
	
	/**
	 * Rewrites the label and value of the row at the given index in the given container, and
	 * updates the tags so a later tap opens the editor with the new text. The container id tag is
	 * left alone, as the row stays where it is. The index must still point at the row the editor
	 * was opened for.
	 */
	private void modificarDatos(int idLinearLayoutPadre, int posViewtHijoModificar, String etiqueta, String dato) {
		// obtener el linearlayout que se va a modificar
		View viewModificar = (((ViewGroup)findViewById(idLinearLayoutPadre))).getChildAt(posViewtHijoModificar);
		
		
		// modificar los datos recuperados		 
		TextView textViewEtiqueta;
		TextView textViewDatos;
		textViewEtiqueta = (TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		textViewDatos = (TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		textViewEtiqueta.setText(etiqueta);
		textViewDatos.setText(dato);

		// actualizar los datos guardados para modificar datos
		LinearLayout layoutDatos = (LinearLayout)((ViewGroup)((ViewGroup)viewModificar).getChildAt(1)).getChildAt(0);
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroEtiqueta, etiqueta);
		layoutDatos.setTag(R.string.textCrearTarjDatosParametroDatos, dato);
	}
	
	/**
	 * Same row shape and behaviour as insertarDatos, fixed to the address container, with the
	 * label set to the description and the value built as one line from the parts. Each of the
	 * thirteen parts is also stored as a tag on the data group, because the one-line text cannot
	 * be split back; the edit listener and crearJSONObjectTarjeta both read these tags.
	 */
	private void insertarDatosDireccion(String descripcion, 
			 			String pais, String region, String provincia, String ciudad, String codigoPostal, String tipoVia,
			 			String nombreVia, String edificio, String numero, String portal, String planta, String puerta) {
		// inflar un nuevo layout
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup container = null;
		View viewInsertar = inflater.inflate(R.layout.crear_tarjeta_datos_insertar_datos_layout, container, false); 
		
		// asignar los datos recuperados
		 TextView textViewEtiqueta;
		 TextView textViewDatos;
		 textViewEtiqueta = (TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		 textViewDatos = (TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		 textViewEtiqueta.setText(descripcion);
		 // crear el valor de lso datos en una sola linea
		 String dato = "";
		 if ((tipoVia != null)&&(!tipoVia.equalsIgnoreCase(""))) {
			 dato += (tipoVia + " ");
		 }
		 if ((nombreVia != null)&&(!nombreVia.equalsIgnoreCase(""))) {
			 dato += (nombreVia + " ");
		 }
		 if ((numero != null)&&(!numero.equalsIgnoreCase(""))) {
			 dato += (numero + " ");
		 }
		 if ((edificio != null)&&(!edificio.equalsIgnoreCase(""))) {
			 dato += (", " + edificio + " ");
		 }
		 if ((portal != null)&&(!portal.equalsIgnoreCase(""))) {
			 dato += (", " + portal + " ");
		 }
		 if ((planta != null)&&(!planta.equalsIgnoreCase(""))) {
			 dato += (", " + planta + "-");
		 }
		 if ((puerta != null)&&(!puerta.equalsIgnoreCase(""))) {
			 dato += (puerta + " ");
		 }
		 if ((codigoPostal != null)&&(!codigoPostal.equalsIgnoreCase(""))) {
			 dato += (", " + codigoPostal + " ");
		 }
		 if ((ciudad != null)&&(!ciudad.equalsIgnoreCase(""))) {
			 dato += (", " + ciudad + " ");
		 }
		 if ((provincia != null)&&(!provincia.equalsIgnoreCase(""))) {
			 dato += (", " + provincia + " ");
		 }
		 if ((region != null)&&(!region.equalsIgnoreCase(""))) {
			 dato += (", " + region + " ");
		 }
		 if ((pais != null)&&(!pais.equalsIgnoreCase(""))) {
			 dato += (", " + pais + " ");
		 }
		 textViewDatos.setText(dato);
		   
		// configurar la opcion eliminar
		ImageView imagenEliminar = (ImageView)(((ViewGroup)viewInsertar).getChildAt(0));
		imagenEliminar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtener el boton oculto para eliminar
				Button botonEliminar = (Button)((ViewGroup)((ViewGroup)v.getParent()).getChildAt(1)).getChildAt(1);
				if (v.getContentDescription().toString().equalsIgnoreCase(getString(R.string.textCrearTarjImagenEliminarNormal))) {
					// cambiar la imagen eliminar a visible
					v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarRotada));
					// obtener la imagen rotada
					Matrix matrix = new Matrix();
					matrix.postRotate(270);
					Bitmap original = BitmapFactory.decodeResource(getResources(),R.drawable._icon_eliminar);
					Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
					((ImageView)v).setImageBitmap(rotatedBitmap);
					// hacer visible el boton eliminar
					botonEliminar.setVisibility(View.VISIBLE);
					}else {
						// cambiar imagen eliminar a oculto
						((ImageView)v).setImageResource(R.drawable._icon_eliminar);
						v.setContentDescription(getString(R.string.textCrearTarjImagenEliminarNormal));
						// ocultar el boton eliminar
						botonEliminar.setVisibility(View.GONE);
					}
			}
		});
		
		// configurar boton eliminar y su escuchador
		Button botonEliminar = (Button)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(1);
		// Unlike the generic row, this handler uses the fixed address container id instead of
		// reading one from the content description.
		botonEliminar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtener linearlayout para eliminar a este linearlayout
				View viewEliminar = (View)((v.getParent()).getParent());
				LinearLayout linearLayoutPadre = (LinearLayout)findViewById(R.id.idLinearLayoutDatosDireccion);
				// eliminar linearlayout
				linearLayoutPadre.removeView(viewEliminar);
				// hay que cambiar nuevamente la imagen de fondo de los botonos aspecto cuadrado porque el ultimo botones que tiene aspecto redondo boton_blanco_1_inferior_selector
				if (linearLayoutPadre.getChildCount() == 2) { // solo hay dos elementos, luego el ultimo tendra el efecto redondo inferior, si hay mas hay que quitarle el el efecto redondo inferior
					((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_selector);
				}else {
					((ViewGroup)linearLayoutPadre.getChildAt(1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		});
		
		// asignar el escuchador para modificar datos
		LinearLayout layoutDatos = (LinearLayout)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(0);
		// Tag keys are the intCrearTarjDatosTag* resource ids, one per address part;
		// modificarDatosDireccion and crearJSONObjectTarjeta use the same keys, so all three must
		// change together.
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
		layoutDatos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row index is read at tap time and returned through
				// OPCION_MODIFICAR_DATOS_DIRECCION together with all thirteen current parts.
				LinearLayout linearLayoutHijo = (LinearLayout)(v.getParent()).getParent();
				LinearLayout linearLayoutPadre = (LinearLayout)(linearLayoutHijo.getParent());
				int posicionHijo = linearLayoutPadre.indexOfChild(linearLayoutHijo);
				Intent intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosDireccionActivity.class);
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
				CrearTarjetaProfesionalActivity.this.startActivityForResult(intent, OPCION_MODIFICAR_DATOS_DIRECCION);
			}
		});
		
		// hay que cambiar el aspecto de los bordes redondos, para ...
		LinearLayout linearLayoutPadre = (LinearLayout)findViewById(R.id.idLinearLayoutDatosDireccion);
		 // que el primer boton es boton_blanco_1_superior_selector
		if (linearLayoutPadre.getChildCount() == 2) { // solo hay un elemento, al primer elemento es el aspecto suerior, laultimo elemtno hay que poner inferior
			((LinearLayout)viewInsertar).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
		}
		// que el resto de elementos
		linearLayoutPadre.addView(viewInsertar, linearLayoutPadre.getChildCount()-1);
	}
	
	/**
	 * Updates the address row at the given index: new label, the one-line text rebuilt with the
	 * same joining rules as insertarDatosDireccion, and all thirteen tags. The two line-building
	 * blocks are copies of each other, so a format change must be made in both to keep new and
	 * edited rows alike.
	 */
	private void modificarDatosDireccion(int posViewtHijoModificar, String descripcion, 
			String pais, String region, String provincia, String ciudad, String codigoPostal, String tipoVia,
			String nombreVia, String edificio, String numero, String portal, String planta, String puerta) {
		// obtener el linearlayout que se va a modificar
		View viewModificar = (((ViewGroup)findViewById(R.id.idLinearLayoutDatosDireccion))).getChildAt(posViewtHijoModificar);
		
		// modificar los datos recuperados		 
		TextView textViewEtiqueta;
		TextView textViewDatos;
		textViewEtiqueta = (TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		textViewDatos = (TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		textViewEtiqueta.setText(descripcion);
		// crear el valor de lso datos en una sola linea
		 String dato = "";
		 if ((tipoVia != null)&&(!tipoVia.equalsIgnoreCase(""))) {
			 dato += (tipoVia + " ");
		 }
		 if ((nombreVia != null)&&(!nombreVia.equalsIgnoreCase(""))) {
			 dato += (nombreVia + " ");
		 }
		 if ((numero != null)&&(!numero.equalsIgnoreCase(""))) {
			 dato += (numero + " ");
		 }
		 if ((edificio != null)&&(!edificio.equalsIgnoreCase(""))) {
			 dato += (", " + edificio + " ");
		 }
		 if ((portal != null)&&(!portal.equalsIgnoreCase(""))) {
			 dato += (", " + portal + " ");
		 }
		 if ((planta != null)&&(!planta.equalsIgnoreCase(""))) {
			 dato += (", " + planta + "-");
		 }
		 if ((puerta != null)&&(!puerta.equalsIgnoreCase(""))) {
			 dato += (puerta + " ");
		 }
		 if ((codigoPostal != null)&&(!codigoPostal.equalsIgnoreCase(""))) {
			 dato += (", " + codigoPostal + " ");
		 }
		 if ((ciudad != null)&&(!ciudad.equalsIgnoreCase(""))) {
			 dato += (", " + ciudad + " ");
		 }
		 if ((provincia != null)&&(!provincia.equalsIgnoreCase(""))) {
			 dato += (", " + provincia + " ");
		 }
		 if ((region != null)&&(!region.equalsIgnoreCase(""))) {
			 dato += (", " + region + " ");
		 }
		 if ((pais != null)&&(!pais.equalsIgnoreCase(""))) {
			 dato += (", " + pais + " ");
		 }
		 textViewDatos.setText(dato);
		 
		// actualizar los datos guardados para modificar datos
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
	 * Runs on the AsyncRecuperarMisDatos worker thread. The URL is the resource base plus '/' plus
	 * the id, so id 42 gives base + '/42', requested with a GET. Returns one of three messages. A
	 * server-reported error still parses the reply into datosServidorMisDatos, as success does;
	 * only a communication error leaves the field as it was.
	 */
	public String recuperarDatosMisDatos(String idUser) {
		String mensaje = "";
		String url = getString(R.string.textWSLoadAccountUrl);
	    url += "/" + idUser;
		
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		
		comunicacionWS.enviarDatosGet(url);
		
		if (comunicacionWS.isErrorComunicacion()) {
			mensaje = getString(R.string.textMisDatosRespuestaErrorComunicacion);
		}else {
			if (comunicacionWS.isErrorProducidoWS()) {
				JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
				datosServidorMisDatos = new MisDatosDatosServidor(datosServidorJSON,this);
				mensaje = getString(R.string.textMisDatosRespuestaErrorProducidoEnWS);
			}else { // recuperacion de datos correcta
				// recuperar datos de usuario
				JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
				datosServidorMisDatos = new MisDatosDatosServidor(datosServidorJSON,this);
				mensaje = getString(R.string.textMisDatosRespuestaRecuperarDatosTarjetaCorrecto);	
			}
		}
		return mensaje;
	}
	
	/**
	 * Runs on the AsyncPublicarTarjeta worker thread. With any image chosen it sends the card JSON
	 * plus up to two JPEG byte arrays to the with-image URL, otherwise it posts the JSON to the
	 * plain URL. Both a success and a server-reported error parse the reply into datosServidor.
	 * The returned message is compared by onPostExecute against the same three resources, which
	 * must therefore differ even ignoring case.
	 */
	public String publicarTarjeta() {
		String mensajePublicacion = "";
		// This first value is replaced in both branches below.
		String url = getString(R.string.textWSCreateTordavanUrl);
		
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		
		
		if (conFotoPerfil) {
			url = getString(R.string.textWSCreateTordavanWithImgUrl);
			JSONObject paramEnviar = this.crearJSONObjectTarjeta();
			byte[] imageDataPersonal = null;
			byte[] imageDataEmpresa = null;
			
			// A null array means no image of that kind; each image is compressed into its own
			// stream, so the personal bytes never include the company bytes.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// anadir imagenes par enviar en formato multipart
			if (bitmapFoto != null) {
				// Quality 100 keeps full JPEG quality; the whole image is held in memory as bytes
				// before sending.
				bitmapFoto.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				imageDataPersonal = stream.toByteArray();
			}
			
			if (bitmapFotoEmpresa != null) {
				ByteArrayOutputStream streamEmpresa = new ByteArrayOutputStream();
				bitmapFotoEmpresa.compress(Bitmap.CompressFormat.JPEG, 100, streamEmpresa);
				imageDataEmpresa = streamEmpresa.toByteArray();
			}
			
			
			comunicacionWS.enviarDatosMultipart(url, paramEnviar, imageDataPersonal,imageDataEmpresa);
		}else {
			url = getString(R.string.textWSCreateTordavanUrl);
			JSONObject paramEnviar = this.crearJSONObjectTarjeta();
			comunicacionWS.enviarDatosPost(paramEnviar, url);
		}
		
		// A communication error is checked first; only a completed exchange is then split into a
		// server-reported error and success.
		if (comunicacionWS.isErrorComunicacion()) {
			mensajePublicacion = getString(R.string.textCrearTarjRespuestaErrorComunicacion);
		}else {
			if(comunicacionWS.isErrorProducidoWS()) {
				JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
				 datosServidor = new CrearTarjetaDatosServidor(datosServidorJSON,this);
				 mensajePublicacion = getString(R.string.textCrearTarjRespuestaErrorProducidoEnWS);
			}else {
				JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
				 datosServidor = new CrearTarjetaDatosServidor(datosServidorJSON,this);
				mensajePublicacion = getString(R.string.textCrearTarjRespuestaTarjetaPublicadaCorrecto);
			}
		}
		
		return mensajePublicacion;
	}
	
	/**
	 * Builds the card object from the current screen. Plain fields come from the edit texts and
	 * address rows from their tags. Phone, email, Skype, web, tordavan and other rows come from
	 * their visible texts, and social networks from their six text views. The code field is the
	 * nick text as it stands, so it carries the leading "&" whenever the field lost focus before
	 * publishing.
	 */
	private JSONObject crearJSONObjectTarjeta() {
		// code
		String code = ((EditText)findViewById(R.id.idEditCrearTarjProfesionalNickTarjeta)).getText().toString();
		// The code type is the fixed resource value textWSCodeWsVoValueCodeTypeVCardProfesional,
		// the same for every card built here.
		String CODE_TYPE = getString(R.string.textWSCodeWsVoValueCodeTypeVCardProfesional);
		JSONObject jsonCodeWsVo = new JSONObject();
		
		String nombre = ((EditText)findViewById(R.id.idEditCrearTarjProfesionalNombre)).getText().toString();
		String apellidos = ((EditText)findViewById(R.id.idEditCrearTarjProfesionalApellido)).getText().toString();
		String roll = ((EditText)findViewById(R.id.idEditCrearTarjProfesionalRoll)).getText().toString();
		String compania = ((EditText)findViewById(R.id.idEditCrearTarjProfesionalNombreEmpresa)).getText().toString();
		String tipoCompania = ((EditText)findViewById(R.id.idEditCrearTarjProfesionalTipoEmpresa)).getText().toString();
		String descripcion = ((EditText)findViewById(R.id.idEditCrearTarjDatosDescripcion)).getText().toString();
		
		
		JSONArray jsonCodeAddressWsVo = new JSONArray();
		
		// recupear las filas de datos de la direccion
		String descripcionCodeAddressWsVo = "";
		String countryDesc = "";
		String regionDesc = "";
		String provinceDesc = "";
		String cityDesc = "";
		String viaTypeDesc = "";
		String viaName = "";
		String viaNumber = "";
		String postalCode = "";
		String building = "";
		String portal = "";
		String floor = "";
		String door = "";
		
		JSONObject jsonDatosExtras;
		// Rows sit between the container's first and last child, so there are getChildCount()-2 of
		// them at indexes 1 to numDatos. Example: three address rows give 5 children, numDatos 3,
		// and i takes 1, 2, 3.
		LinearLayout linearLayoutDatos = (LinearLayout)findViewById(R.id.idLinearLayoutDatosDireccion);
		int numDatos=(linearLayoutDatos.getChildCount()-2);
		for (int i = 1; i <= numDatos; i++) {
			LinearLayout layoutDatos = (LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0);
			// Address parts come from the row's tags, not from its visible one-line text, so each
			// JSON field gets its own part.
			descripcionCodeAddressWsVo = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagDescripcion);
			countryDesc = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagPais);
			regionDesc = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagRegion);
			provinceDesc = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagProvincia);
			cityDesc = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagCiudad);
			viaTypeDesc = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagTipoVia);
			viaName = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagNombreVia);
			viaNumber = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagNumero);
			postalCode = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagCodigoPostal);
			building = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagEdificio);
			portal = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagPortal);
			floor = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagPlanta);
			door = (String)layoutDatos.getTag(R.string.intCrearTarjDatosTagPuerta);
			
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				// Ids and codes are put as JSONObject.NULL, so each key is sent with a JSON null
				// value rather than left out.
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldIdCodeAddress), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldDescription), descripcionCodeAddressWsVo);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCountryCode), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCountryDesc), countryDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldRegionCode), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldRegionDesc), regionDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldProvinceCode), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldProvinceDesc), provinceDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCityCode), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldCityDesc), cityDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaTypeCode), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaTypeDesc), viaTypeDesc);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaName), viaName);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldViaNumber), viaNumber);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldPostalCode), postalCode);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldBuilding), building);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldPortal), portal);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldFloor), floor);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldDoor), door);
				jsonDatosExtras.put(getString(R.string.textWSCodeAddressWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeAddressWsVo.put(jsonDatosExtras);
		}
		
		// cada recuperar las filas de datos del telefono
		JSONArray jsonCodeExtraInfoWsVoPhone = new JSONArray();
		linearLayoutDatos = (LinearLayout)findViewById(R.id.idLinearLayoutDatosTelefono);
		// Every entry in this array carries the same category value; the email, web and other
		// loops below differ only in container id, category value and target array.
		String categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone);
		String descripcionCodeExtraInfo = "";
		String valorCodeExtraInfo = "";
		
		numDatos=(linearLayoutDatos.getChildCount()-2);
		for (int i = 1; i <= numDatos; i++) {
			TextView textViewEtiqueta;
			TextView textViewDatos;
			textViewEtiqueta = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewDatos = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String)textViewEtiqueta.getText();
			valorCodeExtraInfo = (String)textViewDatos.getText();
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoPhone.put(jsonDatosExtras);
		}
		
		// cada recuperar las filas de datos del email
		JSONArray jsonCodeExtraInfoWsVoEmail = new JSONArray();
		linearLayoutDatos = (LinearLayout)findViewById(R.id.idLinearLayoutDatosEmail);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail);
		
		numDatos=(linearLayoutDatos.getChildCount()-2);
		for (int i = 1; i <= numDatos; i++) {
			TextView textViewEtiqueta;
			TextView textViewDatos;
			textViewEtiqueta = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewDatos = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String)textViewEtiqueta.getText();
			valorCodeExtraInfo = (String)textViewDatos.getText();
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoEmail.put(jsonDatosExtras);
		}
		
		// recuperar los datos de skype
		JSONArray jsonCodeExtraInfoWsVoSocialSkype = new JSONArray();
		linearLayoutDatos = (LinearLayout)findViewById(R.id.idLinearLayoutDatosSkype);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype);
		
		numDatos=(linearLayoutDatos.getChildCount()-2);
		for (int i = 1; i <= numDatos; i++) {
			TextView textViewEtiqueta;
			TextView textViewDatos;
			textViewEtiqueta = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewDatos = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String)textViewEtiqueta.getText();
			valorCodeExtraInfo = (String)textViewDatos.getText();
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoSocialSkype.put(jsonDatosExtras);
		}
		
		// recuperar las redes sociales
		JSONArray jsonCodeExtraInfoWsVoSocialNet = new JSONArray();
		// Social entries come from the six text views, one per network, and only for non-empty
		// text, so this array holds 0 to 6 entries. Each description is a fixed resource string;
		// the saved-data path in crearDialogoInsertarDatos matches the same strings to route saved
		// values back, so both must stay in step.
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet);
			
		// recuperar el valor facebook
		descripcionCodeExtraInfo = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook);
		valorCodeExtraInfo = (String)((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).getText();
		if ((valorCodeExtraInfo != null)&&(!valorCodeExtraInfo.equalsIgnoreCase(""))) {
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		
		// recuperar el valor linkedIn
			descripcionCodeExtraInfo = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn);
			valorCodeExtraInfo = (String)((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).getText();
			if ((valorCodeExtraInfo != null)&&(!valorCodeExtraInfo.equalsIgnoreCase(""))) {
				// crear cada ellemento JSON
				jsonDatosExtras = new JSONObject();
				try {
					jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
					jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
					jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
					jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
					jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
					jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
				} catch (JSONException e) {
					jsonDatosExtras= null;
					e.printStackTrace();
				}
				jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		
		// recuperar el valor GOOGLEPLUS
		descripcionCodeExtraInfo = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus);
		valorCodeExtraInfo = (String)((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).getText();
		if ((valorCodeExtraInfo != null)&&(!valorCodeExtraInfo.equalsIgnoreCase(""))) {
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		
		// recuperar el valor TUENTI
		descripcionCodeExtraInfo = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti);
		valorCodeExtraInfo = (String)((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).getText();
		if ((valorCodeExtraInfo != null)&&(!valorCodeExtraInfo.equalsIgnoreCase(""))) {
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		
		// recuperar el valor TWITTER
		descripcionCodeExtraInfo = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter);
		valorCodeExtraInfo = (String)((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).getText();
		if ((valorCodeExtraInfo != null)&&(!valorCodeExtraInfo.equalsIgnoreCase(""))) {
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		
		// recuperar el valor FOURSQUARE
		descripcionCodeExtraInfo = getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare);
		valorCodeExtraInfo = (String)((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).getText();
		if ((valorCodeExtraInfo != null)&&(!valorCodeExtraInfo.equalsIgnoreCase(""))) {
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoSocialNet.put(jsonDatosExtras);
		}
		
		// recuperar los datos de la web
		JSONArray jsonCodeExtraInfoWsVoWeb = new JSONArray();
		linearLayoutDatos = (LinearLayout)findViewById(R.id.idLinearLayoutDatosWeb);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb);
		
		numDatos=(linearLayoutDatos.getChildCount()-2);
		for (int i = 1; i <= numDatos; i++) {
			TextView textViewEtiqueta;
			TextView textViewDatos;
			textViewEtiqueta = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewDatos = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String)textViewEtiqueta.getText();
			valorCodeExtraInfo = (String)textViewDatos.getText();
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoWeb.put(jsonDatosExtras);
		}
	
		// recuperar los datos tordavan
		JSONArray jsonCodeExtraInfoWsVoTordavan = new JSONArray();
		linearLayoutDatos = (LinearLayout)findViewById(R.id.idLinearLayoutDatosTordavan);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan);
		
		numDatos=(linearLayoutDatos.getChildCount()-2);
		for (int i = 1; i <= numDatos; i++) {
			TextView textViewEtiqueta;
			TextView textViewDatos;
			textViewEtiqueta = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewDatos = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String)textViewEtiqueta.getText();
			valorCodeExtraInfo = (String)textViewDatos.getText();
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoTordavan.put(jsonDatosExtras);
		}
		
		// recuperar los datos otros
		JSONArray jsonCodeExtraInfoWsVoOthers = new JSONArray();
		linearLayoutDatos = (LinearLayout)findViewById(R.id.idLinearLayoutDatosOtros);
		categoryWsEnum = getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers);
		
		numDatos=(linearLayoutDatos.getChildCount()-2);
		for (int i = 1; i <= numDatos; i++) {
			TextView textViewEtiqueta;
			TextView textViewDatos;
			textViewEtiqueta = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
			textViewDatos = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)linearLayoutDatos.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
			descripcionCodeExtraInfo = (String)textViewEtiqueta.getText();
			valorCodeExtraInfo = (String)textViewDatos.getText();
			// crear cada ellemento JSON
			jsonDatosExtras = new JSONObject();
			try {
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldValue), valorCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), JSONObject.NULL);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), descripcionCodeExtraInfo);
				jsonDatosExtras.put(getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), JSONObject.NULL);
			} catch (JSONException e) {
				jsonDatosExtras= null;
				e.printStackTrace();
			}
			jsonCodeExtraInfoWsVoOthers.put(jsonDatosExtras);
		}
		
		// The public flag is the checkbox state at the moment the worker builds the JSON.
		boolean tarjetaPublica = this.checkBockTarjetaPublica.isChecked();
		
		// JSONObject.put with a null value removes the key, so a null idUser is sent without the
		// user field, while the JSONObject.NULL entries are sent as explicit nulls.
		try {
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldIdCode), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCode), code);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeType), CODE_TYPE);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldIsPublic), tarjetaPublica);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldUserLogoUrl), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldName), nombre);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldSurName), apellidos);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldDescription), descripcion);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCompany), compania);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCompanyLogoUrl), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCompanyType), tipoCompania);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCompanyRole), roll);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldScore), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldQrUrl), JSONObject.NULL);
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldIdUser), idUser);
			// datos direccion
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeAddressWsVoList), jsonCodeAddressWsVo);
			// datos telefono
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList), jsonCodeExtraInfoWsVoPhone);
			// datos email
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoEmailList), jsonCodeExtraInfoWsVoEmail);
			// datos skype
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSkypeList), jsonCodeExtraInfoWsVoSocialSkype);
			// datos redes sociales
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSocialNetList), jsonCodeExtraInfoWsVoSocialNet);
			// datos web
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoWebList), jsonCodeExtraInfoWsVoWeb);
			// datos tordavan
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoTordavanList), jsonCodeExtraInfoWsVoTordavan);
			// datos otros
			jsonCodeWsVo.put(getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoOthersList), jsonCodeExtraInfoWsVoOthers);
		} catch (JSONException e) {
			// Any failure while filling the card makes this method return null, and
			// publicarTarjeta hands that null to the sender.
			jsonCodeWsVo= null;
			e.printStackTrace();
		}
		return jsonCodeWsVo;
	}
	
	/**
	 * Builds a dialog the first time showDialog is called with an id; the activity then reuses it
	 * for that id until removeDialog. The progress dialog is removed after each publish, so it is
	 * rebuilt next time. Ids with no case, including server codes other than 100, 101 and 402, get
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo;
		String titulo;
		String mensaje;
		String botonOk;
		switch (id) {
			case DIALOGO_ENVIO_DATOS:
				titulo = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaTitulo);
				mensaje = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaMensaje);
				botonOk = (String) getText(R.string.textCrearTarjDialogoPublicarTarjetaBoton);
				dialogo = crearDialogoProgress(titulo,mensaje,botonOk);
				break;
			case DIALOGO_ENVIO_DATOS_CORRECTO:
				titulo = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoTitulo);
				mensaje = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoMensaje);
				botonOk = (String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoBoton);
				// Only this dialog's OK finishes the activity; crearDialogoAlerta recognises it by
				// its title.
				dialogo = crearDialogoAlerta(titulo,mensaje,botonOk,null);
				break;
			case DIALOGO_ERROR_COMUNICACION:
				titulo = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionTitulo);
				mensaje = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionMensaje);
				botonOk = (String) getText(R.string.textCrearTarjDialogoErrorComunicacionBoton);
				dialogo = crearDialogoAlerta(titulo,mensaje,botonOk,null);
				break;
			// All eight category ids share text but keep their own id, which
			// crearDialogoInsertarDatos stores as tipoDatos.
			case DIALOGO_INSERTAR_DATOS_SOCIALES:
			case DIALOGO_INSERTAR_DATOS_TELEFONO:
			case DIALOGO_INSERTAR_DATOS_EMAIL:
			case DIALOGO_INSERTAR_DATOS_DIRECCION:
			case DIALOGO_INSERTAR_DATOS_SKYPE:
			case DIALOGO_INSERTAR_DATOS_WEB:
			case DIALOGO_INSERTAR_DATOS_TORDAVAN:
			case DIALOGO_INSERTAR_DATOS_OTROS:
				titulo = (String) getText(R.string.textCrearTarjDialogoOrigenDatosTitulo);
				mensaje = (String) getText(R.string.textCrearTarjDialogoOrigenDatosMensaje);
				botonOk = (String) getText(R.string.textCrearTarjDialogoOrigenDatosBoton);
				dialogo = crearDialogoInsertarDatos(titulo,mensaje,botonOk,id);
				break;
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_CREAR_TARJ:
				titulo = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSTitulo);
				// Code 100 reuses the general message and button text of the account-data screen
				// under this screen's title.
				mensaje = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSGeneralMensaje);
				botonOk = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSBoton);
				dialogo = crearDialogoAlerta(titulo,mensaje,botonOk,null);
				break;
			case DIALOGO_VALIDACION_LONGITUD_NICK_TARJETA:
				titulo = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaTitulo);
				mensaje = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaMensaje);
				botonOk = (String) getText(R.string.textCrearTarjDialogoValidacionLongitudNickTarjetaBoton);
				dialogo = crearDialogoAlerta(titulo,mensaje,botonOk,null);
				break;
			case DIALOGO_VALIDACION_CARACTERES_NO_VALIDOS_NICK_TARJETA:
				titulo = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaTitulo);
				mensaje = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaMensaje);
				botonOk = (String) getText(R.string.textCrearTarjDialogoValidacionCaracteresNickTarjetaBoton);
				dialogo = crearDialogoAlerta(titulo,mensaje,botonOk,null);
				break;
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_CREAR_TARJ:
				titulo = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSTitulo);
				mensaje = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSParametrosIlegalesMensaje);
				botonOk = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSBoton);
				dialogo = crearDialogoAlerta(titulo,mensaje,botonOk,null);
				break;
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_402_CREAR_TARJ:
				titulo = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSTitulo);
				mensaje = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSCodeExisteMensaje);
				botonOk = (String) getText(R.string.textCrearTarjDialogoErrorProducidoWSBoton);
				dialogo = crearDialogoAlerta(titulo,mensaje,botonOk,null);
				break;
			default:
				dialogo = null;
		}
		return dialogo;
	}
	
	/**
	 * Alert with a title, a message and, when botonOK is non-null, one positive button. That
	 * button finishes the activity only when the title equals the success title, so the success
	 * dialog closes the screen after publishing while every error dialog just dismisses.
	 */
	private Dialog crearDialogoAlerta(final String titulo, String mensaje, String botonOK, String botonCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(titulo);
		builder.setMessage(mensaje);

		if (botonOK != null) {
			builder.setPositiveButton(botonOK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// acciones a realizar al pulsar el boton ok
						if (titulo.equalsIgnoreCase((String) getText(R.string.textCrearTarjDialogoEnvioDatosCorrectoTitulo))) {
							finish();
						}
					}
				});
		}

		return builder.create();
	}
		
	/**
	 * Not cancelable, so back cannot dismiss it; it stays until onPostExecute calls removeDialog.
	 */
	private Dialog crearDialogoProgress(String titulo, String mensaje, String boton) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(titulo);
		dialog.setMessage(mensaje);
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * Asks whether to enter new data or pick saved account data for the category named by
	 * tipoDatos. The new path launches the same editors as onClick's direct path. The saved path
	 * copies that category's saved entries into the intent for a chooser activity and launches it
	 * with a MIS_DATOS request code, whose result onActivityResult turns into rows. The saved path
	 * needs datosServidorMisDatos and that category's list to be non-null; onClick shows this
	 * dialog only when they are non-empty.
	 */
	private Dialog crearDialogoInsertarDatos(String titulo, String mensaje, String boton, final int tipoDatos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(titulo);
		
		// definir opcione
		builder.setItems(R.array.textCrearTarjDialogoOrigenDatosOpcion, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int opcion) {
				// acciones a realizar al pulsar una de las opciones
				switch (opcion) {
					case OPCION_INSERTAR_DATOS_NUEVOS:
						
						// intent, declared in the first case, is reused by the later cases because
						// all cases of a switch share one block scope; moving or removing the
						// first case means moving the declaration too.
						switch (tipoDatos) {
							case DIALOGO_INSERTAR_DATOS_TELEFONO:
								Intent intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTelefono);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent, OPCION_INSERTAR_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_EMAIL:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosEmail);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent, OPCION_INSERTAR_DATOS);
								break;
							// The address editor takes no container id, as in onClick.
							case DIALOGO_INSERTAR_DATOS_DIRECCION:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosDireccionActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent, OPCION_INSERTAR_DATOS_DIRECCION);
								break;
							case DIALOGO_INSERTAR_DATOS_SKYPE:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosSkype);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent, OPCION_INSERTAR_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_SOCIALES:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosSocialActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook), ((TextView)findViewById(R.id.idTextInsertarSocialFacebook)).getText());
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn), ((TextView)findViewById(R.id.idTextInsertarSocialLinkedIn)).getText());
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus), ((TextView)findViewById(R.id.idTextInsertarSocialGooglePlus)).getText());
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti), ((TextView)findViewById(R.id.idTextInsertarSocialTuenti)).getText());
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter), ((TextView)findViewById(R.id.idTextInsertarSocialTwitter)).getText());
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare), ((TextView)findViewById(R.id.idTextInsertarSocialFoursquare)).getText());
								startActivityForResult(intent, OPCION_DATOS_SOCIAL);
								break;
							case DIALOGO_INSERTAR_DATOS_WEB:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosWeb);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent, OPCION_INSERTAR_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_TORDAVAN:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTordavan);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent, OPCION_INSERTAR_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_OTROS:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosOtros);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroOpcion), getString(R.string.textCrearTarjDatosParametroOpcionInsertar));
								startActivityForResult(intent, OPCION_INSERTAR_DATOS);
								break;
							default:
								break;
						} 
						break;
					case OPCION_INSERTAR_DATOS_GUARDADOS:
						
						switch (tipoDatos) {
							case DIALOGO_INSERTAR_DATOS_TELEFONO:
								// The same scoping applies to intent, descripciones and values in
								// this switch. Descriptions and values are copied into two
								// parallel arrays of the list's size, in list order.
								Intent intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTelefono);
								String[] descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().size()];
								String[] values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().size()];
								for (int i = 0; i < datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().size();i++) {
									descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().get(i).getDescription();
									values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoPhoneList().get(i).getValue();
								}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
								startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_EMAIL:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosEmail);
								descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().size()];
								values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().size()];
								for (int i = 0; i < datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().size();i++) {
									descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().get(i).getDescription();
									values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoEmailList().get(i).getValue();
								}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
								startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_DIRECCION:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosDireccion);
								// Thirteen parallel arrays, one slot per saved address, filled in
								// list order; onActivityResult reads the chooser's picks back
								// under these same keys, in the same parallel form.
								descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size()];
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
								
								for (int i = 0; i < datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().size();i++) {
									descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserAddressWsVoList().get(i).getDescription();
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
								
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion), descripciones);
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
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosSkype);
								descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().size()];
								values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().size()];
								for (int i = 0; i < datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().size();i++) {
									descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().get(i).getDescription();
									values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSkypeList().get(i).getValue();
								}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
								startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_SOCIALES:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarMisDatosSocialActivity.class);
								// Each saved social entry is matched by description, ignoring
								// case, against the six fixed descriptions used in
								// crearJSONObjectTarjeta; a match puts its value under that
								// network's key, a later duplicate overwrites an earlier one, and
								// unmatched entries are dropped. Networks with no saved entry are
								// absent, which onActivityResult turns into keeping the current
								// value.
								for (int i = 0; i < datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().size();i++) {
									if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().
											equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook))) {
										intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook), datosServidorMisDatos.getUserAccountWsVo().
												getUserExtraInfoWsVoSocialNetList().get(i).getValue());
									}else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().
											equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn))) {
										intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn), datosServidorMisDatos.getUserAccountWsVo().
												getUserExtraInfoWsVoSocialNetList().get(i).getValue());
									}else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().
											equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus))) {
										intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus), datosServidorMisDatos.getUserAccountWsVo().
												getUserExtraInfoWsVoSocialNetList().get(i).getValue());
									}else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().
											equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti))) {
										intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti), datosServidorMisDatos.getUserAccountWsVo().
												getUserExtraInfoWsVoSocialNetList().get(i).getValue());
									}else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().
											equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter))) {
										intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter), datosServidorMisDatos.getUserAccountWsVo().
												getUserExtraInfoWsVoSocialNetList().get(i).getValue());
									}else if (datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoSocialNetList().get(i).getDescription().
											equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare))) {
										intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare), datosServidorMisDatos.getUserAccountWsVo().
												getUserExtraInfoWsVoSocialNetList().get(i).getValue());
									}	
								}
								startActivityForResult(intent, OPCION_MIS_DATOS_SOCIAL);
								break;
							case DIALOGO_INSERTAR_DATOS_WEB:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosWeb);
								descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().size()];
								values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().size()];
								for (int i = 0; i < datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().size();i++) {
									descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().get(i).getDescription();
									values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoWebList().get(i).getValue();
								}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
								startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_TORDAVAN:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTordavan);
								descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().size()];
								values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().size()];
								for (int i = 0; i < datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().size();i++) {
									descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().get(i).getDescription();
									values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoTordavanList().get(i).getValue();
								}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
								startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
								break;
							case DIALOGO_INSERTAR_DATOS_OTROS:
								intent = new Intent(CrearTarjetaProfesionalActivity.this, CrearTarjetaInsertarMisDatosActivity.class);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), R.id.idLinearLayoutDatosOtros);
								descripciones = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().size()];
								values = new String[datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().size()];
								for (int i = 0; i < datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().size();i++) {
									descripciones[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().get(i).getDescription();
									values[i] = datosServidorMisDatos.getUserAccountWsVo().getUserExtraInfoWsVoOthersList().get(i).getValue();
								}
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroDescripciones), descripciones);
								intent.putExtra(getString(R.string.textCrearTarjDatosParametroValoress), values);
								startActivityForResult(intent, OPCION_INSERTAR_MIS_DATOS);
								break;
							default:
								break;
						}
						 
						break;
					default: // no deberia pasar
						break;
					}
				}
		});
		
		// anadir boton cancelar
		builder.setNegativeButton(boton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	
		return builder.create();
	}
	
	/**
	 * Runs the publish off the UI thread: the progress dialog opens before doInBackground,
	 * publicarTarjeta builds the JSON and makes the request, and onPostExecute closes the progress
	 * dialog and picks the outcome dialog from the returned message. The JSON is built from view
	 * contents inside doInBackground, so it reflects the screen when the worker runs.
	 */
	class AsyncPublicarTarjeta extends AsyncTask<String, String, String> {
	    // Esta el background mientras mostramos el progreso
	    @Override
	    protected void onPreExecute() {
	    	showDialog(DIALOGO_ENVIO_DATOS);
	    }
	     
	    //Hacemos la ejecución en background
	    @Override   
	    protected String doInBackground(String... params) {
	    	String tarjetaPublicadaRealizado = publicarTarjeta();
	        return tarjetaPublicadaRealizado;
	    }
	    
	    // Cuando el background a finalizado
	    @Override
	    protected void onPostExecute(String result){
	    	
			// removeDialog, not dismiss, so the cached progress dialog is dropped as well.
			removeDialog(DIALOGO_ENVIO_DATOS);
			
			// evaluar el resultado
			if (result.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaErrorComunicacion))) {
				showDialog(DIALOGO_ERROR_COMUNICACION);
				
			}else if (result.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaErrorProducidoEnWS))) {
				// The server's error code is used directly as the dialog id; 100, 101 and 402 have
				// matching cases, and for any other code onCreateDialog returns null.
				// datosServidor is non-null here, since publicarTarjeta set it in the same branch
				// that produced this message.
				showDialog(datosServidor.getErrorCode().intValue());
				
			}else if (result.equalsIgnoreCase(getString(R.string.textCrearTarjRespuestaTarjetaPublicadaCorrecto))) {
				// The result code is set before the success dialog appears, so it is already in
				// place when that dialog's OK calls finish.
				setResult(getApplicationContext().getResources().getInteger(R.integer.resultCodeTordavanCreado));
				showDialog(DIALOGO_ENVIO_DATOS_CORRECTO);
			}
	    }	     
	}
	
	/**
	 * Loads the account data off the UI thread at start. It keeps its own idUser, taken from
	 * params[0], separate from the activity field of the same name. Both UI callbacks are empty;
	 * the only effect is the assignment recuperarDatosMisDatos makes to datosServidorMisDatos,
	 * which later category clicks read.
	 */
	class AsyncRecuperarMisDatos extends AsyncTask<String, String, String> {
		String idUser;
	    // Esta el background mientras mostramos el progreso
	    @Override
	    protected void onPreExecute() {
	    }
	     
	    //Hacemos la ejecución en background
	    @Override   
	    protected String doInBackground(String... params) {
	    	idUser = params[0];
	    	String datosRecuperados = recuperarDatosMisDatos(idUser);
	        return datosRecuperados;
	    }
	    
	    // Cuando el background a finalizado
	    @Override
	    protected void onPostExecute(String result){	     
	    }	     
	}
}
