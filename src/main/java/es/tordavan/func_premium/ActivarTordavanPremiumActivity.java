/*
 * Lets a user make a code premium in one of two ways: by entering a promo coupon that is sent to a
 * web service in the background, or by opening a payment screen; success is returned to the
 * calling activity as its result. onCreate reads the code object and an optional title flag from
 * the intent, and the user id from preferences. The coupon path runs from the text dialog callback
 * into AsyncActivarTordavanPremium, whose doInBackground calls hacerTordavanPremium. That method
 * fills the shared fields errorComunicacion and dateExpiration and returns one of three marker
 * strings, and onPostExecute matches that string to pick the dialog to show.
 * onClickButtonDialogoSession reads dateExpiration, so it depends on a successful call having
 * stored a date first.
 */
package es.tordavan.func_premium;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import es.tordavan.ComunicacionWS;
import es.tordavan.R;
import es.tordavan.TarjetaActivity;
import es.tordavan.dialog.DialogTextEdit;
import es.tordavan.dialog.DialogoAccionActivarPremium;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.dialog.DialogoProggress;
import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.opciones.OpcionesPreferenceActivity;
import es.tordavan.pojos.CodeWsVo;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The activity is the click listener for all three interactive views and the listener for the
 * coupon text dialog, so all user input reaches onClick or onDialogEditTextButtonClick.
 */
public class ActivarTordavanPremiumActivity extends FragmentActivity implements View.OnClickListener, DialogTextEdit.InterfaceDialogListener {
	
	/**
	 * Holds the code object taken from the intent. It is the only source of codeTordavan and
	 * idTordavan, and both stay null when it is absent.
	 */
	private CodeWsVo datosTordavan = null;
	private Long idTordavan = null;
	private String idUser = null;
	/**
	 * Written on the worker thread by hacerTordavanPremium and read on the UI thread by
	 * onClickButtonDialogoSession. It is null until a successful response carries an expiry field.
	 */
	private Date dateExpiration = null;
	private String codeTordavan = null;
	/**
	 * Only whether this is null matters. Any value in the extra, even an empty string, swaps the
	 * title text.
	 */
	private String tituloEnviarPromo = null;
	/**
	 * Replaced on every web-service call, including successful ones. onPostExecute reads its
	 * message only on the web-service-error path.
	 */
	private ErroresComunicacion errorComunicacion = null;
	/**
	 * Holds the last text typed into the coupon dialog, passed to the request unchanged and
	 * possibly empty.
	 */
	private String cuponPromo = null;
	
	private TextView textViewTitulo = null;
	private TextView textViewContactar = null;
	private TextView textViewCodeTordavan = null;
	private Button botonHacerPremium = null;
	private Button botonPagarPremium = null;
	
