/*
 * Shows a logged-in user's account data in sections (phones, emails, addresses, Skype, social
 * networks, web, Tordavan, others), lets the user add, edit and delete entries through child
 * screens, and posts the whole account back to a web service. On start an AsyncTask fetches the
 * account with a GET, wraps it in datosServidor and draws it with MostrarDatos. Each later change
 * is applied twice: to the on-screen rows, and to datosServidor when it exists. Rows are found by
 * fixed child positions inside each section layout and carry their server id, or a provisional
 * negative id, as view tags. Saving posts the model, clears the screen and redraws from
 * datosServidor, which takes the server's answer only when the save succeeds.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.tordavan.opciones.OpcionesPreferenceActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for both save buttons and all eight insert options, so
 * onClick dispatches on the view id. Per-row delete and edit listeners are anonymous classes
 * created in insertarDatos and insertarDatosDireccion.
 */
public class MisDatosActivity extends Activity implements OnClickListener {
	
	/**
	 * Dialog ids for showDialog and onCreateDialog; these four are the screen's own progress and
	 * result dialogs.
	 */
	private final static int DIALOGO_REALIZAR_RECUPERACION_DATOS = 1;	
	private final static int DIALOGO_ENVIO_DATOS = 2;	
	private final static int DIALOGO_ENVIO_DATOS_CORRECTO = 3;
	private final static int DIALOGO_ERROR_COMUNICACION = 4;
	/**
	 * These ids equal error codes from the web service, because both async tasks pass
	 * getErrorCode() straight to showDialog. A code with no case here makes onCreateDialog return
	 * null.
	 */
	private final static int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_MIS_DATOS = 100;
	private final static int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_MIS_DATOS = 101;
	private final static int DIALOGO_ERROR_PRODUCIDO_WS_CODE_300_MIS_DATOS = 300;	
	private final static int DIALOGO_ERROR_PRODUCIDO_WS_CODE_302_MIS_DATOS = 302;
	private final static int DIALOGO_ERROR_PRODUCIDO_WS_CODE_303_MIS_DATOS = 303;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell which child
	 * screen answered. The two MODIFICAR codes are started from the row click listeners, not from
	 * onClick.
	 */
	private final static int OPCION_INSERTAR_DATOS = 1;
	private final static int OPCION_MODIFICAR_DATOS = 2;
	private final static int OPCION_DATOS_SOCIAL = 3;
	private final static int OPCION_INSERTAR_DIRECCION = 4;
	private final static int OPCION_MODIFICAR_DIRECCION = 5;
	
	/**
	 * Both buttons start the same save task. The separate view idViewButtonMisDatosGuardar2 is
	 * shown on every local change and hidden after a load or save finishes, so it marks unsaved
	 * changes.
	 */
	private Button botonGuardar;
	private Button botonGuardar2;	
	/**
	 * Insert options, one per section. Each except social and address opens the generic editing
	 * screen; social opens one screen that edits all six networks.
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
	 * Account id read from preferences in onCreate. It is appended to the load URL and, through
	 * Long.valueOf, used as the owner id of new records, so it must be a decimal number once the
	 * user is logged in.
	 */
	private String idUser;
	/**
	 * Account model built from the load response. It stays null until a load reaches the server;
	 * while it is null, local edits change only the screen and saving returns the communication
	 * error. A successful save replaces it with the server's answer.
	 */
	private MisDatosDatosServidor datosServidor;
	/**
	 * Source of provisional negative ids for records created on this screen. It is decremented
	 * before each use, so the first id handed out is -201. Every MostrarDatos call uses six (one
	 * per social network), so after the first load the next phone added gets -207.
	 */
	private long contIdUserExtraInfo = -200;
	/**
	 * Answer to the last save, kept apart from datosServidor so a failed save does not drop the
	 * local edits. The save task copies it over only on success and otherwise reads its error
	 * code.
	 */
	private MisDatosDatosServidor respuestaServidorGuardarDatos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// getIdUser and isLogueado each take this activity as context; only these two reads are
		// made on the instance.
		OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		idUser = opcionesPref.getIdUser(this);
		
