package es.tordavan.func_premium;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.tordavan.ComunicacionImageManager;
import es.tordavan.ComunicacionWS;
import es.tordavan.R;
import es.tordavan.TarjetaActivity;
import es.tordavan.dialog.DialogTextEdit;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.dialog.DialogoProggress;
import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.opciones.OpcionesPreferenceActivity;
import es.tordavan.pojos.CodePromoWsVo;
import es.tordavan.pojos.CodeWsVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Shows the premium validity and the promotion of the code received in the intent. It lets the
 * user extend premium by coupon or by payment, or expire the promo, and reports the combined
 * outcome to the caller through setResult.
 */
public class DatosPremiumActivity extends FragmentActivity implements View.OnClickListener, DialogTextEdit.InterfaceDialogListener {
	
	private View viewImgPromo = null;
	private ProgressBar progressImgPromo = null;
	private ImageView imageViewImgPromo = null;
	private TextView textViewCodeTordavan = null;
	private TextView textViewTituloPromo = null;
	private TextView textViewDescripcionPromo = null;
	private TextView textViewEstadoPromo = null;
	private TextView textViewValidezPremium = null;
	private Button botonExpirar = null;
	private Button botonExtenderPremiumByCupon = null;
	private Button botonExtenderPremiumByPago = null;
	
	private CodeWsVo datosTordavan = null;
	private CodePromoWsVo datosPromo = null;
	private Long idTordavan = null;
	private String codeTordavan = null;
	private String cuponPromo = null;
	private String idUser = null;
	private Drawable imagenPromoRecuperada = null;
	private ErroresComunicacion errorComunicacion = null;
	
