package es.tordavan.func_editar_tordavan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import es.tordavan.ComunicacionWS;
import es.tordavan.R;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.dialog.DialogoProggress;
import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.opciones.OpcionesPreferenceActivity;
import es.tordavan.pojos.CodeAddressWsVo;
import es.tordavan.pojos.CodeExtraInfoWsVo;
import es.tordavan.pojos.CodeWsVo;
import es.tordavan.pojos.UserAccountWsVo;
import es.tordavan.views.EditTordavanView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Esta clase contiene todo el funcionamiento de la pantalla de Editar o Crear un tordavan, el cual esta formado por varias tarjetas.<br>
 */
public class EditarTordavanActivity extends FragmentActivity {
	/** Botón con el texto editar tordavan con el que se llama a la acción de enviar los datos al servidor para actualizar un tordavan **/
	private Button botonModificar2 = null;
	/** Vista que contiene cada una de las tarjetas que forman el tordavan **/
	private EditTordavanView editTordavanView = null;
	/** Id del usuario que está dadao de alta en el tordavan y con el que se quiere consultar los datos de la cuenta **/
	private Long idUser = null; 
	/** Tordavan que se está editando **/
	private CodeWsVo tordavanCodeWs = null;
	/** Datos de la cuenta que aparacen en la tarjeta de Mis datos, como el nombre, email, localizacion, logo de personal, nombre de tordavan y logo empresa **/
	private UserAccountWsVo misDatosUserAccount = null;
	/** Objeto que contiene los datos de un error producido en la comunicacion **/
	private ErroresComunicacion errorComunicacion = null;
	/** Variable para controlar si estamos en el modo editar tordavan **/
	private Boolean modificarTordavan = false;
	/** Variable para controlar si estamos en el modo crear un tordavan **/
	private Boolean crearTordavan = false;
	
	/**
	 * When idUser is null, the view is never looked up, the passed tordavan is not read and no
	 * account data is requested. Only the button is set up in that case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/** Se recupera el layout a mostrar **/
		setContentView(R.layout.editar_tordavan_layout);	