		// With no session or no stored id the layout is shown with no listeners and no load, so
		// nothing on it reacts to taps.
		if (!opcionesPref.isLogueado(this) || idUser == null) {			
			setContentView(R.layout.mis_datos_layout);
		} else {
			setContentView(R.layout.mis_datos_layout);
			botonGuardar = (Button) findViewById(R.id.idButtonMisDatosGuardar);
			botonGuardar2 = (Button) findViewById(R.id.idButtonMisDatosGuardar2);
			
			// Both save buttons and all options share this activity as listener, so onClick must
			// tell them apart by view id.
			botonGuardar.setOnClickListener(this);
			botonGuardar2.setOnClickListener(this);
			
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
			
			// execute shows the load progress dialog at once through onPreExecute.
			// recuperarDatosMisDatos then runs in the background, and nothing is drawn until
			// onPostExecute calls MostrarDatos.
			new AsyncRecuperarDatos().execute(new String[] { ""+idUser });		
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Both save buttons share this branch. Every other branch opens a child screen whose
		// answer comes back through onActivityResult.
		if (v.getId() == R.id.idButtonMisDatosGuardar || v.getId() == R.id.idButtonMisDatosGuardar2) {
			
			// execute runs onPreExecute (the progress dialog) right away and queues the network
			// call. The screen is then cleared at once, because the task's onPostExecute always
			// calls MostrarDatos, and rows left on screen would be drawn twice.
			new AsyncGuardarDatos().execute(new String[] {});
			limpiarPantallaDatos();
			
		} else if (v.getId() == R.id.idLinearLayoutInsertarSocial) {
			
			// The six current social values go to the editing screen so it starts from what is
			// shown. onActivityResult reads the answer under these same keys.
			Intent intent = new Intent(MisDatosActivity.this, MisDatosInsertarDatosSocialActivity.class);
			
			intent.putExtra(getString(R.string.textMisDatosParametroPagFacebook), 
								((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).getText());
			intent.putExtra(getString(R.string.textMisDatosParametroPagLinkedIn), 
								((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).getText());
			intent.putExtra(getString(R.string.textMisDatosParametroPagGooglePlus), 
								((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).getText());	
			intent.putExtra(getString(R.string.textMisDatosParametroPagTuenti), 
								((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).getText());
			intent.putExtra(getString(R.string.textMisDatosParametroPagTwitter), 
								((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).getText());
			intent.putExtra(getString(R.string.textMisDatosParametroPagFoursquare), 
								((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).getText());
			
			// The answer is handled by the OPCION_DATOS_SOCIAL branch, which passes only texts and
			// lets modificarDatosSociales recover the ids from tags.
			startActivityForResult(intent, OPCION_DATOS_SOCIAL);
			
		} else if (v.getId() == R.id.idLinearLayoutInsertarDireccion) {
			
			// Addresses use their own editing screen, told here to start empty. onActivityResult
			// later reads the thirteen address fields from its answer.
			Intent intent = new Intent(MisDatosActivity.this, MisDatosInsertarDatosDireccionActivity.class);
			intent.putExtra(getString(R.string.textMisDatosParametroOpcion), 
								getString(R.string.textMisDatosParametroOpcionInsertar));
			startActivityForResult(intent, OPCION_INSERTAR_DIRECCION);
			
		} else {
			
			// Phones, emails, Skype, web, Tordavan and others share one generic editing screen.
			// The extra carries the id of the section layout, not of the tapped option;
			// onActivityResult reads it back to choose both the section to append to and the
			// server category.
			Intent intent = new Intent(MisDatosActivity.this, MisDatosInsertarDatosActivity.class);
			
			if (v.getId() == R.id.idLinearLayoutInsertarTelefono) {
				intent.putExtra(getString(R.string.textMisDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTelefono);
			} else if (v.getId() == R.id.idLinearLayoutInsertarEmail) {
				intent.putExtra(getString(R.string.textMisDatosParametroIdLayautParent), R.id.idLinearLayoutDatosEmail);
			} else if (v.getId() == R.id.idLinearLayoutInsertarSkype) {
				intent.putExtra(getString(R.string.textMisDatosParametroIdLayautParent), R.id.idLinearLayoutDatosSkype);
			} else if (v.getId() == R.id.idLinearLayoutInsertarWeb) {
				intent.putExtra(getString(R.string.textMisDatosParametroIdLayautParent), R.id.idLinearLayoutDatosWeb);
			} else if (v.getId() == R.id.idLinearLayoutInsertarTordavan) {
				intent.putExtra(getString(R.string.textMisDatosParametroIdLayautParent), R.id.idLinearLayoutDatosTordavan);
			} else if (v.getId() == R.id.idLinearLayoutInsertarOtros) {
				intent.putExtra(getString(R.string.textMisDatosParametroIdLayautParent), R.id.idLinearLayoutDatosOtros);
			}
			
			// The option value tells the shared editing screen to insert rather than modify; the
			// row edit listener sends the modify value with the same key.
			intent.putExtra(getString(R.string.textMisDatosParametroOpcion), 
								getString(R.string.textMisDatosParametroOpcionInsertar));
			startActivityForResult(intent, OPCION_INSERTAR_DATOS);			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A child screen asking to close everything is passed on: this screen sets the same result
		// for its own caller and finishes, so the close travels up the chain.
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
			
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
			
		} else if (resultCode == Activity.RESULT_OK) {
		
			// Each branch below updates the screen first and then mirrors the change into
			// datosServidor when the account has been loaded.
			if (requestCode == OPCION_INSERTAR_DATOS) {
				
				// A RESULT_OK answer is expected to carry extras; a null bundle makes the branch
				// do nothing.
				Bundle bundle = data.getExtras();
				
				if (bundle != null) {
					
					String etiqueta = bundle.getString(getString(R.string.textMisDatosParametroEtiqueta));
					String dato = bundle.getString(getString(R.string.textMisDatosParametroDatos));
					int idLayoutParent = bundle.getInt(getString(R.string.textMisDatosParametroIdLayautParent));
					// A fresh provisional id is taken before inserting, and the same value is
					// tagged on the new row and given to datosServidor. Later edits and deletes of
					// this row therefore refer to the same record.
					contIdUserExtraInfo--;
					insertarDatos(idLayoutParent, etiqueta, dato, contIdUserExtraInfo);
					
					Long idUserLong = Long.valueOf(idUser);
					// getCategoryWsEnum returns null for a layout id it does not map, and that
					// null is passed on as the category.
					String categoryWsEnum = getCategoryWsEnum(idLayoutParent);
					if (datosServidor != null)
						datosServidor.insertarDatosExtraInfo(categoryWsEnum, etiqueta, dato, contIdUserExtraInfo, idUserLong, this);
				}
				
			} else if (requestCode == OPCION_MODIFICAR_DATOS) {
				
				Bundle bundle = data.getExtras();
				
				if (bundle != null) {
					
					String etiqueta = bundle.getString(getString(R.string.textMisDatosParametroEtiqueta));
					String dato = bundle.getString(getString(R.string.textMisDatosParametroDatos));
					int idLayoutParent = bundle.getInt(getString(R.string.textMisDatosParametroIdLayautParent));
					// The position is the row's index inside its section, counting the section's
					// first child, as captured by the row's click listener. modificarDatos
					// rewrites that child in place.
					int posLayoutHijoModificar = bundle.getInt(getString(R.string.textMisDatosParametroPosLayoutHijoModificar));
					modificarDatos(idLayoutParent, posLayoutHijoModificar, etiqueta, dato);
					
					String categoryWsEnum = getCategoryWsEnum(idLayoutParent);
					// The record id comes from the row tag, carried through the editing screen, so
					// datosServidor can find the record to change; it may be one of the
					// provisional negative ids.
					Long idUserExtraInfo = bundle.getLong(getString(R.string.textMisDatosParametroIdUserExtraInfo));
					if (datosServidor != null)
						datosServidor.modificarDatosExtraInfo(categoryWsEnum, etiqueta, dato, idUserExtraInfo, this);
				}
				
			} else if (requestCode == OPCION_INSERTAR_DIRECCION) {
				
				Bundle bundle = data.getExtras();
				
				if (bundle != null) {
					
					// The same thirteen keys are used when the edit listener sends an address to
					// the editing screen and when its answer is read here.
					String descripcion = bundle.getString(getString(R.string.textMisDatosParametroDireccionDescripcion));
					String pais = bundle.getString(getString(R.string.textMisDatosParametroDireccionPais));
					String region = bundle.getString(getString(R.string.textMisDatosParametroDireccionRegion));
					String provincia = bundle.getString(getString(R.string.textMisDatosParametroDireccionProvincia));
					String ciudad = bundle.getString(getString(R.string.textMisDatosParametroDireccionCiudad));
					String codigoPostal = bundle.getString(getString(R.string.textMisDatosParametroDireccionCodigoPostal));
					String tipoVia = bundle.getString(getString(R.string.textMisDatosParametroDireccionTipoVia));
					String nombreVia = bundle.getString(getString(R.string.textMisDatosParametroDireccionNombreVia));
					String edificio = bundle.getString(getString(R.string.textMisDatosParametroDireccionEdificio));
					String numero = bundle.getString(getString(R.string.textMisDatosParametroDireccionNumero));
					String portal = bundle.getString(getString(R.string.textMisDatosParametroDireccionPortal));
					String planta = bundle.getString(getString(R.string.textMisDatosParametroDireccionPlanta));
					String puerta = bundle.getString(getString(R.string.textMisDatosParametroDireccionPuerta));
					// Addresses draw from the same counter as extra-info records, so an address
					// added right after a phone that got -207 receives -208.
					contIdUserExtraInfo--;
					insertarDatosDireccion(descripcion, pais, region, provincia, ciudad, codigoPostal, 
										tipoVia, nombreVia, edificio, numero, portal, planta, puerta, contIdUserExtraInfo);
					
					Long idUserLong = Long.valueOf(idUser);
					if (datosServidor != null)
						datosServidor.insertarDatosDireccion(descripcion, pais, region, provincia, ciudad, codigoPostal, 
								tipoVia, nombreVia, edificio, numero, portal, planta, puerta, contIdUserExtraInfo, idUserLong, this);
				}
				
			} else if (requestCode == OPCION_MODIFICAR_DIRECCION) {
				
				Bundle bundle = data.getExtras();
				
				if (bundle != null) {
					
					String descripcion = bundle.getString(getString(R.string.textMisDatosParametroDireccionDescripcion));
					String pais = bundle.getString(getString(R.string.textMisDatosParametroDireccionPais));
					String region = bundle.getString(getString(R.string.textMisDatosParametroDireccionRegion));
					String provincia = bundle.getString(getString(R.string.textMisDatosParametroDireccionProvincia));
					String ciudad = bundle.getString(getString(R.string.textMisDatosParametroDireccionCiudad));
					String codigoPostal = bundle.getString(getString(R.string.textMisDatosParametroDireccionCodigoPostal));
					String tipoVia = bundle.getString(getString(R.string.textMisDatosParametroDireccionTipoVia));
					String nombreVia = bundle.getString(getString(R.string.textMisDatosParametroDireccionNombreVia));
					String edificio = bundle.getString(getString(R.string.textMisDatosParametroDireccionEdificio));
					String numero = bundle.getString(getString(R.string.textMisDatosParametroDireccionNumero));
					String portal = bundle.getString(getString(R.string.textMisDatosParametroDireccionPortal));
					String planta = bundle.getString(getString(R.string.textMisDatosParametroDireccionPlanta));
					String puerta = bundle.getString(getString(R.string.textMisDatosParametroDireccionPuerta));
					// Position of the edited row inside the address section, taken when the row
					// was tapped.
					int posLayoutHijoModificar = bundle.getInt(getString(R.string.textMisDatosParametroPosLayoutHijoModificar));
					modificarDatosDireccion(posLayoutHijoModificar, descripcion, pais, region, provincia, ciudad, codigoPostal,
							tipoVia, nombreVia, edificio, numero, portal, planta, puerta);
					
					// The address id travels through the editing screen from the row's data layout
					// tag; with it datosServidor updates the right address.
					Long idCodeAddress = bundle.getLong(getString(R.string.textMisDatosParametroIdCodeAddress));
					if (datosServidor != null)
						datosServidor.modificarDatosDireccion(descripcion, pais, region, provincia, ciudad, codigoPostal, 
								tipoVia, nombreVia, edificio, numero, portal, planta, puerta, idCodeAddress, this);
				}				
				
			} else if (requestCode == OPCION_DATOS_SOCIAL) {
				
				Bundle bundle = data.getExtras();
				
				if (bundle != null) {
				
					String paginaFacebook = bundle.getString(getString(R.string.textMisDatosParametroPagFacebook));
					String paginaLinkedIn = bundle.getString(getString(R.string.textMisDatosParametroPagLinkedIn));
					String paginaGooglePlus = bundle.getString(getString(R.string.textMisDatosParametroPagGooglePlus));
					String paginaTuenti = bundle.getString(getString(R.string.textMisDatosParametroPagTuenti));
					String paginaTwitter = bundle.getString(getString(R.string.textMisDatosParametroPagTwitter));
					String paginaFoursquare = bundle.getString(getString(R.string.textMisDatosParametroPagFoursquare));
					
					// The editing screen returns only texts, so the six ids are passed as null.
					// modificarDatosSociales then reads each id back from the tag left on its
					// TextView by the last MostrarDatos.
					modificarDatosSociales(paginaFacebook, paginaLinkedIn, paginaGooglePlus, paginaTuenti, paginaTwitter, paginaFoursquare,
									null, null, null, null, null, null);
				}
			}
		}
	}
	
	/**
	 * Maps a section layout id to the category string the web service uses for extra-info records;
	 * the address section maps to its own category string. Any other id yields null, e.g. an
	 * Insertar option id passed in place of its Datos section id.
	 */
	private String getCategoryWsEnum(int idLayoutParentDatos) {
		
		String resultado = null;
		
		switch (idLayoutParentDatos) {
		case R.id.idLinearLayoutDatosTelefono:
			resultado = getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumPhone);
			break;
			
		case R.id.idLinearLayoutDatosEmail:
			resultado = getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumEmail);
			break;
			
		case R.id.idLinearLayoutDatosDireccion:
			resultado = getString(R.string.textMisDatosCategoryDireccion);
			break;
			
		case R.id.idLinearLayoutDatosSkype:
			resultado = getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumSkype);
			break;
			
		case R.id.idLinearLayoutDatosSocial:
			resultado = getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumSocialNet);
			break;
			
		case R.id.idLinearLayoutDatosWeb:
			resultado = getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumWeb);
			break;
			
		case R.id.idLinearLayoutDatosTordavan:
			resultado = getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumTordavan);
			break;
			
		case R.id.idLinearLayoutDatosOtros:
			resultado = getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumOthers);
			break;
			
		default:
			resultado = null;
			break;
		}
		
		return resultado;
	}
	
