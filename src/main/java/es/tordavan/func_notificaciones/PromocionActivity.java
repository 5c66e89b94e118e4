/*
 * Displays a promotion or an inbox notification, showing its title, its description, an optional
 * remote image, and a button that opens TarjetaActivity for the related code. Input arrives as
 * intent extras. A CodePromoWsVo promo is shown directly. A UserInboxSearchWsVo is shown at once
 * and then replaced by the full item, which AsyncNotificacion fetches by id; its background result
 * string chooses between an error dialog and MostrarNotificacion. Images load through
 * AsyncRecuperarImagen, which fills imagenPromoRecuperada on the worker thread and applies it in
 * onPostExecute.
 */
package es.tordavan.func_notificaciones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.tordavan.ComunicacionImageManager;
import es.tordavan.ComunicacionWS;
import es.tordavan.R;
import es.tordavan.TarjetaActivity;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.pojos.CodePromoWsVo;
import es.tordavan.pojos.UserInboxItemWsVo;
import es.tordavan.pojos.UserInboxSearchWsVo;

import org.json.JSONObject;

public class PromocionActivity extends FragmentActivity {

	private ProgressBar progressImgPromo;
	
	private ImageView imageViewImgPromo;
	
	/**
	 * Written in AsyncRecuperarImagen.doInBackground and read in its onPostExecute; null there
	 * means the download failed.
	 */
	private Drawable imagenPromoRecuperada = null;
	
	private TextView textViewTituloPromo;
	private TextView textViewDescripcionPromo;
	
	private Button buttonCodeTordavan;
	
	private View viewImgPromo;
	
	private CodePromoWsVo promo = null;
	/**
	 * Taken from the extras; when present, its id is returned to the caller and used to fetch the
	 * full item.
	 */
	private UserInboxSearchWsVo userInboxItemSearch = null;
	/**
	 * Filled by recuperarNotificacion only on a correct response whose body parses; otherwise it
	 * stays null.
	 */
	private UserInboxItemWsVo userInboxItemRespServ = null;
	/**
	 * Replaced on every path of recuperarNotificacion; the WS error dialog reads its message.
	 */
	private ErroresComunicacion errorComunicacion = null;
	