	private Date dateExpiration = null;
	/**
	 * Both flags only go from false to true and are never reset while this screen lives. Each
	 * later setResult replaces the earlier one. So the caller gets one code that covers everything
	 * done here: premium extended only, promo expired only, or both.
	 */
	private Boolean expirarPromo = false;
	private Boolean extenderPremium = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datos_premium_layout);
		
		this.textViewCodeTordavan = (TextView) findViewById(R.id.idTextDatosPremiumCodeTordavan);
		this.viewImgPromo = findViewById(R.id.idViewDatosPremiumImagenPromo);
		this.imageViewImgPromo = (ImageView) findViewById(R.id.idImagenDatosPremiumImagenPromo);
		this.progressImgPromo = (ProgressBar) findViewById(R.id.idProgressBarDatosPremiumImagenPromo);
		this.textViewTituloPromo = (TextView) findViewById(R.id.idTextDatosPremiumTituloPromo);
		this.textViewDescripcionPromo = (TextView) findViewById(R.id.idTextDatosPremiumDescripcionPromo);
		this.textViewEstadoPromo = (TextView) findViewById(R.id.idTextDatosPremiumEstadoPromo);
		this.textViewValidezPremium = (TextView) findViewById(R.id.idTextDatosPremiumValidez);
		this.botonExpirar = (Button) findViewById(R.id.idButtonDatosPremiumExpirar);
		this.botonExtenderPremiumByCupon = (Button) findViewById(R.id.idBotonDatosPremiumExtenderByCode);
		this.botonExtenderPremiumByPago = (Button) findViewById(R.id.idBotonDatosPremiumExtenderByPago);
		
		//Recuperar datos del Bundle del intent
		Bundle datos = this.getIntent().getExtras();
		// Without extras datosTordavan stays null. The screen then shows the no-promotion text, and
		// idTordavan and codeTordavan stay null.
		if(datos!=null){
			this.datosTordavan = (CodeWsVo) datos.getParcelable(getString(R.string.textParamTordavan));
		}
		OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		this.idUser = opcionesPref.getIdUser(DatosPremiumActivity.this);
		
		if(this.datosTordavan!=null){
			this.codeTordavan = this.datosTordavan.getCode();
			this.idTordavan = this.datosTordavan.getIdCode();
			
			//Si el codigo empieza por '&', se quita del codigo guardado y se muestra con el '&' delante.
			if((this.codeTordavan!=null) && (this.codeTordavan.startsWith("&"))){
				// The stored code keeps no leading '&', and the '&' is added back only for
				// display. Any other code is shown as received.
				this.codeTordavan=this.codeTordavan.substring(1);
				this.textViewCodeTordavan.setText("&"+this.codeTordavan);
			}else{
				this.textViewCodeTordavan.setText(this.codeTordavan);
			}
			
			//Actualizar fecha expiracion premium.
			this.dateExpiration = this.datosTordavan.getDateExpiration();
			if(this.dateExpiration != null){
				// A new formatter on each use. It formats in the device's default time zone and
				// locale, so the day shown can differ from the server's day.
				SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
				this.textViewValidezPremium.setText(getString(R.string.textPremiumMensajeValidez)+" "+formateador.format(this.dateExpiration)); 
			}
		}
			
		//Controlar si tiene o no promociones
		this.datosPromo = (this.datosTordavan!=null) ? this.datosTordavan.getPromoWsVo() : null;
		// With no promo, the title shows the no-promotion text and the description, status and
		// expire button are hidden. Only the two extend buttons stay usable.
		if(this.datosPromo!=null){
			//Comprobar si la promocion tiene imagen.
			if(this.datosPromo.getLogoUrl()!=null){
				//recuperar la imagen del servidor.
				new AsyncRecuperarImagen().execute(this.datosPromo.getLogoUrl()+"");
			}else{
				//Si el objeto promoWs ya dice que no tiene imagen, se oculta.
				this.viewImgPromo.setVisibility(View.GONE);
			}
			
			this.textViewTituloPromo.setText(this.datosPromo.getTitle());
			this.textViewDescripcionPromo.setText(this.datosPromo.getDescription());
			String estado = this.datosPromo.getStatusPromo();
			// The status is compared case-insensitively with the enabled value. A null or any
			// other status counts as disabled, and the expire button is hidden.
			if((estado!=null) && (estado.equalsIgnoreCase(getString(R.string.textWSCodePromoWsVoValueStatusPromoEnable)))){
				this.textViewEstadoPromo.setText(getString(R.string.textPremiumEtiquetaEstadoPromocionActiva));
			}else{
				this.textViewEstadoPromo.setText(getString(R.string.textPremiumEtiquetaEstadoPromocionDesactiva));
				this.botonExpirar.setVisibility(View.GONE);
			}
			
		}else{
			this.textViewTituloPromo.setText(getString(R.string.textPremiumEtiquetaNoExistePromocion));
			this.textViewDescripcionPromo.setVisibility(View.GONE);
			this.textViewEstadoPromo.setVisibility(View.GONE);
			this.botonExpirar.setVisibility(View.GONE);
		}
		
		this.botonExpirar.setOnClickListener(this);
		this.botonExtenderPremiumByCupon.setOnClickListener(this);
		this.botonExtenderPremiumByPago.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// finish() does not return from this method. The payment check below still runs, and
		// matches only if the result code is the premium one.
		if(resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
		//Si he vuelto de extender la validez premium con una tarejta.
		if((requestCode == getResources().getInteger(R.integer.requestCodePagarPremium)) && 
											(resultCode == getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue)) ){
			// getLongExtra returns -1 when the extra is absent. Any value that is not positive
			// clears the date, so neither the result nor the label gets one.
			Long dateExpirationWsVoLong = data.getLongExtra(getString(R.string.textParamDateExpiration), -1);
			if((dateExpirationWsVoLong!=null) && (dateExpirationWsVoLong>0)){
				try{
					this.dateExpiration = new Date(dateExpirationWsVoLong);
				}catch(Exception e){
					this.dateExpiration = null;
				}
			}else{
				this.dateExpiration = null;
			}
			
			//Actualizar valor "this.extenderPremium"
			this.extenderPremium = true;
				
			// Same result choice as the coupon path in AsyncActivarTordavanPremium. Change both
			// together, or the caller gets different codes for the same outcome.
			if(this.expirarPromo){
				//El valor "this.expirarPromo"==true, de modo que he extendido premium y tmb he expirado promo.
				Intent datosIntent = new Intent(DatosPremiumActivity.this, TarjetaActivity.class);
				if(this.dateExpiration != null)
					datosIntent.putExtra(getString(R.string.textParamDateExpiration), this.dateExpiration.getTime());
				setResult(getResources().getInteger(R.integer.resultCodeTordavanPremiumYPromoExpiradaTrue), datosIntent);
			}else{
				//El valor "this.expirarPromo"==false, de modo que solo he extendido la validez premium.
				Intent datosIntent = new Intent(DatosPremiumActivity.this, TarjetaActivity.class);
				if(this.dateExpiration != null)
					datosIntent.putExtra(getString(R.string.textParamDateExpiration), this.dateExpiration.getTime());
				setResult(getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue), datosIntent);
			}
			//Actualizar interfaz de usuario
			if(this.dateExpiration != null){
				SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
				this.textViewValidezPremium.setText(getString(R.string.textPremiumMensajeValidez)+" "+formateador.format(this.dateExpiration)); 
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.idBotonDatosPremiumExtenderByCode){
			//Crear dialogo mostrando el "DialogoTextEdit"
			DialogTextEdit dialogo = new DialogTextEdit();
			dialogo.setDatosDialogo(getString(R.string.textPremiumDialogoIntroduceCodigoTituloExtender), getString(R.string.textPremiumDialogoIntroduceCodigoMensaje), getString(R.string.textPremiumDialogoIntroduceCodigoBotonPositivo), getString(R.string.textPremiumDialogoIntroduceCodigoBotonNegativo));
			// The entered coupon arrives in onDialogEditTextButtonClick.
			dialogo.show(getSupportFragmentManager(), "dialogHacerPremium");
			//La respuesta se recibe en "onDialogEditTextButtonClick(DialogFragment dialog, String text)"
			
		}else if(v.getId() == R.id.idBotonDatosPremiumExtenderByPago){
			//Abrir proceso de pago de premium
			Intent intent = new Intent(this, PagarTordavanPremiumActivity.class);
			intent.putExtra(getString(R.string.textParamIdCode), this.idTordavan);
			this.startActivityForResult(intent, getResources().getInteger(R.integer.requestCodePagarPremium));
			
		}else if (v.getId() == R.id.idButtonDatosPremiumExpirar){
			//Expirar la promo en el servidor
			new AsyncExpirarPromo(getSupportFragmentManager(), this.idTordavan, this.idUser).execute();
			
		}
	}

	/**
	 * Recibe el cupon premium introducido por el usuario en el dialogo.
	 */
	@Override
	public void onDialogEditTextButtonClick(DialogFragment dialog, String text) {
		cuponPromo = text;
		//Llamar a hacer tordavan premium
		new AsyncActivarTordavanPremium(getSupportFragmentManager()).execute(this.idUser+"", this.idTordavan+"", this.cuponPromo);
	}
	
	/**
	 * Tordavan Premium
	 * Pretende hacer el código "idCode" premium mediante la indicación del cupon promocional
	 * @param idUser			id del usuario activo (almacenado en las preferencias)
	 * @param idCode			id del codigo "CodeWsVo", que se desea hacer premium
	 * @param couponCode		cupon premium que pone el usuario, para extender la validez
	 * @return texto de respuesta: error comunicacion, error producido WS o correcto
	 */
	private String hacerTordavanPremium(String idUser, String idCode, String couponCode){
		// Runs on the AsyncTask background thread. It writes errorComunicacion and dateExpiration,
		// which onPostExecute reads on the UI thread. AsyncTask makes writes in doInBackground
		// visible to onPostExecute, so those reads must stay in onPostExecute.
		String url = getString(R.string.textWSActivatePremiumByCouponUrl);
		String respuesta = "";
		//Parametros de enviado.
		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();
		//idUser
	    paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSActivatePremiumByCouponInputFieldIdUser), idUser));
	    //idCode
	    paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSActivatePremiumByCouponInputFieldIdCode), idCode));
	    //couponCode
	    paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSActivatePremiumByCouponInputFieldCouponPromo), couponCode));
	    //Conectar
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(paramEnviar, url);
		
		//Procesar errores
		if(comunicacionWS.isErrorComunicacion()){
			//Mostrar dialogo de "error comunicacion"
			this.errorComunicacion = new ErroresComunicacion(1, getString(R.string.textWSErrorCode1));
			respuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);
		}else if(comunicacionWS.isErrorProducidoWS()){
			//Mostrar dialogo de "error producido WS"
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			this.errorComunicacion = new ErroresComunicacion(datosServidorJSON, DatosPremiumActivity.this);
			respuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
		}else{
			//Correcto
			//Recuperar respuesta JSON y devolver retorno
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			this.errorComunicacion = new ErroresComunicacion(datosServidorJSON, DatosPremiumActivity.this);
			//Recuperar valor dateExpiration
			this.dateExpiration = getDateExpirationRespServidor(datosServidorJSON);
			respuesta = getString(R.string.textRespuestaComunicacionCorrecto);
		}
		
		return respuesta;
	}
	
	/**
	 * Busca en el JSONObject de entrada el campo que contenga la fecha dateExpiration y la devuelve.
	 * @param respServidorJSON	JSONObject a buscar el campo dateExpiration
	 * @return dateExpiration		null si no lo encuentra
	 */
	private Date getDateExpirationRespServidor( JSONObject respServidorJSON){
		// The date is nested one level down, inside the premium object of the response. It is read
		// as milliseconds since the epoch, as Date(long) expects; for example 0 gives midnight of
		// 1 January 1970 UTC. A missing field, a missing object, an empty JSON or any parse
		// exception all give null.
		Date dateExpiration = null;
		if((respServidorJSON!=null) && (respServidorJSON.length()>0)){
			try{
				//Recuperar CodePremiumWsVo
				Long dateExpirationWsVoLong = null;
				JSONObject codePremiumWsVoJSON = null;
				if(!respServidorJSON.isNull(getString(R.string.textWSActivatePremiumByCouponOutputFieldCodePremiumWsVo)))
					codePremiumWsVoJSON = respServidorJSON.getJSONObject(getString(R.string.textWSActivatePremiumByCouponOutputFieldCodePremiumWsVo));
				//Recuperar dateExpiration
				if(codePremiumWsVoJSON!=null){
					if(!codePremiumWsVoJSON.isNull(getString(R.string.textWSCodePremiumWsVoFieldDateExpiration)))
						dateExpirationWsVoLong = codePremiumWsVoJSON.getLong(getString(R.string.textWSCodePremiumWsVoFieldDateExpiration));
				}
				//transformar en Date
				if((dateExpirationWsVoLong!=null)){
					try{
						dateExpiration = new Date(dateExpirationWsVoLong);
					}catch(Exception e){}
				}else{
					dateExpiration = null;
				}
				
			}catch(Exception e){}//No se ha podido leer el JSON o hacer el resto de operaciones, devolvere valor null
		}
			
		return dateExpiration;
	}
	
	class AsyncActivarTordavanPremium extends AsyncTask<String, String, String>{
		String idUser;
		String idCode;
		String cuponPromo;
		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		public AsyncActivarTordavanPremium(FragmentManager fragmentManager){
			this.fragmentManager = fragmentManager;
		}
		@Override
		protected void onPreExecute() {
			//mostrar dialogo "Enviando..."
			dialogo = new DialogoProggress();
			dialogo.setDatosDialogo(getString(R.string.textExtenderPremiumDialogoExtenderPremiumTordavanTitulo), getString(R.string.textExtenderPremiumDialogoExtenderPremiumTordavanMensaje));
			// The progress dialog and the alert that follows share the same tag.
			dialogo.show(this.fragmentManager, "dialogExtenderPremium");
		}
		@Override
		protected String doInBackground(String... params) {
			this.idUser = params[0];
			this.idCode = params[1];
			this.cuponPromo = params[2];
			//comunicar con WS
			String tordavanPremiumRealizado = hacerTordavanPremium(this.idUser, this.idCode, this.cuponPromo);
			return tordavanPremiumRealizado;
		}
		@Override
		protected void onPostExecute(String result) {
			// Cerrar dialogo "Enviando..."
			if(dialogo != null)
				dialogo.dismiss();
			//Mostrar respuesta del servidor/errores
			if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion))){
				DialogoAlerta dialogo = new DialogoAlerta();
				dialogo.setDatosDialogo(getString(R.string.textExtenderPremiumDialogoErrorComunicacionTitulo), getString(R.string.textExtenderPremiumDialogoErrorComunicacionMensaje),getString(R.string.textExtenderPremiumDialogoErrorComunicacionBoton));
				dialogo.show(this.fragmentManager, "dialogExtenderPremium");
			}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS))){
				DialogoAlerta dialogo = new DialogoAlerta();
				// errorComunicacion was set in the background by hacerTordavanPremium, from the
				// server's error JSON.
				dialogo.setDatosDialogo(getString(R.string.textExtenderPremiumDialogoErrorProducidoWSTitulo), errorComunicacion.getErrorMessage(), getString(R.string.textExtenderPremiumDialogoErrorProducidoWSBoton));
				dialogo.show(this.fragmentManager, "dialogExtenderPremium");
			}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto))){
				DialogoAlerta dialogo = new DialogoAlerta();
				dialogo.setDatosDialogo(getString(R.string.textExtenderPremiumDialogoExtenderPremiumCorrectoTitulo), getString(R.string.textExtenderPremiumDialogoExtenderPremiumCorrectoMensaje),getString(R.string.textExtenderPremiumDialogoExtenderPremiumCorrectoBoton));
				dialogo.show(this.fragmentManager, "dialogExtenderPremium");
				
				//Actualizar valor "this.extenderPremium"
				extenderPremium = true;
				//Devolver resultado a la actividad llamante
				if(expirarPromo){
					//El valor "this.expirarPromo"==true, de modo que he extendido premium y tmb he expirado promo.
					Intent datosIntent = new Intent(DatosPremiumActivity.this, TarjetaActivity.class);
					if(dateExpiration != null)
						datosIntent.putExtra(getString(R.string.textParamDateExpiration), dateExpiration.getTime());
					setResult(getResources().getInteger(R.integer.resultCodeTordavanPremiumYPromoExpiradaTrue), datosIntent);
				}else{
					//El valor "this.expirarPromo"==false, de modo que solo he extendido la validez premium.
					Intent datosIntent = new Intent(DatosPremiumActivity.this, TarjetaActivity.class);
					if(dateExpiration != null)
						datosIntent.putExtra(getString(R.string.textParamDateExpiration), dateExpiration.getTime());
					setResult(getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue), datosIntent);
				}
				//Actualizar interfaz de usuario
				if(dateExpiration != null){
					SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
					textViewValidezPremium.setText(getString(R.string.textPremiumMensajeValidez)+" "+formateador.format(dateExpiration)); 
				}
			}
			
		}
		
	}

	/**
	 * Tordavan Expirar Promoción.
	 * Pretende expirar la promoción incluida en el "CodeWsVo" recibido por "idCode"
	 * 
	 * @param idUser			"idUser" del usuario actual
	 * @param idCode			"idCode" de la promoción a expirar
	 * @return texto de respuesta: error comunicacion, error producido WS o correcto
	 */
	private String expirarPromo(String idUser, Long idCode){
		String url = getString(R.string.textWSDisablePromoUrl);
		String respuesta = "";
		
		//Parametros de enviado.
		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();
	    //idCode
	    paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSDisablePromoInputFieldIdCode), idCode + ""));
	    //idUser
	    paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSDisablePromoInputFieldIdUser), idUser));
	        
	    //Conectar
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(paramEnviar, url);
		
		//Procesar errores
		if(comunicacionWS.isErrorComunicacion()){
			//Mostrar dialogo de "error comunicacion"
			this.errorComunicacion = new ErroresComunicacion(1, getString(R.string.textWSErrorCode1));
			respuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);
		}else if(comunicacionWS.isErrorProducidoWS()){
			//Mostrar dialogo de "error producido WS"
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			this.errorComunicacion = new ErroresComunicacion(datosServidorJSON, DatosPremiumActivity.this);
			respuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
		}else{
			//Correcto
			//Recuperar respuesta JSON y devolver retorno
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			this.errorComunicacion = new ErroresComunicacion(datosServidorJSON, DatosPremiumActivity.this);
			respuesta = getString(R.string.textRespuestaComunicacionCorrecto);
		}
		
		return respuesta;
	}
	
	/**
	 * The ids come through the constructor, so execute() is called with no arguments and params
	 * goes unused.
	 */
	class AsyncExpirarPromo extends AsyncTask<String, String, String>{
		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		Long idCode;
		String idUser;
		public AsyncExpirarPromo(FragmentManager fragmentManager, Long idCode, String idUser){
			this.fragmentManager = fragmentManager;
			this.idCode = idCode;
			this.idUser = idUser;
		}
		@Override
		protected void onPreExecute() {
			//mostrar dialogo "Enviando..."
			dialogo = new DialogoProggress();
			dialogo.setDatosDialogo(getString(R.string.textExpirarPromoDialogoExpirarPromoEnviarTitulo), getString(R.string.textExpirarPromoDialogoExpirarPromoEnviarMensaje));
			dialogo.show(fragmentManager, "dialogExpirarPromo");
		}
		@Override
		protected String doInBackground(String... params) {
			//Comunicar con WS
			String promoRealizada = expirarPromo(this.idUser, this.idCode);
			return promoRealizada;
		}
		@Override
		protected void onPostExecute(String result) {
			// Cerrar dialogo "Enviando..."
			if(dialogo != null)
				dialogo.dismiss();
			//Mostrar respuesta del servidor/errores
			if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion))){
				DialogoAlerta dialogo = new DialogoAlerta();
				dialogo.setDatosDialogo(getString(R.string.textExpirarPromoDialogoErrorComunicacionTitulo), getString(R.string.textExpirarPromoDialogoErrorComunicacionMensaje),getString(R.string.textExpirarPromoDialogoErrorComunicacionBoton));
				dialogo.show(this.fragmentManager, "dialogExpirarPromo");
			}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS))){
				DialogoAlerta dialogo = new DialogoAlerta();
				// The message comes from the errorComunicacion that expirarPromo built from the
				// server's error JSON.
				dialogo.setDatosDialogo(getString(R.string.textExpirarPromoDialogoErrorProducidoWSTitulo), errorComunicacion.getErrorMessage(), getString(R.string.textExpirarPromoDialogoErrorProducidoWSBoton));
				dialogo.show(this.fragmentManager, "dialogExpirarPromo");
			}else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto))){
				DialogoAlerta dialogo = new DialogoAlerta();
				dialogo.setDatosDialogo(getString(R.string.textExpirarPromoDialogoExpirarPromoCorrectoTitulo), getString(R.string.textExpirarPromoDialogoExpirarPromoCorrectoMensaje),getString(R.string.textExpirarPromoDialogoExpirarPromoCorrectoBoton));
				dialogo.show(this.fragmentManager, "dialogExpirarPromo");
				
				//Actualizar valor "this.expirarPromo"
				expirarPromo = true;
				//Devolver resultado a la actividad llamante
				if(extenderPremium){
					//El valor "this.extenderPremium"==true, de modo que he extendido premium y tmb he expirado promo.
					Intent datosIntent = new Intent(DatosPremiumActivity.this, TarjetaActivity.class);
					if(dateExpiration != null)
						datosIntent.putExtra(getString(R.string.textParamDateExpiration), dateExpiration.getTime());
					setResult(getResources().getInteger(R.integer.resultCodeTordavanPremiumYPromoExpiradaTrue), datosIntent);
				}else{
					// Promo expired alone carries no data, since no date changed.
					setResult(getResources().getInteger(R.integer.resultCodePromoExpiradaTrue));
				}
				//Actualizar interfaz de usuario
				textViewEstadoPromo.setText(getString(R.string.textPremiumEtiquetaEstadoPromocionDesactiva));
				botonExpirar.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	class AsyncRecuperarImagen extends AsyncTask<String, String, String>{
		String urlImagen;
		String urlImagenEmpresa;

		@Override
		protected void onPreExecute() {
			//Barra de Proccsing
			imageViewImgPromo.setVisibility(View.GONE);
			progressImgPromo.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {
			// Writes the activity field imagenPromoRecuperada in the background. onPostExecute
			// reads it only after this method returns.
			urlImagen = params[0];
			//Recuperar imagen del servidor
			imagenPromoRecuperada = recuperarImagenPromo(urlImagen);
			String imagenRecuperada;
			// The status text must match the literal compared in onPostExecute exactly, apart from
			// case.
			if(imagenPromoRecuperada!=null)
				imagenRecuperada =  "imagen recuperada";
			else 
				imagenRecuperada =  "imagen NO recuperada";
			return imagenRecuperada;
		}
		@Override
		protected void onPostExecute(String result) {
			// On failure the ImageView stays hidden and the progress bar is removed. viewImgPromo
			// stays visible and empty.
			if(result.equalsIgnoreCase("imagen recuperada")){
				imageViewImgPromo.setImageDrawable(imagenPromoRecuperada);
				imageViewImgPromo.setVisibility(View.VISIBLE);
			}
			progressImgPromo.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Recupera del servidor la imagen de la promocion solicitada.
	 * @param urlImagen		cadena de la ruta de la imagen tal cual la recuperan del WS.
	 * @return imagen recuperada, o null si no se ha podido recuperar
	 */
	public Drawable recuperarImagenPromo(String urlImagen){
		Drawable returnDrawable = null;

		//Recuperar la imagen de la promocion
		String urlPrefijoBase = getString(R.string.textComunicacionWSDirBase);
		String urlSufijo = getString(R.string.textWSSufijoImagenPromoBig);
		// The full address is base + path from the WS + suffix. For example base "B/", path "p"
		// and suffix "S" give "B/pS". The path is inserted as given, with no separator added.
		String url = urlPrefijoBase + urlImagen + urlSufijo;
		returnDrawable = ComunicacionImageManager.getDrawable(url);
    	
    	return returnDrawable;
	}
}