	/*********************************************************************************************
	 * onCreate
	 *********************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activar_tordavan_premium_layout);
		
		//-------------------------------------------------------------------------------------------------
		// Recogemos los datos del Intent
		//-------------------------------------------------------------------------------------------------		
		Bundle datos = this.getIntent().getExtras();
		if(datos != null){
			// Both extras are optional. Without the parcelable, idTordavan stays null and later
			// reaches the web service as the text "null".
			this.datosTordavan = (CodeWsVo)datos.getParcelable(this.getString(R.string.textParamTordavan));
			this.tituloEnviarPromo = datos.getString(this.getString(R.string.textParamTituloEnviarPromo));
		}
                
		//-------------------------------------------------------------------------------------------------
		// Recuperamos el id del Usuario de las Preferencias de la App.
		//-------------------------------------------------------------------------------------------------
		OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		// idUser may be null. It is later turned into text by concatenation, so a missing id is
		// sent as "null".
		this.idUser = opcionesPref.getIdUser(this);
        
		//-------------------------------------------------------------------------------------------------
		// Recuperamos el objeto Tordavan
		//-------------------------------------------------------------------------------------------------
		if(this.datosTordavan != null){
			
			this.textViewCodeTordavan = (TextView)this.findViewById(R.id.idTextActivarTordavanPremiumCodeTordavan);
			this.codeTordavan = this.datosTordavan.getCode();
			// idCode is a Long. Like idUser, it is turned into text with "" + before it reaches
			// the web service.
			this.idTordavan = this.datosTordavan.getIdCode();
			// A code with a leading "&" is kept without it in codeTordavan but shown with it. A
			// code without the "&" leaves the text view untouched, so the layout's default text
			// stays.
			if(this.codeTordavan != null && this.codeTordavan.startsWith("&")){
				// Example: a code "&AB12" is stored as "AB12" in codeTordavan, and the view shows
				// "&AB12" again.
				this.codeTordavan = this.codeTordavan.substring(1);
				this.textViewCodeTordavan.setText("&" + this.codeTordavan);
			}
			
		}
		
		//-------------------------------------------------------------------------------------------------
		// Recuperamos el resto de Objetos de la Activity
		//-------------------------------------------------------------------------------------------------
		this.textViewTitulo = (TextView)this.findViewById(R.id.idTextActivarTordavanPremiumTitulo);
		// The title resource replaces the layout title whenever the promo-title extra was present,
		// whatever that extra contains.
		if(this.tituloEnviarPromo != null){
			this.textViewTitulo.setText(this.getString(R.string.textCrearPromoTitulo));
		}
		this.textViewContactar = (TextView)this.findViewById(R.id.idTextActivarTordavanPremiumContacta);
		this.botonHacerPremium = (Button)this.findViewById(R.id.idButtonActivarTordavanPremium);
		this.botonPagarPremium = (Button)this.findViewById(R.id.idButtonPagarTordavanPremium);
		
		// All three views share this activity as their listener, and onClick tells them apart by
		// view id.
		this.textViewContactar.setOnClickListener(this);
		this.botonHacerPremium.setOnClickListener(this);
		this.botonPagarPremium.setOnClickListener(this);
		
	}


	/*********************************************************************************************
	 * onActivityResult
	 *********************************************************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any child that returns the close code makes this activity pass the same code up and
		// finish. No return follows, so the payment check below is still evaluated.
		if(resultCode == this.getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			this.setResult(this.getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}
		
		// A premium result from the payment screen is forwarded with its data intent unchanged, so
		// the caller receives whatever that screen put in it.
		if(requestCode == this.getResources().getInteger(R.integer.requestCodePagarPremium)){
			if(resultCode == this.getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue)){
				this.setResult(this.getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue), data);
				this.finish();				
			}
		}
	}
	
	
	/*********************************************************************************************
	 * onClick
	 *********************************************************************************************/
	@Override
	public void onClick(View v) {
		//-------------------------------------------------------------------------------------------------
		// Control click en el botón activar Premium
		//-------------------------------------------------------------------------------------------------
		if(v.getId() == R.id.idButtonActivarTordavanPremium){
			
			// The activity implements the dialog's listener interface, and its
			// onDialogEditTextButtonClick starts the coupon request with the entered text.
			DialogTextEdit dialogo = new DialogTextEdit();	
			dialogo.setDatosDialogo(this.getString(R.string.textPremiumDialogoIntroduceCodigoTitulo), 
					this.getString(R.string.textPremiumDialogoIntroduceCodigoMensaje), 
					this.getString(R.string.textPremiumDialogoIntroduceCodigoBotonPositivo),
					this.getString(R.string.textPremiumDialogoIntroduceCodigoBotonNegativo));
			// The tag "dialogHacerPremium" is reused for the progress dialog and all result
			// dialogs below.
			dialogo.show(this.getSupportFragmentManager(), "dialogHacerPremium");
		
		
		//-------------------------------------------------------------------------------------------------
		// Control click en el botón pagar Tordavan Premium
		//-------------------------------------------------------------------------------------------------
		}else if(v.getId() == R.id.idButtonPagarTordavanPremium){
			
			// The result of this screen comes back to onActivityResult under
			// requestCodePagarPremium.
			Intent intent = new Intent(this, PagarTordavanPremiumActivity.class);
			// idTordavan may be null here if the intent carried no CodeWsVo.
			intent.putExtra(this.getString(R.string.textParamIdCode), this.idTordavan);
			this.startActivityForResult(intent, this.getResources().getInteger(R.integer.requestCodePagarPremium));
			
		//-------------------------------------------------------------------------------------------------
		// Control del click en el texto de Contactar con Tordavan
		//-------------------------------------------------------------------------------------------------
		}else if(v.getId() == R.id.idTextActivarTordavanPremiumContacta){
			
			// startActivity throws ActivityNotFoundException when no app can handle ACTION_SEND.
			// The catch turns that into a toast instead of a crash.
			try{
				Intent em = new Intent(android.content.Intent.ACTION_SEND);
				em.setType("plain/text");
				// EXTRA_EMAIL must be a String array, even for a single recipient.
				em.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { this.getApplicationContext().getResources().getString(R.string.correoTordavan)});
				em.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getApplicationContext().getResources().getString(R.string.textOpcionesAsuntoEmail));
				this.startActivity(em);

			}catch(ActivityNotFoundException e){
				Toast.makeText(this, this.getApplicationContext().getResources().getString(
						R.string.textTarjetaAccionCorreoNoEnviado),Toast.LENGTH_LONG).show();
			}
		}
	}

	
	//*********************************************************************************************
	// public void onDialogEditTextButtonClick(DialogFragment dialog, String text)
	//*********************************************************************************************
	@Override
	public void onDialogEditTextButtonClick(DialogFragment dialog, String text) {
		
		// The coupon is stored before the task starts. The array order user id, code id, coupon
		// must match the indexes read in doInBackground.
		this.cuponPromo = text;
		// Lanzamos la tarea AsyncTask que se conecta con el WS y activa Premium con el cupón introducido
		new AsyncActivarTordavanPremium(this.getSupportFragmentManager()).execute(new String[]{"" + this.idUser, "" + this.idTordavan, this.cuponPromo});
	}

	
	/*********************************************************************************************
	 * hacerTordavanPremium
	 *********************************************************************************************/
	private String hacerTordavanPremium(String idUser, String idCode, String cuponPromo){
		
		//-------------------------------------------------------------------------------------------------
		// Sacamos la URL donde esta el WS
		//-------------------------------------------------------------------------------------------------        	
		String url = this.getString(R.string.textWSActivatePremiumByCouponUrl);
		
		//-------------------------------------------------------------------------------------------------
		// Lista de parámetros a enviar por GET
		//-------------------------------------------------------------------------------------------------
		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();
		// Field names come from string resources and values are sent as given, so a null id
		// arrives as the literal "null". An empty coupon is sent as an empty value.
		paramEnviar.add(new BasicNameValuePair(this.getString(R.string.textWSActivatePremiumByCouponInputFieldIdUser), idUser));
		paramEnviar.add(new BasicNameValuePair(this.getString(R.string.textWSActivatePremiumByCouponInputFieldIdCode), idCode));
		paramEnviar.add(new BasicNameValuePair(this.getString(R.string.textWSActivatePremiumByCouponInputFieldCouponPromo), cuponPromo));
		
		
		//-------------------------------------------------------------------------------------------------
		// Lanzamos la Petición al WS
		//-------------------------------------------------------------------------------------------------        	
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		// This call blocks. hacerTordavanPremium is only invoked from doInBackground, off the UI
		// thread.
		comunicacionWS.enviarDatosGet(paramEnviar, url);
		
		// respuesta always ends as one of three marker strings. onPostExecute compares them
		// case-insensitively against the same resources, so the marker texts must differ from each
		// other.
		String respuesta = null;
		
		//-------------------------------------------------------------------------------------------------
		// Ha habido un error de comunicación
		//-------------------------------------------------------------------------------------------------
		if(comunicacionWS.isErrorComunicacion()){
			
			// Constructor utilizado para generar Error Local de Comunicación
			this.errorComunicacion = new ErroresComunicacion(1, this.getString(R.string.textWSErrorCode1));
			// A transport failure is checked before the server-error flag, so it wins when both
			// are set. It uses a locally built error with code 1 rather than server data.
			respuesta = this.getString(R.string.textRespuestaComunicacionErrorComunicacion);
			
		//-------------------------------------------------------------------------------------------------
		// Se ha producido un error en el WebService
		//-------------------------------------------------------------------------------------------------
		}else if(comunicacionWS.isErrorProducidoWS()){
        		
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
            // On a server-side error the error object is built from the JSON the server returned,
            // and onPostExecute shows its message.
            this.errorComunicacion = new ErroresComunicacion(datosServidorJSON, this);
            respuesta = this.getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
			
		//-------------------------------------------------------------------------------------------------
		// Todo ha ido bien (hemos recibido datos del WS)
		//-------------------------------------------------------------------------------------------------
		}else{
            // Obtenemos la respuesta del servidor en formato JSON y sacamos la fecha de caducidad
            JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
            // Even on success the error object is rebuilt from the response, discarding any error
            // from an earlier attempt. The success path never reads it.
            this.errorComunicacion = new ErroresComunicacion(datosServidorJSON, this);
            
            // The success marker is returned even when no expiry date could be read, leaving
            // dateExpiration null.
            this.dateExpiration = this.getDateExpirationRespServidor(datosServidorJSON);
            
            respuesta = this.getString(R.string.textRespuestaComunicacionCorrecto);
		}
		
		return respuesta;
	}
	
	
	/*********************************************************************************************
	 * getDateExpirationRespServidor
	 *********************************************************************************************/
	private Date getDateExpirationRespServidor(JSONObject respServidorJSON){
		
		// Returns null for a null or empty JSON, a missing or JSON-null nested object, a missing
		// or JSON-null date field, or any exception while reading. Otherwise the long is taken as
		// milliseconds since the epoch, as java.util.Date expects.
		Date dateExpiration = null;
		
		if(respServidorJSON != null && respServidorJSON.length() > 0){
        	
			Long dateExpirationWsVoLong = null;
        	
			try{					
    			//Obtenemos los datos de un objeto CodePremiumWsVo y en concreto la date expiration.
				JSONObject codePremiumWsVoJSON = null;
    			// isNull is true both for an absent key and for a JSON null value, so
    			// getJSONObject runs only when a value exists. A value that is not an object
    			// throws, and the catch below handles it.
    			if(respServidorJSON.isNull(this.getString(R.string.textWSActivatePremiumByCouponOutputFieldCodePremiumWsVo)) == false){
    				codePremiumWsVoJSON = respServidorJSON.getJSONObject(this.getString(R.string.textWSActivatePremiumByCouponOutputFieldCodePremiumWsVo));
    			}
        		if(codePremiumWsVoJSON != null){
                	if(codePremiumWsVoJSON.isNull(this.getString(R.string.textWSCodePremiumWsVoFieldDateExpiration)) == false){
                		// org.json getLong also accepts a numeric string such as "1500". A
                		// non-numeric value throws and ends as null through the catch.
                		dateExpirationWsVoLong = codePremiumWsVoJSON.getLong(this.getString(R.string.textWSCodePremiumWsVoFieldDateExpiration));
                    }
                }
        	}catch(Exception e){
        		dateExpirationWsVoLong = null;
        	}

        	// Both null branches keep the result null, so callers see a single "no date" signal.
        	if(dateExpirationWsVoLong != null){
	        	try{
	        		dateExpiration = new Date(dateExpirationWsVoLong.longValue());
				}catch(Exception e){
					dateExpiration = null;
				}
        	}else{
        		dateExpiration = null;
        	}
        	
		}
		
		return dateExpiration;
	}

	
	//*********************************************************************************************
	// onClickButtonDialogoSession
	//*********************************************************************************************
	public void onClickButtonDialogoSession(){
		
		//-------------------------------------------------------------------------------------------
		// Si todo ha ido bien enviamos un OK de vuelta a la Activity anterior, enviándole la
		// nueva fecha de caducidad.
		//-------------------------------------------------------------------------------------------
		// Creamos un Intent para enviar la fecha de caducidad a la Activity de Tarjetas (activity anterior)
		Intent datosIntent = new Intent(this, TarjetaActivity.class);
		// Incluimos el extra de la fecha de caducidad
		datosIntent.putExtra(this.getString(R.string.textParamDateExpiration), this.dateExpiration.getTime());
		// The expiry time goes to the caller as epoch milliseconds. The getTime call on the line
		// above needs dateExpiration to be non-null, so this method is only usable after a
		// response that carried a date.
		setResult(this.getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue), datosIntent);
		this.finish();
	}
		
		
    /*********************************************************************************************
     * Clase AsyncActivarTordavanPremium
     *********************************************************************************************/
    class AsyncActivarTordavanPremium extends AsyncTask<String, String, String> {
    	
    	/**
    	 * These three fields are copied from the params in doInBackground and are not read
    	 * anywhere else.
    	 */
    	String idUser = null;
    	String idCode = null;
    	String cuponPromo = null;
    	/**
    	 * The fragment manager is captured at construction and used on the UI thread both to show
    	 * the progress dialog and to show the result dialog.
    	 */
    	FragmentManager fragmentManager = null;
    	/**
    	 * Kept as a field so that onPostExecute can dismiss the same progress dialog it showed.
    	 */
    	DialogoProggress dialogo = null;
    	
    	/**
    	 * The task is an inner class, so getString and hacerTordavanPremium resolve to the
    	 * enclosing activity.
    	 */
    	public AsyncActivarTordavanPremium(FragmentManager fragmentManager){
    		this.fragmentManager = fragmentManager;
    	}
    	
    	/**********************************************************
         * Antes de empezar en background mostramos un Dialog
         *********************************************************/
        @Override
    	protected void onPreExecute() {
            
        	//-----------------------------------------------------
    		// Dialog de progreso
    		//-----------------------------------------------------
    		dialogo = new DialogoProggress();	
    		// onPreExecute runs on the UI thread before doInBackground, so the progress dialog is
    		// visible for the whole request.
    		dialogo.setDatosDialogo(getString(R.string.textPremiumDialogoHacerPremiumTordavanTitulo), 
    				getString(R.string.textPremiumDialogoHacerPremiumTordavanMensaje));   
    		dialogo.show(fragmentManager,"dialogHacerPremium");
    		
        }

        /**********************************************************
         * Hacemos el Tordavan Premium en segundo plano.
         **********************************************************/
        @Override
        protected String doInBackground(String... params) {
    
        	// The indexes 0, 1 and 2 follow the array built in onDialogEditTextButtonClick. A
        	// shorter array would throw ArrayIndexOutOfBoundsException.
        	this.idUser = params[0];
        	this.idCode = params[1];
        	this.cuponPromo = params[2];
        	
        	// This runs on the worker thread and writes errorComunicacion and dateExpiration on
        	// the activity. AsyncTask makes those writes visible to onPostExecute.
        	String tordavanPremiumRealizado = hacerTordavanPremium(this.idUser, this.idCode, this.cuponPromo);
        	
            return tordavanPremiumRealizado;
        }


        /**********************************************************
         * Después de completar la tarea en segundo plano
         * Muestra los resultados en un Dialog.
         *********************************************************/
        @Override
        protected void onPostExecute(String result) {
            
        	//--------------------------------------------------------------------------
        	// Cerramos el dialogo
        	//--------------------------------------------------------------------------
    		if(this.dialogo != null){
    			// The progress dialog is dismissed before any result dialog is shown under the
    			// same tag.
    			this.dialogo.dismiss();
    		}
        	
    		//--------------------------------------------------------------------------
    		// Ha habido un error de comunicación
    		//--------------------------------------------------------------------------
    		if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion))){
    			
    			// result is always one of the three marker strings from hacerTordavanPremium, so it
    			// is never null here.
    			DialogoAlerta dialogo = new DialogoAlerta();	
    			// Communication failures show fixed resource texts and do not read
    			// errorComunicacion.
    			dialogo.setDatosDialogo(getString(R.string.textHacerTordavanPremiumDialogoErrorComunicacionTitulo), 
    					getString(R.string.textHacerTordavanPremiumDialogoErrorComunicacionMensaje),
    					getString(R.string.textHacerTordavanPremiumDialogoErrorComunicacionBoton));   
    			dialogo.show(fragmentManager,"dialogHacerPremium");
    			
    		//--------------------------------------------------------------------------
    		// Se ha producido un error en el WebService
    		//--------------------------------------------------------------------------
    		}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS))){
    			
    			// errorComunicacion was set by the same call that returned this marker, so its
    			// message belongs to this request.
    			DialogoAlerta dialogo = new DialogoAlerta();	
    			dialogo.setDatosDialogo(getString(R.string.textHacerTordavanPremiumDialogoErrorProducidoWSTitulo), 
    					errorComunicacion.getErrorMessage(),
    					getString(R.string.textHacerTordavanPremiumDialogoErrorProducidoWSBoton));   
    			dialogo.show(fragmentManager,"dialogHacerPremium");
    			
    		//--------------------------------------------------------------------------
    		// Todo ha ido bien y el Tordavan se ha hecho Premium.
    		//--------------------------------------------------------------------------
    		}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto))){
    			
    			// Only this branch leads toward ending the activity with a premium result. The two
    			// error branches leave the screen open so the user can try again.
    			DialogoAccionActivarPremium dialogo = new DialogoAccionActivarPremium();	
    			dialogo.setDatosDialogo(getString(R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoTitulo), 
    											getString(R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoMensaje),
    											getString(R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoBoton));   
    			dialogo.show(fragmentManager,"dialogHacerPremium");
    		}
        }
   }
}