	/**
	 * Held without a leading '&'; click listeners read this field when tapped, so a later
	 * reassignment changes the code they send.
	 */
	private String codeTordavan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.promocion_layout);
        
        buttonCodeTordavan = (Button)findViewById(R.id.idButtonPromocionCodeTordavan);
        textViewTituloPromo = (TextView)findViewById(R.id.idTextPromocionTitulo);
        textViewDescripcionPromo = (TextView)findViewById(R.id.idTextPromocionDescripcion);
        viewImgPromo = findViewById(R.id.idViewImagenPromo);
        imageViewImgPromo = (ImageView)findViewById(R.id.idImagenPromo);
        progressImgPromo = (ProgressBar)findViewById(R.id.idProgressBarImagenPromo);
        
        Bundle datos = this.getIntent().getExtras();
		if(datos != null){
			promo = datos.getParcelable(getString(R.string.textParamPromo));
			codeTordavan = datos.getString(getString(R.string.textParamCodeTordavan));
			// El código puede venir precedido de '&'
			if (codeTordavan != null){
				// Only one leading '&' is removed: "&ABC" becomes "ABC", while "&&ABC" becomes
				// "&ABC".
				if (codeTordavan.startsWith("&")){
					codeTordavan = codeTordavan.substring(1);
				}
			}
			userInboxItemSearch = datos.getParcelable(getString(R.string.textParamUserInboxSearch));
		}
		if (promo != null){
			if (promo.getLogoUrl() != null){
				// The logo path is relative; recuperarImagenPromo adds the base URL and a size
				// suffix.
				new AsyncRecuperarImagen().execute(""+promo.getLogoUrl());
			}else{
				viewImgPromo.setVisibility(View.GONE);
			}
			
			textViewTituloPromo.setText(promo.getTitle());
			textViewDescripcionPromo.setText(promo.getDescription());
			
			// Without a code, the button keeps its layout text and has no listener.
			if (codeTordavan != null){
				String textoBoton = getString(R.string.textPromocionIrAlTordavan) + codeTordavan;
				buttonCodeTordavan.setText(textoBoton);
				buttonCodeTordavan.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intentTarjeta = new Intent(PromocionActivity.this, TarjetaActivity.class);
						intentTarjeta.putExtra(PromocionActivity.this.getString(R.string.textTarjeteroExtrasIntentNameCodeTordavan), codeTordavan);
						intentTarjeta.putExtra(PromocionActivity.this.getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
						// The request code comes from resources; onActivityResult handles what
						// TarjetaActivity returns.
						PromocionActivity.this.startActivityForResult(intentTarjeta, PromocionActivity.this.getResources().getInteger(R.integer.requestCode));
					}
				});
			}
		}
		// If both extras are present, this block runs second and overwrites the title, the
		// description and codeTordavan.
		if (userInboxItemSearch != null){
			
			// The result is set up front, so the caller gets the inbox id on a normal finish
			// unless onActivityResult replaces it.
			Intent intent = new Intent();
	        intent.putExtra(getString(R.string.textParamUserInboxSearch), userInboxItemSearch.getIdInbox());
	        setResult(Activity.RESULT_OK, intent);

			Log.i("UserInboItemSearch", "*** userInboxItemSearch = " + userInboxItemSearch);
			Log.i("UserInboItemSearch", "*** userInboxItemSearch id = " + userInboxItemSearch.getIdInbox());
			textViewTituloPromo.setText(userInboxItemSearch.getTitle());
			textViewDescripcionPromo.setText(userInboxItemSearch.getDescription());
			// The button target becomes the notification's sender, stripped of '&' just like the
			// extra above.
			codeTordavan = userInboxItemSearch.getSender();
			if (codeTordavan != null){
				if (codeTordavan.startsWith("&")){
					codeTordavan = codeTordavan.substring(1);
				}
			}
			if (codeTordavan != null){
				String textoBoton = getString(R.string.textPromocionIrAlTordavan) + codeTordavan;
				buttonCodeTordavan.setText(textoBoton);
				buttonCodeTordavan.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intentTarjeta = new Intent(PromocionActivity.this, TarjetaActivity.class);
						intentTarjeta.putExtra(PromocionActivity.this.getString(R.string.textTarjeteroExtrasIntentNameCodeTordavan), codeTordavan);
						intentTarjeta.putExtra(PromocionActivity.this.getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
						PromocionActivity.this.startActivityForResult(intentTarjeta, PromocionActivity.this.getResources().getInteger(R.integer.requestCode));
					}
				});
			}
			// The full item is fetched in the background; on success MostrarNotificacion redraws
			// the screen with the server copy.
			new AsyncNotificacion(getSupportFragmentManager()).execute(""+userInboxItemSearch.getIdInbox());

		}

	}
	
	
	@Override
	public void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Passes the close code back to this activity's caller and finishes, so a stack of screens
		// closes together; other result codes are ignored.
		if (resultCode == PromocionActivity.this.getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			
			PromocionActivity.this.setResult(PromocionActivity.this.getResources().getInteger(R.integer.resultCodeCerrarActivity));
			PromocionActivity.this.finish();
		}
	}
	
	/**
	 * Runs on the UI thread from AsyncNotificacion.onPostExecute. A null item, which means the
	 * response could not be parsed, leaves the search data on screen. The button still uses
	 * codeTordavan taken from the sender, not from the server item.
	 */
	private void MostrarNotificacion(){
		if (userInboxItemRespServ == null){
			return;
		}
		if (userInboxItemRespServ.getLogoUrl() != null){
			new AsyncRecuperarImagen().execute(""+userInboxItemRespServ.getLogoUrl());
		}else{
			viewImgPromo.setVisibility(View.GONE);
		}
		textViewTituloPromo.setText(userInboxItemRespServ.getTitle());
		textViewDescripcionPromo.setText(userInboxItemRespServ.getDescription());
		
		if (codeTordavan != null){
			String textoBoton = getString(R.string.textPromocionIrAlTordavan) + codeTordavan;
			buttonCodeTordavan.setText(textoBoton);
			buttonCodeTordavan.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intentTarjeta = new Intent(PromocionActivity.this, TarjetaActivity.class);
					intentTarjeta.putExtra(PromocionActivity.this.getString(R.string.textTarjeteroExtrasIntentNameCodeTordavan), codeTordavan);
					intentTarjeta.putExtra(PromocionActivity.this.getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
					PromocionActivity.this.startActivityForResult(intentTarjeta, PromocionActivity.this.getResources().getInteger(R.integer.requestCode));
				}
			});
		}
		
	}
	
    /**
     * Called on the AsyncNotificacion worker thread. The URL is the base plus "/" plus the id, so
     * id "42" gives base + "/42". The method returns one of three resource strings that
     * onPostExecute compares, and it sets errorComunicacion and userInboxItemRespServ as side
     * effects.
     */
    private String recuperarNotificacion(String idNotificacion){
		
		String respuesta;
		
		String url = getString(R.string.textWSLoadInboxItemByIdUrl);
		url = url + "/" + idNotificacion;
		

		ComunicacionWS comunicacionWS = new ComunicacionWS();
		
		comunicacionWS.enviarDatosGet(url);

		// A transport failure has no server JSON, so a fixed error with code 1 is built.
		if (comunicacionWS.isErrorComunicacion()){
			errorComunicacion = new ErroresComunicacion(1, getString(R.string.textWSErrorCode1));
			respuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);			
		}else{
			// The server answered with an error, and its message is read from the returned JSON.
			if(comunicacionWS.isErrorProducidoWS()){
				JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
				errorComunicacion =  new ErroresComunicacion(datosServidorJSON, PromocionActivity.this);
				
				respuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
			}else{
				JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
				errorComunicacion =  new ErroresComunicacion(datosServidorJSON, PromocionActivity.this);
				// The call succeeded, but parsing can still give null, which MostrarNotificacion
				// checks for.
				userInboxItemRespServ = getUserInboxItemRespServ(datosServidorJSON);
				respuesta = getString(R.string.textRespuestaComunicacionCorrecto);
			}
		}
		
        return respuesta;
	}

    /**
     * Called from a worker thread. The full URL is base + path + big-image suffix, and a null
     * drawable from ComunicacionImageManager signals failure.
     */
    public Drawable recuperarImagenPromo(String urlImagen){
    	String urlPrefijoBase = getString(R.string.textComunicacionWSDirBase);
		String urlSufijo = getString(R.string.textWSSufijoImagenPromoBig);
	
		String url = urlPrefijoBase + urlImagen + urlSufijo;
		Drawable returnDrawable = ComunicacionImageManager.getDrawable(url);

		return returnDrawable;
    }

	/**
	 * Returns null for a null or empty JSON object, for a missing or JSON-null item field, or for
	 * any exception while reading or building the item, so callers never see an exception from it.
	 */
	private UserInboxItemWsVo getUserInboxItemRespServ(JSONObject respServidorJSON){
		UserInboxItemWsVo userInboxItemWsVo = null;
		
		if (respServidorJSON != null && respServidorJSON.length() > 0){

			JSONObject userInboxItemWsVoJSON = null;

			try{
				if (!respServidorJSON.isNull(getString(R.string.textWSLoadInboxItemByIdOutputFieldUserInboxItemWsVo))){
					userInboxItemWsVoJSON = respServidorJSON.getJSONObject(getString(R.string.textWSLoadInboxItemByIdOutputFieldUserInboxItemWsVo));
				}else{
					userInboxItemWsVoJSON = null;	
				}
			}catch(Exception ex){
				userInboxItemWsVoJSON = null;
			}
			
			if (userInboxItemWsVoJSON != null){
				try{
					userInboxItemWsVo = new UserInboxItemWsVo(userInboxItemWsVoJSON, PromocionActivity.this);

				}catch(Exception ex){
					userInboxItemWsVo = null;
				}
			}else{
				userInboxItemWsVo = null;	
			}
		}
		
			
		return userInboxItemWsVo;
	}


    /**
     * Fetches the notification off the UI thread and turns the outcome into a dialog or a redraw.
     */
    class AsyncNotificacion extends AsyncTask<String, String, String> {

    	String idPromo;
    	/**
    	 * Used to show the error dialogs from onPostExecute.
    	 */
    	FragmentManager fragmentManager = null;

    	public AsyncNotificacion(FragmentManager fragmentManager){
    		this.fragmentManager = fragmentManager;
    	}

    	@Override
    	protected void onPreExecute() {
    	}

    	@Override
    	protected String doInBackground(String... params) {
    		idPromo = params[0];

    		String notificacionRecuperada = recuperarNotificacion(idPromo);

    		return notificacionRecuperada;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		// The result is compared case-insensitively against the same resource strings
    		// recuperarNotificacion returns; a result matching none of them does nothing.
    		if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion))){
    			DialogoAlerta dialogo = new DialogoAlerta();
        		dialogo.setDatosDialogo(PromocionActivity.this.getString(R.string.textPromocionDialogoErrorComunicacionTitulo), 
        				PromocionActivity.this.getString(R.string.textPromocionDialogoErrorComunicacionMensaje), 
        				PromocionActivity.this.getString(R.string.textPromocionDialogoErrorComunicacionBoton));
        		// commitAllowingStateLoss lets the dialog be added even if the task ends after the
        		// activity state is saved; the dialog may then be lost on restore.
        		fragmentManager.beginTransaction().add(dialogo, "dialogNotificacion").commitAllowingStateLoss(); 
    		}else if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS))){
    			DialogoAlerta dialogo = new DialogoAlerta();
        		dialogo.setDatosDialogo(PromocionActivity.this.getString(R.string.textPromocionDialogoErrorProducidoWSTitulo), 
        				PromocionActivity.this.errorComunicacion.getErrorMessage(), 
        				PromocionActivity.this.getString(R.string.textPromocionDialogoErrorProducidoWSBoton));
        		fragmentManager.beginTransaction().add(dialogo, "dialogNotificacion").commitAllowingStateLoss(); 
    		}else if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto))){
        		PromocionActivity.this.MostrarNotificacion();
    		}
    	}

    }

	/**
	 * Downloads an image while the progress bar is shown, then displays it.
	 */
	class AsyncRecuperarImagen extends AsyncTask<String, String, String> {
		
		String urlImagenEmpresa;
		String urlImagen;
		
		@Override
		protected void onPreExecute() {
			// The image view is hidden while loading so the spinner takes its place.
			imageViewImgPromo.setVisibility(View.GONE);
			progressImgPromo.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			urlImagen = params[0];
			
			imagenPromoRecuperada = recuperarImagenPromo(urlImagen);
			// Status strings connect doInBackground to onPostExecute; only the exact "imagen
			// recuperada" text, ignoring case, shows the image.
			String imagenRecuperada = "imagen NO recuperada";
			if (imagenPromoRecuperada != null){
				imagenRecuperada = "imagen recuperada";
			}
			return imagenRecuperada;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (result.equalsIgnoreCase("imagen recuperada")){
				
				imageViewImgPromo.setImageDrawable(imagenPromoRecuperada);
				imageViewImgPromo.setVisibility(View.VISIBLE);
				
			}
			// The spinner is hidden in both outcomes; on failure the image view stays hidden while
			// its container, viewImgPromo, stays visible.
			progressImgPromo.setVisibility(View.GONE);
		}
	}
}