		/** Botón con el texto editar tordavan con el que se llama a la acción de enviar los datos al servidor para actualizar un tordavan **/
		botonModificar2 = (Button) findViewById(R.id.idButtonEditarTordavanEditar2);
		botonModificar2.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {	        
		    	/** Validar los datos de la tarjeta Mis tarjetas **/
				if (editTordavanView == null) {
					return;
				}
				int validacionDatosTordavan = editTordavanView.validarTordavan();
				// A validarTordavan result of 0 sends the update. Codes 1 to 4 each show an alert,
				// and codes 1 and 4 show the same length texts. Any other value does nothing.
				if (validacionDatosTordavan == 0) {
					// A new task is created on each click, because an AsyncTask instance can be
					// executed only once.
					new AsyncEditarTordavan(getSupportFragmentManager()).execute();
				}
				else if (validacionDatosTordavan == 1) {
		    		FragmentManager fm = getSupportFragmentManager();
		    		DialogoAlerta alertDialog = new DialogoAlerta();
		    		alertDialog.setDatosDialogo(getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaTitulo), 
		    				getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaMensaje),
		    				getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaBoton));
		    		alertDialog.show(fm, "dialogEditar");
				}
				else if (validacionDatosTordavan == 2) {
		    		FragmentManager fm = getSupportFragmentManager();
		    		DialogoAlerta alertDialog = new DialogoAlerta();
		    		alertDialog.setDatosDialogo(getString(R.string.textEditarTordavanDialogoValidacionCaracteresNickTarjetaTitulo), 
		    				getString(R.string.textEditarTordavanDialogoValidacionCaracteresNickTarjetaMensaje),
		    				getString(R.string.textEditarTordavanDialogoValidacionCaracteresNickTarjetaBoton));
		    		alertDialog.show(fm, "dialogEditar");
				}
				else if (validacionDatosTordavan == 3) {
		    		FragmentManager fm = getSupportFragmentManager();
		    		DialogoAlerta alertDialog = new DialogoAlerta();
		    		alertDialog.setDatosDialogo(getString(R.string.textEditarTordavanDialogoValidacionCaracteresInicioNickTarjetaTitulo), 
		    				getString(R.string.textEditarTordavanDialogoValidacionCaracteresInicioNickTarjetaMensaje),
		    				getString(R.string.textEditarTordavanDialogoValidacionCaracteresInicioNickTarjetaBoton));
		    		alertDialog.show(fm, "dialogEditar");
				}
				else if (validacionDatosTordavan == 4) {
		    		FragmentManager fm = getSupportFragmentManager();
		    		DialogoAlerta alertDialog = new DialogoAlerta();
		    		alertDialog.setDatosDialogo(getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaTitulo), 
		    				getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaMensaje),
		    				getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaBoton));
		    		alertDialog.show(fm, "dialogEditar");
				}
	        }
		});
		botonModificar2.setEnabled(true);
		
		/** Se recupera el valor del identificador del usuario que está logado desde las opciones de configuración, este idUser podrá estar a null si el usuario 
		 * no está logado **/
		try {
			// The preference activity is only created to call getIdUser with this context.
			OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
			String id = opcionesPref.getIdUser(this);
			// parseLong throws for a null or non-numeric id. The catch turns any failure into a
			// null idUser, which this screen treats as not logged in.
			idUser = Long.parseLong(id);
		}
		catch (Exception e) {
			idUser = null;
		}
		
		/** Si el usuario tiene la sesión iniciada podrá editar un tordavan, si no puede editarlo tendrá que darse de alta en el los ajustes (opciones) de la app, 
		 * para que así tenga un idUser **/
		if (idUser != null) {
			/** Se recuperan los datos pasados como parametros a la Activity **/
			Bundle b = getIntent().getExtras();
			if (b != null) {
				/** Tordavan que se quiere mostrar **/
				tordavanCodeWs = b.getParcelable(getString(R.string.textParamTordavan));
				/** Variable booleana que indica si se quieren modificar los datos del tordavan **/
				modificarTordavan = b.getBoolean(getString(R.string.textParamModificarTordavan), false);
				/** Variable booleana que indica si se quiere crear un nuevo tordavan **/
				crearTordavan = b.getBoolean(getString(R.string.textParamCrearTordavan), false);
				
				/** Mostramos el botón de modificar en el caso de que se quiera modificar y si no estará oculto **/
				if (modificarTordavan) {
					botonModificar2.setVisibility(View.VISIBLE);
				}
				else {					
					// INVISIBLE keeps the space the button takes in the layout, unlike GONE.
					botonModificar2.setVisibility(View.INVISIBLE);
				}
				
				if (crearTordavan) {
					
				}
			}
			
			/** Recuperamos la vista viewEditTordavan para acceder a los controles **/
		    editTordavanView = (EditTordavanView) findViewById(R.id.idViewEditTordavan);
		    
		    if (tordavanCodeWs != null) {
		    	/** Rellenar los datos del tordavan en la vista ViewTordavan **/
		    	editTordavanView.setTordavan(tordavanCodeWs);
			}
		    
		    /** Rellenar los datos de la cuenta del usuario en la tarea asíncrona AsyncRecuperarMisDatos para establecerlos a nivel de vista en EditTordavanView **/
		    AsyncRecuperarMisDatos asyncRecuperarMisDatos = new AsyncRecuperarMisDatos();
			// idUser + "" gives the decimal text of the Long. For example, 42 becomes "42", which
			// is appended to the account URL as base + "/42".
			asyncRecuperarMisDatos.execute(idUser + "");
		}
	}
	
	/** Método para gestionar los resultados devueltos por las Activity lanzadas desde la edición del tordavan **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The close code is checked before RESULT_OK. A child activity that returns it closes this
		// screen as well. Under RESULT_OK the requestCode picks which card receives the data, and
		// request codes that match no branch are ignored.
		super.onActivityResult(requestCode, resultCode, data);
				
		/** Si el resultado es cerrar la actividad */
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
			/** Se cierra la actividad actual desde el boton Cerrar de la tarjeta mis datos **/
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
		/** Si el resultado es aceptar (-1) */
		else if (resultCode == RESULT_OK) {
			/** Caso para insertar el tordavan con información extra en la tarjeta info extra de un tordavan **/
			if (requestCode == getResources().getInteger(R.integer.requestCodeInsertarExtraInfo)) {
				/** Se recuperan los datos pasados en el intent **/
				Bundle b = data.getExtras();
				// A result returned without extras leaves the view unchanged. The same holds for
				// the other branches below.
				if (b != null) {
					/** Recuperamos la información extra devuelta **/
					CodeExtraInfoWsVo codeExtraInfo = b.getParcelable(getString(R.string.textParamCodeExtraInfo));
					/** Se inserta la información extra en la tarjeta info extra del tordavan en la vista ViewTordavan **/
					editTordavanView.insertarCodeExtraInfo(codeExtraInfo);
				}				
			}
			/** Caso para modificar el tordavan con información extra en la tarjeta info extra de un tordavan **/
			else if (requestCode == getResources().getInteger(R.integer.requestCodeModificarExtraInfo)) {
				/** Se recuperan los datos pasados en el intent **/
				Bundle b = data.getExtras();
				if (b != null) {
					/** Recuperamos la información extra devuelta **/
					CodeExtraInfoWsVo codeExtraInfo = b.getParcelable(getString(R.string.textParamCodeExtraInfo));
					/** Se modifica la información extra de la tarjeta info extra del tordavan en la vista ViewTordavan **/
					editTordavanView.modificarCodeExtraInfo(codeExtraInfo);
				}				
			}
			/** Caso para insertar el tordavan con información extra de tipo address en la tarjeta extra de un tordavan **/
			else if (requestCode == getResources().getInteger(R.integer.requestCodeInsertarExtraInfoAddress)) {
				/** Se recuperan los datos pasados en el intent **/
				Bundle b = data.getExtras();
				if (b != null) {
					/** Recuperamos la dirección devuelta **/
					CodeAddressWsVo codeAddressInfo = b.getParcelable(getString(R.string.textParamCodeAddressInfo));
					/** Se inserta la dirección en la tarjeta info extra del tordavan en la vista ViewTordavan **/
					editTordavanView.insertarCodeAddress(codeAddressInfo);
				}				
			}
			/** Caso para modificar el tordavan con información extra de tipo address en la tarjeta info extra de un tordavan **/
			else if (requestCode == getResources().getInteger(R.integer.requestCodeModificarExtraInfoAddress)) {
				/** Se recuperan los datos pasados en el intent **/
				Bundle b = data.getExtras();
				if (b != null) {
					/** Recuperamos la dirección devuelta **/
					CodeAddressWsVo codeAddressInfo = b.getParcelable(getString(R.string.textParamCodeAddressInfo));
					/** Se modifica la dirección de la tarjeta info extra del tordavan en la vista ViewTordavan **/
					editTordavanView.modificarCodeAddress(codeAddressInfo);
				}				
			}
			/** Caso para modificar la información extra de tipo social en las tarjetas social del tordavan teniendo en cuenta que se puede haber añadido o cambiado el orden **/
			else if (requestCode == getResources().getInteger(R.integer.requestCodeModificarExtraInfoSocial)) {
				/** Se recuperan los datos pasados en el intent **/
				Bundle b = data.getExtras();
				if (b != null) {
					/** Recuperamos la lista de codeExtraInfoSocial devuelta **/
					List<CodeExtraInfoWsVo> listCodeExtraInfoSocial = b.getParcelableArrayList(getString(R.string.textParamListCodeExtraInfo));
					/** Se modifica la información extra social de la/s tarjeta/s info extra del tordavan en la vista ViewTordavan **/
					editTordavanView.modificarListCodeExtraInfoSocial(listCodeExtraInfoSocial);
				}				
			}
			/** Caso para modificar los datos de Mis datos de tipo CodeAddress **/
			else if (requestCode == getResources().getInteger(R.integer.requestCodeInsertarMisDatosExtraInfoAddress)) {
				/** Se recuperan los datos pasados en el intent **/
				Bundle b = data.getExtras();
				if (b != null) {
					/** Recuperamos la lista de direcciones devuelta **/
					List<CodeAddressWsVo> listCodeExtraInfoAddress = b.getParcelableArrayList(getString(R.string.textParamListCodeAddressInfo));
					/** Se insertan las direcciones en la vista ViewTordavan **/
					editTordavanView.insertarListCodeAddress(listCodeExtraInfoAddress);
				}				
			}
			/** Caso para modificar los datos de Mis datos de tipo CodeExtraInfo **/
			else if (requestCode == getResources().getInteger(R.integer.requestCodeInsertarMisDatosExtraInfo)) {
				/** Se recuperan los datos pasados en el intent **/
				Bundle b = data.getExtras();
				if (b != null) {
					/** Recuperamos la lista de información extra devuelta **/
					List<CodeExtraInfoWsVo> listCodeExtraInfo = b.getParcelableArrayList(getString(R.string.textParamListCodeExtraInfo));
					/** Se inserta la información extra en la vista ViewTordavan **/
					editTordavanView.insertarListCodeExtraInfos(listCodeExtraInfo);
				}				
			}
			/** Caso para insertar el logo del tipo personal **/
			else if (requestCode == getResources().getInteger(R.integer.requestCodeInsertarImagenLogoPersonal)) {
				Bitmap bitmapLogo = null;
				InputStream input = null;
				  try {
				    // data.getData() is the URI that the launched activity returned for the
				    // selected image.
				    input = getContentResolver().openInputStream(data.getData());
				    // decodeStream returns null for data it cannot decode. A missing file or a
				    // read error also leaves bitmapLogo null, and insertarImagenLogo is called
				    // with null in every such case.
				    bitmapLogo = BitmapFactory.decodeStream(input);
				    input.close();
				  } catch (FileNotFoundException fne) {
				    bitmapLogo = null;
				  } catch (IOException ioe) {
				    bitmapLogo = null;
				  }
				  
				/** Se inserta el logo del tipo personal insertada en la tarjeta de Mis Datos en la vista ViewTordavan **/
				editTordavanView.insertarImagenLogo(bitmapLogo, getString(R.string.textParamTipoLogoPersonal));
			}
			/** Caso para insertar el logo del tipo empresa **/
			else if (requestCode == getResources().getInteger(R.integer.requestCodeInsertarImagenLogoEmpresa)) {
				Bitmap bitmapLogo = null;
				InputStream input = null;
				  try {
				    // Same steps as the personal logo, but the bitmap is stored as the company
				    // logo.
				    input = getContentResolver().openInputStream(data.getData());
				    bitmapLogo = BitmapFactory.decodeStream(input);
				    input.close();
				  } catch (FileNotFoundException fne) {
				    bitmapLogo = null;
				  } catch (IOException ioe) {
				    bitmapLogo = null;
				  }
				  
				/** Se inserta el logo del tipo empresa insertada en la tarjeta de Mis Datos en la vista ViewTordavan **/
				editTordavanView.insertarImagenLogo(bitmapLogo, getString(R.string.textParamTipoLogoEmpresa));
			}			
		}	
	}
	
	/**
	 * Método para recuperar del servicio web de Mis datos los datos de la cuenta dada de alta.<br>
	 * Se obtiene un objeto JSON con la cuenta dado de alta que es un userAccount.
	 */
	private String recuperarDatosMisDatosPersonales(String strIdUser) {
		String respuesta;
		
		/** Obtenemos la url del servicio web **/
		String strUrlWS = getString(R.string.textWSLoadAccountUrl);
		/** Creación de la url del servicio web **/
		strUrlWS = strUrlWS + "/" + strIdUser;
				
		/** Creación de la clase donde está toda la comunicación con el servicio web **/
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		/** Se ejecuta el método de comunicación con el servicio web **/
		comunicacionWS.enviarDatosGet(strUrlWS);
		/** Se obtiene el resultado de la comunicación **/
		if (comunicacionWS.isErrorComunicacion()) {
			/** Error de comunicación inesperado con el servicio web **/
			respuesta = getString(R.string.textMisDatosRespuestaErrorComunicacion);
		}
		else if (comunicacionWS.isErrorProducidoWS()) {
			/** Error producido en el servicio web **/
			respuesta = getString(R.string.textMisDatosRespuestaErrorProducidoEnWS);
		}
		else {
			/** Se obtiene los datos del servicio web en formato de objeto JSON **/
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			
			/** Se guardan los datos de la cuenta */			
			misDatosUserAccount = getMisDatosUsserAccount(datosServidorJSON);
			
			/** No hay errores al obtener los datos de la respuesta **/	
			respuesta = getString(R.string.textMisDatosRespuestaRecuperarDatosTarjetaCorrecto);
		}
		
		return respuesta;
	}
	
	/**
	 * Método para obtener una cuenta de la respuesta del servicio web.
	 * @return Devuelve el objeto UserAccountWsVo con los datos de la cuenta recibidos en la respuesta JSON del servicio web.
	 */
	private UserAccountWsVo getMisDatosUsserAccount(JSONObject respServidorJSON) {
		UserAccountWsVo userAccountWsVo = null;
		
		/** Se obtiene los datos del servicio web en formato de objeto JSON **/
		if (respServidorJSON != null) {
			/** Se obtiene los datos **/
			JSONObject userAccountWsVoJSON = null; 
			
			/** Recuperación de la cuenta **/
			if (respServidorJSON.length() > 0) {
				
				try {
					String field = getString(R.string.textWSLoadAccountOutputFieldUserAccountWsVo);
					/** Comprueba si existe el campo de la cuenta en la respuesta */
					if (!respServidorJSON.isNull(field)) {
						/** Recuperar una cuenta**/
						userAccountWsVoJSON = respServidorJSON.getJSONObject(field);
					}
					else {
						userAccountWsVoJSON = null;
					}
				}
				catch (Exception exc) {
					userAccountWsVoJSON = null;
				}
				
				if (userAccountWsVoJSON != null) {
					try {
						userAccountWsVo = new UserAccountWsVo(userAccountWsVoJSON, this);
					}
					catch (Exception exc) {
						userAccountWsVo = null;
					}
				}
				else {
					userAccountWsVo = null;
				}							
			}			
		}		
		return userAccountWsVo;
	}
	
	/**
	 * Método para enviar al servicio web de editar tordavan y obtener la respuesta.
	 * Se obtiene un objeto JSON con el tordavan editado o no.
	 */
	private String editarTordavan() {
		String respuesta;
				
		/** Obtenemos la url del servicio web **/
		String strUrlWS = getString(R.string.textWSUpdateTordavanUrl);
			
		/** Creación de la clase donde está toda la comunicación con el servicio web **/
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		
		/** Guardar en el tordavan las url de los logos si se han cambiado **/		
		tordavanCodeWs.setUserLogoUrl(editTordavanView.getUserLogoUrl());
		// The logo URLs are copied into tordavanCodeWs before either branch calls getJSONObject, so
		// the JSON that is sent carries them. Moving these two lines below the serialization would
		// send the previous URLs.
		tordavanCodeWs.setCompanyLogoUrl(editTordavanView.getCompanyLogoUrl());
		
		/** Si se ha cambiado algún logo en mis datos tendremos que enviar los logos al servicio web **/
		if(editTordavanView.hayLogoNuevo()) {	
			/** Se cambia el servicio web a enviar **/
			strUrlWS = getString(R.string.textWSUpdateTordavanWithImgUrl);
			/** Se guarda el tordavan a enviar **/
			JSONObject tordavanParamEnviar = tordavanCodeWs.getJSONObject(this);
			
			/** Se recuperan los logos personal y empresa **/
			Bitmap logoPersonal = editTordavanView.getLogoPersonal();
			// Either logo may be null. Its byte array then stays null and is passed as null to
			// enviarDatosMultipart.
			Bitmap logoEmpresa = editTordavanView.getLogoEmpresa();
			
			/** Se editan los logos para poder enviarlos al servicio web **/
			/** Fichero con los datos el logo de personal **/
			ByteArrayOutputStream blobByteArrayLogoPersonal = new ByteArrayOutputStream();
			byte[] bytesLogoPersonal = null;
			/** Guardar el bitmap si se ha seleccionado o recibido uno **/
			if (logoPersonal != null) {
				// JPEG at quality 100 keeps the most detail but has no alpha channel, so
				// transparent areas of the logo are not kept.
				logoPersonal.compress(Bitmap.CompressFormat.JPEG, 100, blobByteArrayLogoPersonal);
				bytesLogoPersonal = blobByteArrayLogoPersonal.toByteArray();
			}
			/** Fichero con los datos el logo de empresa **/
			ByteArrayOutputStream blobByteArrayLogoEmpresa = new ByteArrayOutputStream();
			byte[] bytesLogoEmpresa = null;
			/** Guardar el bitmap si se ha seleccionado o recibido uno **/
			if (logoEmpresa != null) {
				logoEmpresa.compress(Bitmap.CompressFormat.JPEG, 100, blobByteArrayLogoEmpresa);
				bytesLogoEmpresa = blobByteArrayLogoEmpresa.toByteArray();
			}
			
			/** Se ejecuta el método de comunicación con el servicio web **/
			comunicacionWS.enviarDatosMultipart(strUrlWS, tordavanParamEnviar, bytesLogoPersonal, bytesLogoEmpresa);
		}	
		else {
			/** Se cambia el servicio web a enviar **/
			strUrlWS = getString(R.string.textWSUpdateTordavanUrl);
			/** Se guarda el tordavan a enviar **/
			JSONObject codeWxVoParamEnviar = tordavanCodeWs.getJSONObject(this);
			// The full tordavan JSON is written to the log at info level before it is posted.
			Log.i("Tordavan", " - 11 Tordavan code = " + codeWxVoParamEnviar);
			
			// Editar un registro de CodeWsVo
			comunicacionWS.enviarDatosPost(codeWxVoParamEnviar, strUrlWS);
		}		
		
		/** Se obtiene el resultado de la comunicación **/
		if (comunicacionWS.isErrorComunicacion()) {
			/** Error de comunicación inesperado con el servicio web **/
			errorComunicacion = new ErroresComunicacion(1, 
					getString(R.string.textWSErrorCode1));
			// A transport failure gets code 1 with a fixed message. A web service error instead
			// builds the error from the JSON in the response.
			respuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);
		}
		else if (comunicacionWS.isErrorProducidoWS()) {
			/** Recuperación de los errores y mensajes producidos por el servicio web **/
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			errorComunicacion = new ErroresComunicacion(datosServidorJSON, this);			
			respuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
		}
		else {
			/** Se obtiene los datos del servicio web en formato de objeto JSON **/
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			
			/** Recuperación de los errores y mensajes producidos por el servicio web **/
			errorComunicacion = new ErroresComunicacion(datosServidorJSON, this);
	
			/** Se guardan los datos del tordavan */
			tordavanCodeWs = getTordavanRespServidor(datosServidorJSON);			
			
			/** Resultado correcto del servicio web **/
			respuesta = getString(R.string.textRespuestaComunicacionCorrecto);
		}
		
		return respuesta;
	}
	
	/**
	 * Método para obtener un tordavan de la respuesta del servicio web.
	 * @return Devuelve el objeto tordavanCodeWs con los datos del tordavan recibidos en la respuesta JSON del servicio web.
	 */
	private CodeWsVo getTordavanRespServidor(JSONObject respServidorJSON) {
		CodeWsVo codeWsVo = null;
		
		/** Se obtiene los datos del servicio web en formato de objeto JSON **/
		if (respServidorJSON != null) {
			/** Se obtiene los datos **/
			JSONObject codeWsVoJSON = null; 
			
			/** Recuperación del tordavan **/
			if (respServidorJSON.length() > 0) {
				
				try {
					String field = getString(R.string.textWSUpdateTordavanOutputFieldCodeWsVo);
					/** Comprueba si existe el campo del tordavan en la respuesta */
					if (!respServidorJSON.isNull(field)) {
						/** Recuperar un codeWsVo**/
						codeWsVoJSON = respServidorJSON.getJSONObject(field);
					}
					else {
						codeWsVoJSON = null;
					}
				}
				catch (Exception exc) {
					codeWsVoJSON = null;
				}
				
				if (codeWsVoJSON != null) {
					try {
						codeWsVo = new CodeWsVo(codeWsVoJSON, this);
					}
					catch (Exception exc) {
						codeWsVo = null;
					}
				}
				else {
					codeWsVo = null;
				}							
			}			
		}
		
		return codeWsVo;
	}
	
	/** Clase asíncrona para enviar/recibir la información del tordavan al/del servicio web **/
	class AsyncEditarTordavan extends AsyncTask<String, String, String> {
		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		
		/**
		 * The manager is captured when the task is created and is used for both the progress
		 * dialog and the result alerts.
		 */
		public AsyncEditarTordavan(FragmentManager fragment) {
			fragmentManager = fragment;
		}
		
		@Override
		protected void onPreExecute() {
			dialogo = new DialogoProggress();
			dialogo.setDatosDialogo(getString(R.string.textEditarTordavanDialogoPublicarTordavanTitulo), 
					getString(R.string.textEditarTordavanDialogoPublicarTordavanMensaje));
    		// The progress dialog is shown on the UI thread before the request starts and is
    		// dismissed first in onPostExecute. It shares the tag "dialogEditar" with the result
    		// alerts.
    		dialogo.show(fragmentManager, "dialogEditar");
		}

		@Override
		protected String doInBackground(String... values) {
			String nubblertaEditadoRealizado = editarTordavan();
			return nubblertaEditadoRealizado;
		}
		
        /**
         * The result is matched against three string resources with equalsIgnoreCase, so those
         * resources must differ by more than letter case. A result that matches none of them shows
         * nothing.
         */
        @Override
        protected void onPostExecute(String result){
        	if (dialogo != null) {
				dialogo.dismiss();
			}

        	/** Se muestra la información con el resultado obtenido **/
        	if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion))) {
        		/** Se muestra mensaje de error de comunicación **/
        		DialogoAlerta alerta = new DialogoAlerta();
        		alerta.setDatosDialogo(getString(R.string.textEditarTordavanDialogoErrorComunicacionTitulo), 
        				getString(R.string.textEditarTordavanDialogoErrorComunicacionMensaje),
        				getString(R.string.textEditarTordavanDialogoErrorComunicacionBoton));
        		alerta.show(fragmentManager, "dialogEditar");
        	}            	
        	else if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS))) {
        		/** Se muestra mensaje de error producido en el servicio web **/
        		DialogoAlerta alerta = new DialogoAlerta();
        		// The message comes from the errorComunicacion set in editarTordavan's web service
        		// error branch.
        		alerta.setDatosDialogo(getString(R.string.textEditarTordavanDialogoErrorProducidoWSTitulo), 
        				errorComunicacion.getErrorMessage(),
        				getString(R.string.textEditarTordavanDialogoErrorProducidoWSBoton));
        		alerta.show(fragmentManager, "dialogEditar");
        	}  
        	else if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto))) {
        		/** Se muestra mensaje de la edición/creación del tordavan se ha realizado correctamente **/
        		DialogoAlerta alerta = new DialogoAlerta();
        		alerta.setDatosDialogo(getString(R.string.textEditarTordavanDialogoEditTordavanCorrectoTitulo), 
        				getString(R.string.textEditarTordavanDialogoEditTordavanCorrectoMensaje),
        				getString(R.string.textEditarTordavanDialogoEditTordavanCorrectoBoton));
        		// The success alert is shown before the view is refreshed and the result intent is
        		// set. Both steps use the tordavan returned by the server.
        		alerta.show(fragmentManager, "dialogEditar");    
        		
        		/** Se refrescan los datos del tordavan mostrados en la vista con los recuperados del servicio web **/
        		editTordavanView.setTordavan(tordavanCodeWs);
        		
        		/** Se devuelve el tordavan editado como resultado de la actividad **/
				Intent resultado = new Intent();
			    resultado.putExtra(getString(R.string.textParamTordavan), tordavanCodeWs);
			    // setResult is called without finish, so the updated tordavan reaches the caller
			    // only when the user leaves this screen. A later successful update replaces this
			    // result.
			    setResult(RESULT_OK, resultado);
            }                 
        }
	}
	
	/** Clase asíncrona para recuperar la información de Mis datos al servicio web **/
	class AsyncRecuperarMisDatos extends AsyncTask<String, String, String> {
		/**
		 * This field holds the id as text from values[0] and hides the activity's Long idUser
		 * inside this class.
		 */
		String idUser;
		
		@Override
		protected void onPreExecute() {			
		}

		@Override
		protected String doInBackground(String... values) {
			idUser = values[0];
			String datosRecuperados = recuperarDatosMisDatosPersonales(idUser);
			return datosRecuperados;
		}
		
        /**
         * Only the success string updates the Mis datos card. Both error results leave the card
         * unchanged, and on success misDatosUserAccount may still be null.
         */
        @Override
        protected void onPostExecute(String result){
        	/** Se muestra la información con el resultado obtenido **/
        	if (result.equalsIgnoreCase(getString(R.string.textMisDatosRespuestaRecuperarDatosTarjetaCorrecto))) {
        		/** Actualizar los datos recuperados en la vista misDatos **/
			    editTordavanView.setMisDatos(misDatosUserAccount);
            }                 
        }
	}

}