	/**
	 * Shows the six social values and mirrors them into datosServidor. For each network a
	 * non-empty value fills the TextView and sets the on icon; null or empty clears the text, sets
	 * the off icon and becomes "" for the server call. A non-null id is stored as the TextView's
	 * tag; a null id is replaced by the tag stored earlier, so callers that know only the texts
	 * still send the ids.
	 */
	private void modificarDatosSociales(String paginaFacebook, String paginaLinkedIn, String paginaGooglePlus,
			String paginaTuenti, String paginaTwitter, String paginaFoursquare, Long idUserExtraInfoFacebook,
			Long idUserExtraInfoLinkedIn, Long idUserExtraInfoGooglePlus, Long idUserExtraInfoTuenti,
			Long idUserExtraInfoTwitter, Long idUserExtraInfoFoursquare) {
		
		// Any social change counts as unsaved. MostrarDatos also calls this, and the load and save
		// tasks hide the marker again after their redraw.
		View viewBotonGuardar2 = findViewById(R.id.idViewButtonMisDatosGuardar2);
		viewBotonGuardar2.setVisibility(View.VISIBLE);		
		
		//Facebook
		if (paginaFacebook != null && !paginaFacebook.equalsIgnoreCase("")) {
			
			((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).setText(paginaFacebook);
			
			// Example: from MostrarDatos the id is the server id or a provisional value such as
			// -201 and is written to the tag; from onActivityResult it is null and the tag is read
			// back into this variable for the server call.
			if (idUserExtraInfoFacebook != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoFacebook);
			} else {
				idUserExtraInfoFacebook = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).getTag(R.string.intMisDatosTagIdUserExtraInfo);
			}
			
			((ImageView) findViewById(R.id.idImgInsertarSocialFacebook)).setImageResource(R.drawable._icon_social_fb_on);
		} else {
			
			// An empty string, not null, is both shown and sent, so datosServidor gets an explicit
			// empty value for a cleared network.
			paginaFacebook = "";
			
			((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).setText(paginaFacebook);			
			
			((ImageView) findViewById(R.id.idImgInsertarSocialFacebook)).setImageResource(R.drawable._icon_social_fb_off);
			
			// The id is kept even when the value is cleared, so the server call still names the
			// record.
			if (idUserExtraInfoFacebook != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoFacebook);
			} else {
				idUserExtraInfoFacebook = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).getTag(R.string.intMisDatosTagIdUserExtraInfo);
			}			
		}
		
		//LinkedIn
		if (paginaLinkedIn != null && !paginaLinkedIn.equalsIgnoreCase("")) {
			
			((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).setText(paginaLinkedIn);
			
			// LinkedIn and the networks after it repeat the Facebook steps, each with its own
			// TextView, icon and on/off images.
			if (idUserExtraInfoLinkedIn != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoLinkedIn);
			} else {
				idUserExtraInfoLinkedIn = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).getTag(R.string.intMisDatosTagIdUserExtraInfo);
			}
			
			((ImageView) findViewById(R.id.idImgInsertarSocialLinkedIn)).setImageResource(R.drawable._icon_social_in_on);
		} else {
			
			paginaLinkedIn = "";
			
			((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).setText(paginaLinkedIn);			
			
			((ImageView) findViewById(R.id.idImgInsertarSocialLinkedIn)).setImageResource(R.drawable._icon_social_in_off);
			
			if (idUserExtraInfoLinkedIn != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoLinkedIn);
			} else {
				idUserExtraInfoLinkedIn = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).getTag(R.string.intMisDatosTagIdUserExtraInfo);
			}
		}
		
		//GooglePlus
		if (paginaGooglePlus != null && !paginaGooglePlus.equalsIgnoreCase("")) {
			
			((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).setText(paginaGooglePlus);
			
			if (idUserExtraInfoGooglePlus != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoGooglePlus);
			} else {
				idUserExtraInfoGooglePlus = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).getTag(R.string.intMisDatosTagIdUserExtraInfo);
			}
			
			((ImageView) findViewById(R.id.idImgInsertarSocialGooglePlus)).setImageResource(R.drawable._icon_social_go_on);
		} else {
			
			// Normalised to "" here as for Facebook, so the call below never receives a null page.
			paginaGooglePlus = "";
			
			((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).setText(paginaGooglePlus);			
			
			((ImageView) findViewById(R.id.idImgInsertarSocialGooglePlus)).setImageResource(R.drawable._icon_social_go_off);
			
			if (idUserExtraInfoGooglePlus != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoGooglePlus);
			} else {
				idUserExtraInfoGooglePlus = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).getTag(R.string.intMisDatosTagIdUserExtraInfo);
			}			
		}
		
		//Tuenti
		if (paginaTuenti != null && !paginaTuenti.equalsIgnoreCase("")) {
			
			((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).setText(paginaTuenti);
			
			if (idUserExtraInfoTuenti != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoTuenti);
			} else {
				idUserExtraInfoTuenti = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).getTag(R.string.intMisDatosTagIdUserExtraInfo);
			}
			
			((ImageView) findViewById(R.id.idImgInsertarSocialTuenti)).setImageResource(R.drawable._icon_social_tu_on);
		} else {
			
			paginaTuenti = "";
			
			((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).setText(paginaTuenti);			
			
			((ImageView) findViewById(R.id.idImgInsertarSocialTuenti)).setImageResource(R.drawable._icon_social_tu_off);
			
			if (idUserExtraInfoTuenti != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoTuenti);
			} else {
				idUserExtraInfoTuenti = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).getTag(R.string.intMisDatosTagIdUserExtraInfo);
			}			
		}
		
		//Twitter
		if (paginaTwitter != null && !paginaTwitter.equalsIgnoreCase("")) {
			
			((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).setText(paginaTwitter);
			
			if (idUserExtraInfoTwitter != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoTwitter);
			} else {
				idUserExtraInfoTwitter = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).getTag(R.string.intMisDatosTagIdUserExtraInfo);				
			}
			
			((ImageView) findViewById(R.id.idImgInsertarSocialTwitter)).setImageResource(R.drawable._icon_social_tw_on);
		} else {
			
			// Same handling for Twitter: empty text, off icon, id kept or recovered from the tag.
			paginaTwitter = "";
			
			((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).setText(paginaTwitter);
			
			((ImageView) findViewById(R.id.idImgInsertarSocialTwitter)).setImageResource(R.drawable._icon_social_tw_off);
			
			if (idUserExtraInfoTwitter != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoTwitter);
			} else {
				idUserExtraInfoTwitter = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).getTag(R.string.intMisDatosTagIdUserExtraInfo);			
			}			
		}
		
		//Foursquare
		if (paginaFoursquare != null && !paginaFoursquare.equalsIgnoreCase("")) {
			
			((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).setText(paginaFoursquare);
			
			if (idUserExtraInfoFoursquare != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoFoursquare);
			} else {
				idUserExtraInfoFoursquare = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).getTag(R.string.intMisDatosTagIdUserExtraInfo);				
			}
			
			((ImageView) findViewById(R.id.idImgInsertarSocialFoursquare)).setImageResource(R.drawable._icon_social_fs_on);
		} else {
			
			paginaFoursquare = "";
			
			((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).setText(paginaFoursquare);
			
			((ImageView) findViewById(R.id.idImgInsertarSocialFoursquare)).setImageResource(R.drawable._icon_social_fs_off);
			
			if (idUserExtraInfoFoursquare != null) {
				((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfoFoursquare);
			} else {
				idUserExtraInfoFoursquare = (Long) ((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).getTag(R.string.intMisDatosTagIdUserExtraInfo);			
			}
		}	
		
		// Sent once, after all six are resolved, with "" for empty networks and the resolved ids.
		// Long.valueOf needs a numeric idUser here as well.
		if (datosServidor != null)
			datosServidor.modificarDatosSocialesExtraInfo(paginaFacebook, paginaLinkedIn, paginaGooglePlus, paginaTuenti, paginaTwitter, 
					paginaFoursquare, idUserExtraInfoFacebook, idUserExtraInfoLinkedIn, idUserExtraInfoGooglePlus, idUserExtraInfoTuenti, 
					idUserExtraInfoTwitter, idUserExtraInfoFoursquare, Long.valueOf(idUser), this);
	}


	/**
	 * Builds one row from mis_datos_insertar_datos_layout and inserts it just before the section's
	 * last child, the insert option, so rows stay in arrival order. Child 0 of the row is the
	 * delete icon and child 1 a group holding the data layout (label and value TextViews) and the
	 * delete button. Every getChildAt chain here and in the listeners depends on that order.
	 */
	private void insertarDatos(int idLinearLayoutPadre, String etiqueta, String datos, Long idUserExtraInfo) {
		
		// Adding a row is a local change, so the unsaved-changes marker is shown.
		findViewById(R.id.idViewButtonMisDatosGuardar2).setVisibility(View.VISIBLE);		
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the row is attached at the end, once the section's current
		// child count is known.
		View viewInsertar = inflater.inflate(R.layout.mis_datos_insertar_datos_layout, null, false);
		
		TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		
		textViewEtiqueta.setText(etiqueta);
		textViewDatos.setText(datos);
		// The record id lives on the row itself: the delete listener reads it there and the edit
		// listener copies it into the intent.
		viewInsertar.setTag(R.string.intMisDatosTagIdUserExtraInfo, idUserExtraInfo);
		
		ImageView imagenEliminar = (ImageView) ((ViewGroup)viewInsertar).getChildAt(0);
		// The icon toggles between two states and uses its content description as the flag. In the
		// normal state a tap rotates the icon 270 degrees and reveals the delete button; in the
		// rotated state a tap restores the drawable and hides the button.
		imagenEliminar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// From the icon, the parent is the row and its child 1 holds the delete button at
				// index 1.
				Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)v.getParent()).getChildAt(1)).getChildAt(1);
				
				if (v.getContentDescription().toString().equalsIgnoreCase(getString(R.string.textMisDatosImagenEliminarNormal))) {
					
					v.setContentDescription(getString(R.string.textMisDatosImagenEliminarRotada));
					Matrix matrix = new Matrix();
			        matrix.postRotate(270);
			        Bitmap imagenEliminarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable._icon_eliminar);
			        // createBitmap with the matrix returns a rotated copy; for 270 degrees its
			        // width and height are swapped relative to the decoded drawable.
			        imagenEliminarBitmap = Bitmap.createBitmap(imagenEliminarBitmap, 0, 0, imagenEliminarBitmap.getWidth(), 
			        		imagenEliminarBitmap.getHeight(), matrix, true);
			        ((ImageView) v).setImageBitmap(imagenEliminarBitmap);
			        
			        botonEliminar.setVisibility(View.VISIBLE);
					
				} else {
					
					((ImageView) v).setImageResource(R.drawable._icon_eliminar);					
					v.setContentDescription(getString(R.string.textMisDatosImagenEliminarNormal));
					
					botonEliminar.setVisibility(View.GONE);
				}				
			}
		});
		
		Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(1);
		// The section layout id is stored as text in the button's content description. The shared
		// listener below parses it with Integer.valueOf to know which section to remove the row
		// from and which category to report.
		botonEliminar.setContentDescription(""+idLinearLayoutPadre);
		botonEliminar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The button sits in child 1 of the row, so two getParent calls reach the row.
				View viewEliminar = (View) v.getParent().getParent();
				LinearLayout linearLayoutPadre = (LinearLayout) findViewById(Integer.valueOf((String)v.getContentDescription()));
				linearLayoutPadre.removeView(viewEliminar);
				
				// Restores the rounded group look. Two children left means only the section's
				// first child and the insert option remain, so the option gets the plain
				// background; otherwise the new row at index 1 gets the top background. Example:
				// first child, two rows and the option make 4; deleting one leaves 3, so index 1
				// gets the top style.
				if (linearLayoutPadre.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutPadre.getChildAt(1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
				
				// Read after removeView: the button still belongs to the detached row, so the same
				// parent chain reaches the row and its id tag.
				Long idUserExtraInfo = (Long) ((View)v.getParent().getParent()).getTag(R.string.intMisDatosTagIdUserExtraInfo);
				String categoryWsEnum = getCategoryWsEnum(Integer.valueOf((String)v.getContentDescription()));
				
				if (datosServidor != null)
					datosServidor.eliminarDatosExtraInfo(categoryWsEnum, idUserExtraInfo, getApplicationContext());
				
				findViewById(R.id.idViewButtonMisDatosGuardar2).setVisibility(View.VISIBLE);				
			}
		});
		
		// The data layout keeps its own copy of section id, label and value as tags, so the edit
		// listener can fill the intent from them. modificarDatos refreshes label and value after
		// an edit; the section id stays.
		LinearLayout layoutDatos = ((LinearLayout)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(0));
		layoutDatos.setTag(R.string.textMisDatosParametroIdLayautParent, idLinearLayoutPadre);
		layoutDatos.setTag(R.string.textMisDatosParametroEtiqueta, etiqueta);
		layoutDatos.setTag(R.string.textMisDatosParametroDatos, datos);
		
		layoutDatos.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The position is measured when the row is tapped, not stored at insert time, so
				// it stays correct after earlier rows are deleted. Example: first child, rows A
				// and B, option; tapping B gives 2, which modificarDatos later passes to
				// getChildAt.
				LinearLayout linearLayoutHijo = (LinearLayout) v.getParent().getParent();
				int posicionHijo = ((LinearLayout) linearLayoutHijo.getParent()).indexOfChild(linearLayoutHijo);
				
				Intent intent = new Intent(MisDatosActivity.this, MisDatosInsertarDatosActivity.class);
				
				intent.putExtra(getString(R.string.textMisDatosParametroIdLayautParent), (Integer)v.getTag(R.string.textMisDatosParametroIdLayautParent));
				intent.putExtra(getString(R.string.textMisDatosParametroEtiqueta), (String)v.getTag(R.string.textMisDatosParametroEtiqueta));
				intent.putExtra(getString(R.string.textMisDatosParametroDatos), (String)v.getTag(R.string.textMisDatosParametroDatos));
				intent.putExtra(getString(R.string.textMisDatosParametroPosLayoutHijoModificar), posicionHijo);
				intent.putExtra(getString(R.string.textMisDatosParametroOpcion), 
									getString(R.string.textMisDatosParametroOpcionModificar));
				
				// The id comes from the row (linearLayoutHijo), where insertarDatos stored it, not
				// from the data layout.
				intent.putExtra(getString(R.string.textMisDatosParametroIdUserExtraInfo), 
						(Long) linearLayoutHijo.getTag(R.string.intMisDatosTagIdUserExtraInfo));				
				
				startActivityForResult(intent, OPCION_MODIFICAR_DATOS);
			}
		});
		
		// Two children means the section has no rows yet. The first row then gets the top-rounded
		// background and the insert option the bottom-rounded one; later rows keep the background
		// from the inflated layout.
		LinearLayout linearLayoutPadre = (LinearLayout) findViewById(idLinearLayoutPadre);
		
		if (linearLayoutPadre.getChildCount() == 2) {
			
			((LinearLayout)viewInsertar).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			
			((ViewGroup)((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1))).getChildAt(1)
				.setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
		}
		
		// Index childCount-1 puts the row before the insert option. Example: an empty section has
		// 2 children, so the row goes to index 1 and the option moves to index 2.
		linearLayoutPadre.addView(viewInsertar, linearLayoutPadre.getChildCount()-1);
	}
	
	/**
	 * Rewrites label and value of the row at the given position of the given section, and
	 * refreshes the data layout's tags so a second edit starts from the new values. The record id
	 * tag on the row is left as it was.
	 */
	private void modificarDatos(int idLinearLayoutPadre, int posViewtHijoModificar, String etiqueta, String dato) {
		
		View viewBotonGuardar2 = findViewById(R.id.idViewButtonMisDatosGuardar2);
		viewBotonGuardar2.setVisibility(View.VISIBLE);		
		
		// The position counts the section's first child, as the edit listener measured it.
		View viewModificar = ((ViewGroup)findViewById(idLinearLayoutPadre)).getChildAt(posViewtHijoModificar);
		
		TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		
		textViewEtiqueta.setText(etiqueta);
		textViewDatos.setText(dato);
		
		LinearLayout layoutDatos = (LinearLayout) ((ViewGroup)((ViewGroup)viewModificar).getChildAt(1)).getChildAt(0);
		layoutDatos.setTag(R.string.textMisDatosParametroEtiqueta, etiqueta);
		layoutDatos.setTag(R.string.textMisDatosParametroDatos, dato);
	}
	
	/**
	 * Builds an address row the way insertarDatos builds an extra-info row, but always in the
	 * address section, with the description as label and a one-line address built from the
	 * non-empty fields. Each raw field is tagged on the data layout so the editing screen can be
	 * filled field by field. The address id is tagged on the row for delete and on the data layout
	 * for edit.
	 */
	private void insertarDatosDireccion(String descripcion, String pais, String region, String provincia, String ciudad, 
						String codigoPostal, String tipoVia, String nombreVia, String edificio, String numero, 
						String portal, String planta, String puerta, long idCodeAddress) {
		
		findViewById(R.id.idViewButtonMisDatosGuardar2).setVisibility(View.VISIBLE);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewInsertar = inflater.inflate(R.layout.mis_datos_insertar_datos_layout, null, false);
		
		TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		
		textViewEtiqueta.setText(descripcion);
		
		// Fields are appended in a fixed order and skipped when null or empty. Street parts are
		// separated by spaces, later parts get a leading ", ", and planta and puerta are joined by
		// "-". Example: tipoVia "Calle", nombreVia "Mayor", numero "5", planta "2", puerta "B",
		// codigoPostal "10001", ciudad "Villa", rest empty, gives "Calle Mayor 5 , 2-B , 10001 ,
		// Villa ".
		String dato = "";
		
		if (tipoVia != null && !tipoVia.equalsIgnoreCase("")) {
			dato += tipoVia + " ";
		}
		if (nombreVia != null && !nombreVia.equalsIgnoreCase("")) {
			dato += nombreVia + " ";
		}
		if (numero != null && !numero.equalsIgnoreCase("")) {
			dato += numero + " ";
		}
		if (edificio != null && !edificio.equalsIgnoreCase("")) {
			dato += ", " + edificio + " ";
		}
		if (portal != null && !portal.equalsIgnoreCase("")) {
			dato += ", " + portal + " ";
		}
		if (planta != null && !planta.equalsIgnoreCase("")) {
			// With planta set and puerta empty the text keeps the trailing "-", e.g. "Calle Mayor
			// 5 , 3-".
			dato += ", " + planta + "-";
		}
		if (puerta != null && !puerta.equalsIgnoreCase("")) {
			dato += puerta + " ";
		}
		
		if (codigoPostal != null && !codigoPostal.equalsIgnoreCase("")) {
			dato += ", " + codigoPostal + " ";
		}
		if (ciudad != null && !ciudad.equalsIgnoreCase("")) {
			dato += ", " + ciudad + " ";
		}
		if (provincia != null && !provincia.equalsIgnoreCase("")) {
			dato += ", " + provincia + " ";
		}
		if (region != null && !region.equalsIgnoreCase("")) {
			dato += ", " + region + " ";
		}
		if (pais != null && !pais.equalsIgnoreCase("")) {
			dato += ", " + pais + " ";
		}
		
		textViewDatos.setText(dato);
		// Boxed to Long because the delete listener casts this tag back to Long.
		viewInsertar.setTag(R.string.intMisDatosTagIdCodeAddress, Long.valueOf(idCodeAddress));
		
		ImageView imagenEliminar = (ImageView) ((ViewGroup)viewInsertar).getChildAt(0);
		// Same two-state icon toggle as in insertarDatos.
		imagenEliminar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)v.getParent()).getChildAt(1)).getChildAt(1);
				
				if (v.getContentDescription().toString().equalsIgnoreCase(getString(R.string.textMisDatosImagenEliminarNormal))) {
					
					v.setContentDescription(getString(R.string.textMisDatosImagenEliminarRotada));
					Matrix matrix = new Matrix();
			        matrix.postRotate(270);
			        Bitmap imagenEliminarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable._icon_eliminar);
			        imagenEliminarBitmap = Bitmap.createBitmap(imagenEliminarBitmap, 0, 0, imagenEliminarBitmap.getWidth(), 
			        		imagenEliminarBitmap.getHeight(), matrix, true);
			        ((ImageView) v).setImageBitmap(imagenEliminarBitmap);
			        
			        botonEliminar.setVisibility(View.VISIBLE);
					
				} else {
					
					((ImageView) v).setImageResource(R.drawable._icon_eliminar);
					v.setContentDescription(getString(R.string.textMisDatosImagenEliminarNormal));
					
					botonEliminar.setVisibility(View.GONE);
				}
			}
		});
		
		Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(1);
		// No section id is put on this button because addresses always live in
		// idLinearLayoutDatosDireccion. The address id is read from the row before removal and
		// given to datosServidor.
		botonEliminar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				View viewEliminar = (View) v.getParent().getParent();
				Long idCodeAddress = (Long) viewEliminar.getTag(R.string.intMisDatosTagIdCodeAddress);
				
				LinearLayout linearLayoutPadre = (LinearLayout) findViewById(R.id.idLinearLayoutDatosDireccion);
				linearLayoutPadre.removeView(viewEliminar);
				
				// Same background repair as after deleting an extra-info row.
				if (linearLayoutPadre.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutPadre.getChildAt(1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}				
				
				if (datosServidor != null)
					datosServidor.eliminarDatosDireccion(idCodeAddress, getApplicationContext());
				
				findViewById(R.id.idViewButtonMisDatosGuardar2).setVisibility(View.VISIBLE);				
			}
		});
		
		LinearLayout layoutDatos = ((LinearLayout)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(0));
		layoutDatos.setTag(R.string.intMisDatosTagDescripcion, descripcion);
		layoutDatos.setTag(R.string.intMisDatosTagPais, pais);
		layoutDatos.setTag(R.string.intMisDatosTagRegion, region);
		layoutDatos.setTag(R.string.intMisDatosTagProvincia, provincia);
		layoutDatos.setTag(R.string.intMisDatosTagCiudad, ciudad);
		layoutDatos.setTag(R.string.intMisDatosTagCodigoPostal, codigoPostal);
		layoutDatos.setTag(R.string.intMisDatosTagTipoVia, tipoVia);
		layoutDatos.setTag(R.string.intMisDatosTagNombreVia, nombreVia);
		layoutDatos.setTag(R.string.intMisDatosTagEdificio, edificio);
		layoutDatos.setTag(R.string.intMisDatosTagNumero, numero);
		layoutDatos.setTag(R.string.intMisDatosTagPortal, portal);
		layoutDatos.setTag(R.string.intMisDatosTagPlanta, planta);
		layoutDatos.setTag(R.string.intMisDatosTagPuerta, puerta);
		// The id is tagged here too because the edit listener reads only from the data layout.
		layoutDatos.setTag(R.string.intMisDatosTagIdCodeAddress, Long.valueOf(idCodeAddress));
		
		layoutDatos.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Position taken at tap time, as for extra-info rows, and returned by the editing
				// screen for modificarDatosDireccion.
				LinearLayout linearLayoutHijo = (LinearLayout) v.getParent().getParent();
				int posicionHijo = ((LinearLayout) linearLayoutHijo.getParent()).indexOfChild(linearLayoutHijo);
				
				Intent intent = new Intent(MisDatosActivity.this, MisDatosInsertarDatosDireccionActivity.class);
				
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionDescripcion), 
							(String) v.getTag(R.string.intMisDatosTagDescripcion));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionPais), 
							(String) v.getTag(R.string.intMisDatosTagPais));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionRegion), 
							(String) v.getTag(R.string.intMisDatosTagRegion));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionProvincia), 
							(String) v.getTag(R.string.intMisDatosTagProvincia));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionCiudad), 
							(String) v.getTag(R.string.intMisDatosTagCiudad));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionCodigoPostal), 
							(String) v.getTag(R.string.intMisDatosTagCodigoPostal));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionTipoVia), 
							(String) v.getTag(R.string.intMisDatosTagTipoVia));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionNombreVia), 
							(String) v.getTag(R.string.intMisDatosTagNombreVia));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionEdificio), 
							(String) v.getTag(R.string.intMisDatosTagEdificio));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionNumero), 
							(String) v.getTag(R.string.intMisDatosTagNumero));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionPortal), 
							(String) v.getTag(R.string.intMisDatosTagPortal));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionPlanta), 
							(String) v.getTag(R.string.intMisDatosTagPlanta));
				intent.putExtra(getString(R.string.textMisDatosParametroDireccionPuerta), 
							(String) v.getTag(R.string.intMisDatosTagPuerta));				
				
				intent.putExtra(getString(R.string.textMisDatosParametroPosLayoutHijoModificar), posicionHijo);
				intent.putExtra(getString(R.string.textMisDatosParametroOpcion), 
									getString(R.string.textMisDatosParametroOpcionModificar));
				// Read from the data layout's tag; the editing screen's answer carries it back so
				// the OPCION_MODIFICAR_DIRECCION branch can name the address.
				intent.putExtra(getString(R.string.textMisDatosParametroIdCodeAddress), (Long)v.getTag(R.string.intMisDatosTagIdCodeAddress));
				
				startActivityForResult(intent, OPCION_MODIFICAR_DIRECCION);
			}
		});
		
		// Same empty-section check and insertion point as insertarDatos.
		LinearLayout linearLayoutPadre = (LinearLayout) findViewById(R.id.idLinearLayoutDatosDireccion);
		
		if (linearLayoutPadre.getChildCount() == 2) {
			
			((LinearLayout)viewInsertar).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			
			((ViewGroup)((ViewGroup)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1))).getChildAt(1)
				.setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
		}
		
		linearLayoutPadre.addView(viewInsertar, linearLayoutPadre.getChildCount()-1);
	}
	
	/**
	 * Updates the address row at the given position with a new label, a rebuilt address line and
	 * fresh field tags for the next edit. The address id tags on the row and data layout are not
	 * touched.
	 */
	private void modificarDatosDireccion(int posViewtHijoModificar, String descripcion, String pais, String region, 
				String provincia, String ciudad, String codigoPostal, String tipoVia, String nombreVia, String edificio, 
				String numero, String portal, String planta, String puerta) {
		
		findViewById(R.id.idViewButtonMisDatosGuardar2).setVisibility(View.VISIBLE);
		
		View viewModificar = ((ViewGroup)findViewById(R.id.idLinearLayoutDatosDireccion)).getChildAt(posViewtHijoModificar);
		
		TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewModificar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		
		textViewEtiqueta.setText(descripcion);
		
		// Uses the same field order and separators as insertarDatosDireccion, so an edited row
		// reads like a loaded one; both must change together.
		String dato = "";
		
		if (tipoVia != null && !tipoVia.equalsIgnoreCase("")) {
			dato += tipoVia + " ";
		}
		if (nombreVia != null && !nombreVia.equalsIgnoreCase("")) {
			dato += nombreVia + " ";
		}
		if (numero != null && !numero.equalsIgnoreCase("")) {
			dato += numero + " ";
		}
		if (edificio != null && !edificio.equalsIgnoreCase("")) {
			dato += ", " + edificio + " ";
		}
		if (portal != null && !portal.equalsIgnoreCase("")) {
			dato += ", " + portal + " ";
		}
		if (planta != null && !planta.equalsIgnoreCase("")) {
			dato += ", " + planta + "-";
		}
		if (puerta != null && !puerta.equalsIgnoreCase("")) {
			dato += puerta + " ";
		}
		
		if (codigoPostal != null && !codigoPostal.equalsIgnoreCase("")) {
			dato += ", " + codigoPostal + " ";
		}
		if (ciudad != null && !ciudad.equalsIgnoreCase("")) {
			dato += ", " + ciudad + " ";
		}
		if (provincia != null && !provincia.equalsIgnoreCase("")) {
			dato += ", " + provincia + " ";
		}
		if (region != null && !region.equalsIgnoreCase("")) {
			dato += ", " + region + " ";
		}
		if (pais != null && !pais.equalsIgnoreCase("")) {
			dato += ", " + pais + " ";
		}
		
		textViewDatos.setText(dato);
		
		LinearLayout layoutDatos = (LinearLayout) ((ViewGroup)((ViewGroup)viewModificar).getChildAt(1)).getChildAt(0);
		layoutDatos.setTag(R.string.intMisDatosTagDescripcion, descripcion);
		layoutDatos.setTag(R.string.intMisDatosTagPais, pais);
		layoutDatos.setTag(R.string.intMisDatosTagRegion, region);
		layoutDatos.setTag(R.string.intMisDatosTagProvincia, provincia);
		layoutDatos.setTag(R.string.intMisDatosTagCiudad, ciudad);
		layoutDatos.setTag(R.string.intMisDatosTagCodigoPostal, codigoPostal);
		layoutDatos.setTag(R.string.intMisDatosTagTipoVia, tipoVia);
		layoutDatos.setTag(R.string.intMisDatosTagNombreVia, nombreVia);
		layoutDatos.setTag(R.string.intMisDatosTagEdificio, edificio);
		layoutDatos.setTag(R.string.intMisDatosTagNumero, numero);
		layoutDatos.setTag(R.string.intMisDatosTagPortal, portal);
		layoutDatos.setTag(R.string.intMisDatosTagPlanta, planta);
		layoutDatos.setTag(R.string.intMisDatosTagPuerta, puerta);
	}
	
	/**
	 * Runs on the load task's background thread. Sends a GET to the account URL with the user id
	 * appended as a path segment and returns one of three result strings, which onPostExecute
	 * compares to decide what to show. When the service reports an error, the response is still
	 * wrapped in datosServidor so its error code can be read.
	 */
	public String recuperarDatosMisDatos(String idUser) {
		
		String resultado = null;
		
		String url = getString(R.string.textWSLoadAccountUrl);
		url += "/" + idUser;
		
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(url);
		
		// A communication error leaves datosServidor unchanged, which is null on the first load.
		if (comunicacionWS.isErrorComunicacion()) {
			
			resultado = getString(R.string.textMisDatosRespuestaErrorComunicacion);			
			
		} else if (comunicacionWS.isErrorProducidoWS()) {
			
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			// Set on the background thread; onPostExecute reads it after doInBackground has
			// returned.
			datosServidor = new MisDatosDatosServidor(datosServidorJSON, this);
			
			resultado = getString(R.string.textMisDatosRespuestaErrorProducidoEnWS);
			
		} else {
			
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new MisDatosDatosServidor(datosServidorJSON, this);
			
			resultado = getString(R.string.textMisDatosRespuestaRecuperarDatosTarjetaCorrecto);	
		}
		
		return resultado;
	}
	
	/**
	 * Clears the screen without touching datosServidor. In each of the seven row sections it
	 * removes every row between the first child and the insert option; it then resets the six
	 * social texts and icons. The ids tagged on the social TextViews are kept.
	 */
	private void limpiarPantallaDatos() {		
		
		LinearLayout linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosTelefono);		
		int numChild = linearLayoutDatos.getChildCount();
		
		if (numChild > 2) {
			
			// Removes from the highest row index down to 1 so lower indices stay valid. Example: 5
			// children (first child, three rows, option) give i = 3, 2, 1; after each removal the
			// backgrounds are repaired, and the last removal leaves 2 children, so the option gets
			// the plain background.
			for (int i = numChild-2; i >= 1; i--) {
				
				View viewEliminar = linearLayoutDatos.getChildAt(i);
				linearLayoutDatos.removeView(viewEliminar);
				
				if (linearLayoutDatos.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(linearLayoutDatos.getChildCount()-1))).getChildAt(1)
																	.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(1))).getChildAt(1)
																	.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		}
		
		// Email rows are cleared with the same loop.
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosEmail);		
		numChild = linearLayoutDatos.getChildCount();
		
		if (numChild > 2) {
			
			for (int i = numChild-2; i >= 1; i--) {
				
				View viewEliminar = linearLayoutDatos.getChildAt(i);
				linearLayoutDatos.removeView(viewEliminar);
				
				if (linearLayoutDatos.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(linearLayoutDatos.getChildCount()-1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		}		
		
		// Address rows share the row structure, so the same loop clears them.
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosDireccion);		
		numChild = linearLayoutDatos.getChildCount();
		
		if (numChild > 2) {
			
			for (int i = numChild-2; i >= 1; i--) {
				
				View viewEliminar = linearLayoutDatos.getChildAt(i);
				linearLayoutDatos.removeView(viewEliminar);
				
				if (linearLayoutDatos.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(linearLayoutDatos.getChildCount()-1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		}		
		
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosSkype);		
		numChild = linearLayoutDatos.getChildCount();
		
		if (numChild > 2) {
			
			for (int i = numChild-2; i >= 1; i--) {
				
				View viewEliminar = linearLayoutDatos.getChildAt(i);
				linearLayoutDatos.removeView(viewEliminar);
				
				if (linearLayoutDatos.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(linearLayoutDatos.getChildCount()-1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		}
		
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosWeb);		
		numChild = linearLayoutDatos.getChildCount();
		
		if (numChild > 2) {
			
			for (int i = numChild-2; i >= 1; i--) {
				
				View viewEliminar = linearLayoutDatos.getChildAt(i);
				linearLayoutDatos.removeView(viewEliminar);
				
				if (linearLayoutDatos.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(linearLayoutDatos.getChildCount()-1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		}
		
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosTordavan);		
		numChild = linearLayoutDatos.getChildCount();
		
		if (numChild > 2) {
			
			for (int i = numChild-2; i >= 1; i--) {
				
				View viewEliminar = linearLayoutDatos.getChildAt(i);
				linearLayoutDatos.removeView(viewEliminar);
				
				if (linearLayoutDatos.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(linearLayoutDatos.getChildCount()-1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		}
		
		linearLayoutDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosOtros);		
		numChild = linearLayoutDatos.getChildCount();
		
		if (numChild > 2) {
			
			for (int i = numChild-2; i >= 1; i--) {
				
				View viewEliminar = linearLayoutDatos.getChildAt(i);
				linearLayoutDatos.removeView(viewEliminar);
				
				if (linearLayoutDatos.getChildCount() == 2) {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(linearLayoutDatos.getChildCount()-1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_selector);					
				} else {					
					((ViewGroup)((ViewGroup)linearLayoutDatos.getChildAt(1))).getChildAt(1)
																		.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}
			}
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.idLinearLayoutDatosSocial);
		
		// Social networks have no rows; only their text and on/off icon are reset.
		String paginaVacia = "";		
		
		((TextView) findViewById(R.id.idTextInsertarSocialFacebook)).setText(paginaVacia);		
		((ImageView) findViewById(R.id.idImgInsertarSocialFacebook)).setImageResource(R.drawable._icon_social_fb_off);
		
		((TextView) findViewById(R.id.idTextInsertarSocialLinkedIn)).setText(paginaVacia);
		((ImageView) findViewById(R.id.idImgInsertarSocialLinkedIn)).setImageResource(R.drawable._icon_social_in_off);
		
		((TextView) findViewById(R.id.idTextInsertarSocialGooglePlus)).setText(paginaVacia);		
		((ImageView) findViewById(R.id.idImgInsertarSocialGooglePlus)).setImageResource(R.drawable._icon_social_go_off);
		
		((TextView) findViewById(R.id.idTextInsertarSocialTuenti)).setText(paginaVacia);		
		((ImageView) findViewById(R.id.idImgInsertarSocialTuenti)).setImageResource(R.drawable._icon_social_tu_off);
		
		((TextView) findViewById(R.id.idTextInsertarSocialTwitter)).setText(paginaVacia);		
		((ImageView) findViewById(R.id.idImgInsertarSocialTwitter)).setImageResource(R.drawable._icon_social_tw_off);
		
		((TextView) findViewById(R.id.idTextInsertarSocialFoursquare)).setText(paginaVacia);		
		((ImageView) findViewById(R.id.idImgInsertarSocialFoursquare)).setImageResource(R.drawable._icon_social_fs_off);
	}
	
	/**
	 * Rebuilds every section from datosServidor, in this order: phones, emails, addresses, Skype,
	 * social networks, web, Tordavan, others. It does nothing when datosServidor or its account
	 * data is null. It does not clear the screen first, so callers must clear it beforehand unless
	 * the screen is still empty.
	 */
	private void MostrarDatos() {		
		
		if (datosServidor != null) {
			
			// A null account leaves the screen unchanged.
			MisDatosDatosServidor.UserAccountWsVo datosUserWsVo = datosServidor.getUserAccountWsVo();
			ArrayList<MisDatosDatosServidor.UserExtraInfoWsVo> arrayDatos;
			
			if (datosUserWsVo != null) {				
				
				//getUserExtraInfoWsVoPhoneList	
				arrayDatos = datosUserWsVo.getUserExtraInfoWsVoPhoneList();
				
				// Each record becomes a row appended before the insert option, so rows appear in
				// list order with the server id tagged on them.
				if (arrayDatos != null && arrayDatos.size() > 0) {
					
					MisDatosDatosServidor.UserExtraInfoWsVo datosUserExtraInfoWsVo;
					Long idUserExtraInfo;
					String etiqueta;
					String dato;
					int idLayoutParent;
					
					for (Iterator<MisDatosDatosServidor.UserExtraInfoWsVo> iterator = arrayDatos.iterator(); iterator.hasNext();) {
						
						datosUserExtraInfoWsVo = (MisDatosDatosServidor.UserExtraInfoWsVo) iterator.next();
						idUserExtraInfo = datosUserExtraInfoWsVo.getIdUserExtraInfo();
						etiqueta = datosUserExtraInfoWsVo.getDescription();
						dato = datosUserExtraInfoWsVo.getValue();
						idLayoutParent = R.id.idLinearLayoutDatosTelefono;
						insertarDatos(idLayoutParent, etiqueta, dato, idUserExtraInfo);
					}				
				}
				
				//getUserExtraInfoWsVoEmailList	
				arrayDatos = datosUserWsVo.getUserExtraInfoWsVoEmailList();
				
				if (arrayDatos != null && arrayDatos.size() > 0) {
					
					MisDatosDatosServidor.UserExtraInfoWsVo datosUserExtraInfoWsVo;
					Long idUserExtraInfo;
					String etiqueta;
					String dato;
					int idLayoutParent;
					
					for (Iterator<MisDatosDatosServidor.UserExtraInfoWsVo> iterator = arrayDatos.iterator(); iterator.hasNext();) {
						
						datosUserExtraInfoWsVo = (MisDatosDatosServidor.UserExtraInfoWsVo) iterator.next();
						idUserExtraInfo = datosUserExtraInfoWsVo.getIdUserExtraInfo();
						etiqueta = datosUserExtraInfoWsVo.getDescription();
						dato = datosUserExtraInfoWsVo.getValue();
						idLayoutParent = R.id.idLinearLayoutDatosEmail;
						insertarDatos(idLayoutParent, etiqueta, dato, idUserExtraInfo);
					}
				}
				
				//getUserAddressWsVoList	
				ArrayList<MisDatosDatosServidor.UserAddressWsVo> arrayDatosDireccion = datosUserWsVo.getUserAddressWsVoList();
				
				// Address records use the address id; the call passes the fields in
				// insertarDatosDireccion's parameter order, which differs from the order they are
				// read here.
				if (arrayDatosDireccion != null && arrayDatosDireccion.size() > 0) {
					
					MisDatosDatosServidor.UserAddressWsVo datosUserAddressWsVo;
					Long idCodeAddress;
					String etiqueta;
					String tipoVia;
					String nombreVia;
					String numero;
					String edificio;
					String portal;
					String planta;
					String puerta;
					String codigoPostal;
					String ciudad;
					String provincia;
					String region;
					String pais;
					
					for (Iterator<MisDatosDatosServidor.UserAddressWsVo> iterator = arrayDatosDireccion.iterator(); iterator.hasNext();) {
						
						datosUserAddressWsVo = (MisDatosDatosServidor.UserAddressWsVo) iterator.next();
						idCodeAddress = datosUserAddressWsVo.getIdUserAddress();
						etiqueta = datosUserAddressWsVo.getDescription();
						tipoVia = datosUserAddressWsVo.getViaTypeDesc();
						nombreVia = datosUserAddressWsVo.getViaName();
						numero = datosUserAddressWsVo.getViaNumber();
						edificio = datosUserAddressWsVo.getBuilding();
						portal = datosUserAddressWsVo.getPortal();
						planta = datosUserAddressWsVo.getFloor();
						puerta = datosUserAddressWsVo.getDoor();
						codigoPostal = datosUserAddressWsVo.getPostalCode();
						ciudad = datosUserAddressWsVo.getCityDesc();
						provincia = datosUserAddressWsVo.getProvinceDesc();
						region = datosUserAddressWsVo.getRegionDesc();
						pais = datosUserAddressWsVo.getCountryDesc();
						
						insertarDatosDireccion(etiqueta, pais, region, provincia, ciudad, codigoPostal, 
										tipoVia, nombreVia, edificio, numero, portal, planta, puerta, idCodeAddress);
					}					
				}
				
				//getUserExtraInfoWsVoSkypeList	
				arrayDatos = datosUserWsVo.getUserExtraInfoWsVoSkypeList();
				
				if (arrayDatos != null && arrayDatos.size() > 0) {
					
					MisDatosDatosServidor.UserExtraInfoWsVo datosUserExtraInfoWsVo;
					Long idUserExtraInfo;
					String etiqueta;
					String dato;
					int idLayoutParent;
					
					for (Iterator<MisDatosDatosServidor.UserExtraInfoWsVo> iterator = arrayDatos.iterator(); iterator.hasNext();) {
						
						datosUserExtraInfoWsVo = (MisDatosDatosServidor.UserExtraInfoWsVo) iterator.next();
						idUserExtraInfo = datosUserExtraInfoWsVo.getIdUserExtraInfo();
						etiqueta = datosUserExtraInfoWsVo.getDescription();
						dato = datosUserExtraInfoWsVo.getValue();
						idLayoutParent = R.id.idLinearLayoutDatosSkype;
						insertarDatos(idLayoutParent, etiqueta, dato, idUserExtraInfo);
					}
				}
				
				//getUserExtraInfoWsVoSocialNetList	
				arrayDatos = datosUserWsVo.getUserExtraInfoWsVoSocialNetList();
				
				// Pages start null, which modificarDatosSociales shows as empty with the off icon.
				Long idUserExtraInfoFacebook;
				String paginaFacebook = null;
				Long idUserExtraInfoLinkedIn;
				String paginaLinkedIn = null;				
				Long idUserExtraInfoGooglePlus;
				String paginaGooglePlus = null;				
				Long idUserExtraInfoTuenti;
				String paginaTuenti = null;				
				Long idUserExtraInfoTwitter;
				String paginaTwitter = null;
				Long idUserExtraInfoFoursquare;
				String paginaFoursquare = null;				
				
				// Identificadores provisionales (negativos) para las redes que el servidor no devuelva
				long valorIdFacebook = --contIdUserExtraInfo;
				// On the first load the counter goes from -200 to -206, giving Facebook -201
				// through Foursquare -206 in this order; a second call, after a save, gives -207
				// to -212.
				idUserExtraInfoFacebook = valorIdFacebook;
				long valorIdLinkedIn = --contIdUserExtraInfo;
				idUserExtraInfoLinkedIn = valorIdLinkedIn;
				long valorIdGooglePlus = --contIdUserExtraInfo;
				idUserExtraInfoGooglePlus = valorIdGooglePlus;
				long valorIdTuenti = --contIdUserExtraInfo;
				idUserExtraInfoTuenti = valorIdTuenti;
				long valorIdTwitter = --contIdUserExtraInfo;
				idUserExtraInfoTwitter = valorIdTwitter;
				long valorIdFoursquare = --contIdUserExtraInfo;
				idUserExtraInfoFoursquare = valorIdFoursquare;
				
				if (arrayDatos != null && arrayDatos.size() > 0) {
					
					for (Iterator<MisDatosDatosServidor.UserExtraInfoWsVo> iterator = arrayDatos.iterator(); iterator.hasNext();) {
						
						MisDatosDatosServidor.UserExtraInfoWsVo datosUserExtraInfoWsVo = (MisDatosDatosServidor.UserExtraInfoWsVo) iterator.next();
						
						// Entries are matched to a network by description, ignoring case. A
						// description matching none is skipped, and if two entries match the same
						// network the later one wins.
						if (datosUserExtraInfoWsVo.getDescription().
								equalsIgnoreCase(getString(R.string.textWSUserExtraInfoWsVoValueDescriptionFacebook))) {
							
							paginaFacebook = datosUserExtraInfoWsVo.getValue();
							idUserExtraInfoFacebook = datosUserExtraInfoWsVo.getIdUserExtraInfo();
							
						} else if (datosUserExtraInfoWsVo.getDescription().
								equalsIgnoreCase(getString(R.string.textWSUserExtraInfoWsVoValueDescriptionTuenti))) {
							
							paginaTuenti = datosUserExtraInfoWsVo.getValue();
							idUserExtraInfoTuenti = datosUserExtraInfoWsVo.getIdUserExtraInfo();							
							
						} else if (datosUserExtraInfoWsVo.getDescription().
								equalsIgnoreCase(getString(R.string.textWSUserExtraInfoWsVoValueDescriptionLinkedIn))) {
							
							paginaLinkedIn = datosUserExtraInfoWsVo.getValue();
							idUserExtraInfoLinkedIn = datosUserExtraInfoWsVo.getIdUserExtraInfo();							
							
						} else if (datosUserExtraInfoWsVo.getDescription().
								equalsIgnoreCase(getString(R.string.textWSUserExtraInfoWsVoValueDescriptionTwitter))) {
							
							paginaTwitter = datosUserExtraInfoWsVo.getValue();
							idUserExtraInfoTwitter = datosUserExtraInfoWsVo.getIdUserExtraInfo();							
							
						} else if (datosUserExtraInfoWsVo.getDescription().
								equalsIgnoreCase(getString(R.string.textWSUserExtraInfoWsVoValueDescriptionGooglePlus))) {
							
							paginaGooglePlus = datosUserExtraInfoWsVo.getValue();
							idUserExtraInfoGooglePlus = datosUserExtraInfoWsVo.getIdUserExtraInfo();							
							
						} else if (datosUserExtraInfoWsVo.getDescription().
								equalsIgnoreCase(getString(R.string.textWSUserExtraInfoWsVoValueDescriptionFoursquare))) {
							
							paginaFoursquare = datosUserExtraInfoWsVo.getValue();
							idUserExtraInfoFoursquare = datosUserExtraInfoWsVo.getIdUserExtraInfo();							
						}
					}
				}
				
				// Non-null ids make modificarDatosSociales store them as tags, which later social
				// edits from onActivityResult read back.
				modificarDatosSociales(paginaFacebook, paginaLinkedIn, paginaGooglePlus, paginaTuenti, paginaTwitter, 
								paginaFoursquare, idUserExtraInfoFacebook, idUserExtraInfoLinkedIn, idUserExtraInfoGooglePlus, 
								idUserExtraInfoTuenti, idUserExtraInfoTwitter, idUserExtraInfoFoursquare);
				
				//getUserExtraInfoWsVoWebList	
				arrayDatos = datosUserWsVo.getUserExtraInfoWsVoWebList();
				
				// Web, Tordavan and other records follow the same row pattern as phones, each into
				// its own section.
				if (arrayDatos != null && arrayDatos.size() > 0) {
					
					MisDatosDatosServidor.UserExtraInfoWsVo datosUserExtraInfoWsVo;
					Long idUserExtraInfo;
					String etiqueta;
					String dato;
					int idLayoutParent;
					
					for (Iterator<MisDatosDatosServidor.UserExtraInfoWsVo> iterator = arrayDatos.iterator(); iterator.hasNext();) {
						
						datosUserExtraInfoWsVo = (MisDatosDatosServidor.UserExtraInfoWsVo) iterator.next();
						idUserExtraInfo = datosUserExtraInfoWsVo.getIdUserExtraInfo();
						etiqueta = datosUserExtraInfoWsVo.getDescription();
						dato = datosUserExtraInfoWsVo.getValue();
						idLayoutParent = R.id.idLinearLayoutDatosWeb;
						insertarDatos(idLayoutParent, etiqueta, dato, idUserExtraInfo);
					}
				}
				
				//getUserExtraInfoWsVoTordavanList	
				arrayDatos = datosUserWsVo.getUserExtraInfoWsVoTordavanList();
				
				if (arrayDatos != null && arrayDatos.size() > 0) {
					
					MisDatosDatosServidor.UserExtraInfoWsVo datosUserExtraInfoWsVo;
					Long idUserExtraInfo;
					String etiqueta;
					String dato;
					int idLayoutParent;
					
					for (Iterator<MisDatosDatosServidor.UserExtraInfoWsVo> iterator = arrayDatos.iterator(); iterator.hasNext();) {
						
						datosUserExtraInfoWsVo = (MisDatosDatosServidor.UserExtraInfoWsVo) iterator.next();
						idUserExtraInfo = datosUserExtraInfoWsVo.getIdUserExtraInfo();
						etiqueta = datosUserExtraInfoWsVo.getDescription();
						dato = datosUserExtraInfoWsVo.getValue();
						idLayoutParent = R.id.idLinearLayoutDatosTordavan;
						insertarDatos(idLayoutParent, etiqueta, dato, idUserExtraInfo);
					}
				}
				
				//getUserExtraInfoWsVoOthersList	
				arrayDatos = datosUserWsVo.getUserExtraInfoWsVoOthersList();
				
				if (arrayDatos != null && arrayDatos.size() > 0) {
					
					MisDatosDatosServidor.UserExtraInfoWsVo datosUserExtraInfoWsVo;
					Long idUserExtraInfo;
					String etiqueta;
					String dato;
					int idLayoutParent;
					
					for (Iterator<MisDatosDatosServidor.UserExtraInfoWsVo> iterator = arrayDatos.iterator(); iterator.hasNext();) {
						
						datosUserExtraInfoWsVo = (MisDatosDatosServidor.UserExtraInfoWsVo) iterator.next();
						idUserExtraInfo = datosUserExtraInfoWsVo.getIdUserExtraInfo();
						etiqueta = datosUserExtraInfoWsVo.getDescription();
						dato = datosUserExtraInfoWsVo.getValue();
						idLayoutParent = R.id.idLinearLayoutDatosOtros;
						insertarDatos(idLayoutParent, etiqueta, dato, idUserExtraInfo);
					}
				}
			} //fin if (datosUserWsVo != null)
		}
	}
	
	/**
	 * Runs on the save task's background thread. POSTs the JSON built from datosServidor to the
	 * update URL and returns one of three result strings. The parsed answer goes to
	 * respuestaServidorGuardarDatos, not datosServidor, so onPostExecute decides whether to adopt
	 * it.
	 */
	public String guardarDatos() {
		
		String resultado = null;
		
		String url = getString(R.string.textWSUpdateAccountUrl);
		
		// datosServidor only exists after an earlier fetch that reached the server. Without it,
		// nothing is sent and the communication error is reported.
		if (datosServidor == null) {
			return getString(R.string.textMisDatosRespuestaErrorComunicacion);
		}
		JSONObject paramEnviar = datosServidor.getJSONUserAccountWsVoEnvio(this);
		
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosPost(paramEnviar, url);
		
		// On a communication error respuestaServidorGuardarDatos keeps whatever an earlier save
		// left there.
		if (comunicacionWS.isErrorComunicacion()) {
			
			resultado = getString(R.string.textMisDatosRespuestaErrorComunicacion);			
			
		} else if (comunicacionWS.isErrorProducidoWS()) {
			
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			// The error answer is kept so onPostExecute can read its error code and pick the
			// dialog.
			respuestaServidorGuardarDatos = new MisDatosDatosServidor(datosServidorJSON, this);
			
			resultado = getString(R.string.textMisDatosRespuestaErrorProducidoEnWS);
			
		} else {
			
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			respuestaServidorGuardarDatos = new MisDatosDatosServidor(datosServidorJSON, this);
			
			resultado = getString(R.string.textMisDatosRespuestaGuardarDatosCorrecto);			
		}
		
		return resultado;
	}
	
	/**
	 * Called by showDialog the first time an id is shown; the Activity caches the result until
	 * removeDialog. Progress ids give non-cancelable progress dialogs, the others one-button
	 * alerts; any other id, including an unlisted server error code, gets null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialogo = null;
		
		switch (id) {
			
			case DIALOGO_REALIZAR_RECUPERACION_DATOS:
				
				String titulo = (String) getText(R.string.textMisDatosDialogoRealizarRecuperarDatosTitulo);
				String mensaje = (String) getText(R.string.textMisDatosDialogoRealizarRecuperarDatosMensaje);
				String boton = (String) getText(R.string.textMisDatosDialogoRealizarRecuperarDatosBoton);
				dialogo = crearDialogoProgress(titulo, mensaje, boton);
				
				break;
				
			case DIALOGO_ENVIO_DATOS:
				
				titulo = (String) getText(R.string.textMisDatosDialogoProgressEnvioTitulo);
				mensaje = (String) getText(R.string.textMisDatosDialogoProgressEnvioMensaje);
				boton = (String) getText(R.string.textMisDatosDialogoProgressEnvioBoton);
				dialogo = crearDialogoProgress(titulo, mensaje, boton);
				
				break;
				
			case DIALOGO_ENVIO_DATOS_CORRECTO:
				
				titulo = (String) getText(R.string.textMisDatosDialogoEnvioDatosCorrectoTitulo);
				mensaje = (String) getText(R.string.textMisDatosDialogoEnvioDatosCorrectoMensaje);
				boton = (String) getText(R.string.textMisDatosDialogoEnvioDatosCorrectoBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				
				break;
				
			case DIALOGO_ERROR_COMUNICACION:
				
				titulo = (String) getText(R.string.textMisDatosDialogoErrorComunicacionTitulo);
				mensaje = (String) getText(R.string.textMisDatosDialogoErrorComunicacionMensaje);
				boton = (String) getText(R.string.textMisDatosDialogoErrorComunicacionBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				
				break;				
				
			// The five server error ids share one title and button text and differ only in the
			// message.
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_MIS_DATOS:
				
				titulo = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSTitulo);
				mensaje = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSGeneralMensaje);
				boton = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				
				break;
				
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_MIS_DATOS:
				
				titulo = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSTitulo);
				mensaje = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSParametrosIlegalesMensaje);
				boton = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				
				break;			
				
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_300_MIS_DATOS:
				
				titulo = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSTitulo);
				mensaje = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSEmailInvalidoMensaje);
				boton = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				
				break;
				
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_302_MIS_DATOS:
				
				titulo = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSTitulo);
				mensaje = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSCuentaInactivaMensaje);
				boton = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				
				break;
				
			case DIALOGO_ERROR_PRODUCIDO_WS_CODE_303_MIS_DATOS:
				
				titulo = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSTitulo);
				mensaje = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSCuentaNoConfirmadaMensaje);
				boton = (String) getText(R.string.textMisDatosDialogoErrorProducidoWSBoton);
				dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
				
				break;			
				
			default:
				
				dialogo = null;
				break;
		}
		
		return dialogo;
	}
	
	/**
	 * Builds an alert with title and message and, when botonOK is non-null, a positive button with
	 * an empty listener, so pressing it only closes the dialog as AlertDialog does by default.
	 */
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String botonOK, String botonCancel) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		
		if (botonOK != null) {
			builder.setPositiveButton(botonOK, new DialogInterface.OnClickListener() {					
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		
		return builder.create();
	}
	
	/**
	 * Not cancelable, so the user waits until the task's onPostExecute dismisses or removes the
	 * dialog.
	 */
	private Dialog crearDialogoProgress(String titulo, String mensaje, String boton) {			
		
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(titulo);
		dialog.setMessage(mensaje);
		dialog.setCancelable(false);
		
		return dialog;
	}
	
	/**
	 * Permite recuperar los datos del usuario y mostrarlos en la interfaz
	 */
	class AsyncRecuperarDatos extends AsyncTask<String, String, String> {

		/**
		 * Copy of the id the task was started with.
		 */
		String idUser;
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread during execute, before doInBackground.
			showDialog(DIALOGO_REALIZAR_RECUPERACION_DATOS);
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			idUser = params[0];
			String datosRecuperados = recuperarDatosMisDatos(idUser);
			
			return datosRecuperados;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// dismissDialog keeps the dialog cached for a later showDialog with the same id.
			dismissDialog(DIALOGO_REALIZAR_RECUPERACION_DATOS);
			
			// Results are compared ignoring case, so the three result strings must differ in more
			// than case.
			if (result.equalsIgnoreCase(getString(R.string.textMisDatosRespuestaErrorComunicacion))) {
				
				showDialog(DIALOGO_ERROR_COMUNICACION);				
				
			} else if (result.equalsIgnoreCase(getString(R.string.textMisDatosRespuestaErrorProducidoEnWS))) {
				
				// The server's error code is used directly as the dialog id;
				// recuperarDatosMisDatos set datosServidor in this case.
				showDialog(datosServidor.getErrorCode());
				
			} else if (result.equalsIgnoreCase(getString(R.string.textMisDatosRespuestaRecuperarDatosTarjetaCorrecto))) {
				
				MostrarDatos();
				// MostrarDatos shows the unsaved-changes marker while drawing, so it is hidden
				// after a fresh load.
				findViewById(R.id.idViewButtonMisDatosGuardar2).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Permite guardar los datos del usuario y mostrarlos en la interfaz
	 */
	class AsyncGuardarDatos extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			showDialog(DIALOGO_ENVIO_DATOS);
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			String guardarDatosRealizado = guardarDatos();			
			
			return guardarDatosRealizado;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// removeDialog drops the cached dialog, unlike dismissDialog in the load task.
			removeDialog(DIALOGO_ENVIO_DATOS);
			
			if (result.equalsIgnoreCase(getString(R.string.textMisDatosRespuestaErrorComunicacion))) {
				
				showDialog(DIALOGO_ERROR_COMUNICACION);				
				
			} else if (result.equalsIgnoreCase(getString(R.string.textMisDatosRespuestaErrorProducidoEnWS))) {
				
				// The error code from the save answer picks the dialog, as in the load task.
				showDialog(respuestaServidorGuardarDatos.getErrorCode());
				
			} else if (result.equalsIgnoreCase(getString(R.string.textMisDatosRespuestaGuardarDatosCorrecto))) {
				
				showDialog(DIALOGO_ENVIO_DATOS_CORRECTO);
				
				// Only a successful save replaces the model, so the redraw below shows the account
				// as returned by the server; on failure it redraws the unsaved local state from
				// the old model.
				datosServidor = respuestaServidorGuardarDatos;
			}
			
			// Runs for every outcome because onClick cleared the screen when the save began;
			// without it the screen would stay empty.
			MostrarDatos();
			findViewById(R.id.idViewButtonMisDatosGuardar2).setVisibility(View.GONE);
		}
	}
}
