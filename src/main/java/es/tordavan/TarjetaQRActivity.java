/*
 * Shows one card loaded from the web service by id. It lets the card's owner edit it and manage
 * premium and promos, and lets any other logged-in user add or remove it from favourites. onCreate
 * reads the id from a link or the extras and starts AsyncRecuperarDatos, whose worker step fills
 * datosServidor and datosTordavan; its onPostExecute then calls MostrarDatos, which builds the
 * header, starts AsyncRecuperarImagen and fills each collapsible section with tappable rows.
 * Favourite changes go through two async tasks that share favoritoDatosServidor, so each request
 * reuses the ids from the previous response. Child screens report back through onActivityResult,
 * which patches datosTordavan and redraws the promo section in place.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import es.tordavan.TarjetaDatosServidor.CodeAddressWsVo;
import es.tordavan.TarjetaDatosServidor.CodeExtraInfoWsVo;
import es.tordavan.func_compartir.Compartir;
import es.tordavan.func_editar_tordavan.EditarTordavanActivity;
import es.tordavan.func_notificaciones.EditarPromoActivity;
import es.tordavan.func_notificaciones.PromocionActivity;
import es.tordavan.func_premium.ActivarTordavanPremiumActivity;
import es.tordavan.func_premium.DatosPremiumActivity;
import es.tordavan.opciones.OpcionesActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;
import es.tordavan.pojos.CodePromoWsVo;
import es.tordavan.pojos.CodeWsVo;
import es.tordavan.views.MenuPieView;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listeners itself: onClick serves the action buttons and the section headers, and
 * onTouch serves swipes on the professional header's ViewSwitcher, which MostrarDatos registers at
 * run time.
 */
public class TarjetaQRActivity extends Activity implements OnClickListener, OnTouchListener {
	
	//CABECERA
	private LinearLayout cabeceraPromo;
	/**
	 * Header rows, one per section. MostrarDatos makes a header visible only when its list has at
	 * least one entry, and a tap on a header goes to onClick, which toggles the matching datos
	 * layout.
	 */
	private LinearLayout cabeceraTelefono;
	private LinearLayout cabeceraEmail;
	private LinearLayout cabeceraDireccion;
	private LinearLayout cabeceraSkipe;
	private LinearLayout cabeceraSocial;
	private LinearLayout cabeceraWeb;
	private LinearLayout cabeceraTordavan;
	private LinearLayout cabeceraOtros;
	
	//INFO
	private ImageView imgFlechaTelefono;
	/**
	 * Arrow icons beside the headers. ocultarCamposDatos and cambiarVisibilityCampo swap each one
	 * between the down and up drawables so it matches whether its section is open.
	 */
	private ImageView imgFlechaEmail;
	private ImageView imgFlechaDireccion;
	private ImageView imgFlechaSkipe;
	private ImageView imgFlechaSocial;
	private ImageView imgFlechaWeb;
	private ImageView imgFlechaTordavan;
	private ImageView imgFlechaOtros;
	
	//DATOS
	private LinearLayout datosPromoLayout;
	/**
	 * Collapsible bodies under each header. Their inner tables receive one inflated row per entry
	 * in MostrarDatos, and onClick opens at most one of them at a time.
	 */
	private LinearLayout datosTelefonoLayout;
	private LinearLayout datosEmailLayout;
	private LinearLayout datosDireccionLayout;
	private LinearLayout datosSkipeLayout;
	private LinearLayout datosSocialLayout;
	private LinearLayout datosWebLayout;
	private LinearLayout datosTordavanLayout;
	private LinearLayout datosOtrosLayout;
	
	//LOGOS
	private View linearLayoutLogo;
	/**
	 * Logo frames, images and spinners are looked up again in each AsyncRecuperarImagen callback.
	 * The header that holds them is inflated at run time by MostrarDatos, and which ids exist
	 * depends on the card type.
	 */
	private ImageView imageViewLogo;
	private ProgressBar progressBarLogo;
	private View linearLayoutLogoEmpresa;
	private ImageView imageViewLogoEmpresa;
	private ProgressBar progressBarLogoEmpresa;
	
	private MenuPieView menuPieView;
	/**
	 * Owner-only actions. MostrarDatos shows them only when the logged-in user's id text equals
	 * the card's user id, and hides them for everyone else.
	 */
	private Button botonModificar;
	private Button botonEnviarPromo;
	private Button botonPremium;
	private Button botonCompartir;
	/**
	 * Toggle whose checked state mirrors the favourite state. The add and delete tasks put it back
	 * to its previous state when a request fails.
	 */
	private ToggleButton botonFavoritos;
	
	/**
	 * Written on the AsyncRecuperarImagen worker thread and read in its onPostExecute. The company
	 * field is only filled for professional cards; a company card's logo lands in the first field.
	 */
	private Drawable imagenLogoTarjetaRecuperada = null;
	private Drawable imagenLogoEmpresaTarjetaRecuperada = null;
	
	//tipo de tarjeta: R.string.textTarjetaTipoTarjetaPersonal, Profesional o Empresa (0 si no hay imagen que recuperar)
	private int tipoTarjeta = 0; 	
	private Boolean isInFavorite = false;
	private Boolean mostrarOpcionFavoritos = false;
	private Boolean estamosEnFavoritos = false;
	private Boolean estamosEnMisTarjetas = false;
	
	/**
	 * Set after each favourite add or delete attempt. onDestroy reads it together with
	 * estamosEnFavoritos to decide whether to reopen the favourites list.
	 */
	private Boolean favoritoModificado = false;

	/**
	 * Starts as the id from the link or the extras. getDatosTordavan then replaces it with the
	 * card's own id as text, which onActivityResult later parses with Long.valueOf.
	 */
	private String idCode = null;
	/**
	 * Read from preferences in onCreate and possibly null. recuperarDatosTarjeta also treats the
	 * text "null" and the empty string as no user.
	 */
	private String idUser;
	
	/**
	 * Parsed response of the last card load. It is filled even on a server error, so
	 * AsyncRecuperarDatos.onPostExecute can read getErrorCode from it.
	 */
	private TarjetaDatosServidor datosServidor;
	/**
	 * Parsed response of the last favourite add or delete, null until the first one finishes.
	 * Whether it is null decides where insertarEnFavoritos and eliminarDeFavoritos take their ids
	 * from.
	 */
	private TarjetaFavoritosDatosServidor favoritoDatosServidor;
	/**
	 * Card object built by getDatosTordavan. It is passed as an extra to the edit, promo and
	 * premium screens and is patched in place by onActivityResult instead of being reloaded.
	 */
	private CodeWsVo datosTordavan;
	
	/**
	 * Copied from datosTordavan in MostrarDatos and set true again when a premium screen reports
	 * activation. It chooses between the promo editor and premium activation, and gates the promo
	 * section in mostrarDatosPromo.
	 */
	private Boolean isPremium = false;
	/**
	 * Raw x coordinates of the press and the release in onTouch. Their difference, compared with
	 * 50 pixels, decides the swipe direction.
	 */
	private float pulsarPosInicial;
	private float pulsarPosFinal;
	private boolean irABusqueda = true;
	/**
	 * Favourite record id, captured by getDatosTordavan when the loaded card is already a
	 * favourite. eliminarDeFavoritos uses it until a favourite response exists, and
	 * onActivityResult forwards it to the reopened card.
	 */
	private Long idUserFavorite = null;
	/**
	 * Display code of the card, set in MostrarDatos. Sharing and the promo screen both use it, so
	 * it stays null until a load succeeds.
	 */
	private String code;
	//DIALOGOS
	private static final int DIALOGO_REALIZAR_RECUPERACION_DATOS = 1;
	/**
	 * Card-load error dialogs use the server error code itself as their id. This lets
	 * AsyncRecuperarDatos pass datosServidor.getErrorCode() straight to showDialog.
	 */
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_TARJETA = 100;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_TARJETA = 101;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_103_TARJETA = 103;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_401_TARJETA = 401;
	private static final int DIALOGO_ERROR_COMUNICACION = 2;
	private static final int DIALOGO_ERROR_COMUNICACION_FAVORITO = 3;
	/**
	 * Favourite error dialogs use the server error code plus 10000; for example, code 501 becomes
	 * 10501. This keeps them apart from the card-load ids above, even where the server codes (100,
	 * 101) are the same.
	 */
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_TARJETA_FAVORITO = 10100;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_TARJETA_FAVORITO = 10101;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_501_TARJETA_FAVORITO = 10501;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_505_TARJETA_FAVORITO = 10505;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_601_TARJETA_FAVORITO = 10601;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_602_TARJETA_FAVORITO = 10602;
	

	/**
	 * Binds every header, body and arrow view, reads the user id and the card id, starts the load,
	 * then sets up the buttons. The load is asynchronous, so MostrarDatos runs after this method
	 * returns and nothing here can rely on datosTordavan.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.tarjeta_layout);
	    
	    menuPieView = (MenuPieView)findViewById(R.id.idMenuPieView);
	    
	    cabeceraPromo = (LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoPromo);
	    cabeceraTelefono =(LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoTelefono);
	    cabeceraEmail=(LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoEmail);
	    cabeceraDireccion=(LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoDireccion);
	    cabeceraSkipe=(LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoSkipe);
	    cabeceraSocial=(LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoSocial);
	    cabeceraWeb=(LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoWeb);
	    cabeceraTordavan=(LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoTordavan);
	    cabeceraOtros=(LinearLayout)findViewById(R.id.idCabeceraTarjetaCampoOtros);
	    
	    // Every header goes to onClick, which toggles its section. mostrarDatosPromo later
	    // replaces the promo header's listener with one that opens the promo screen.
	    cabeceraPromo.setOnClickListener(this);
	    cabeceraTelefono.setOnClickListener(this);
	    cabeceraEmail.setOnClickListener(this);
	    cabeceraDireccion.setOnClickListener(this);
	    cabeceraSkipe.setOnClickListener(this);
	    cabeceraSocial.setOnClickListener(this);
	    cabeceraWeb.setOnClickListener(this);
	    cabeceraTordavan.setOnClickListener(this);
	    cabeceraOtros.setOnClickListener(this);
	    
	    datosPromoLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoPromo);
	    datosTelefonoLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoTelefono);
	    datosEmailLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoEmail);
	    datosDireccionLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoDireccion);
	    datosSkipeLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoSkipe);
	    datosSocialLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoSocial);
	    datosWebLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoWeb);
	    datosTordavanLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoTordavan);
	    datosOtrosLayout=(LinearLayout)findViewById(R.id.idDatosTarjetaCampoOtros);
	    
	    imgFlechaTelefono = (ImageView)findViewById(R.id.idImgTarjetaFlechaTelefono);
	    imgFlechaEmail= (ImageView)findViewById(R.id.idImgTarjetaFlechaEmail);
	    imgFlechaDireccion= (ImageView)findViewById(R.id.idImgTarjetaFlechaDireccion);
	    imgFlechaSkipe= (ImageView)findViewById(R.id.idImgTarjetaFlechaSkipe);
	    imgFlechaSocial= (ImageView)findViewById(R.id.idImgTarjetaFlechaSocial);
	    imgFlechaWeb= (ImageView)findViewById(R.id.idImgTarjetaFlechaWeb);
	    imgFlechaTordavan= (ImageView)findViewById(R.id.idImgTarjetaFlechaTordavan);
	    imgFlechaOtros= (ImageView)findViewById(R.id.idImgTarjetaFlechaOtros);
	    
	    //se recupera idUser
	    OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		// OpcionesPreferenceActivity is created here only to read the stored user id and the login
		// state, with this activity as the context.
		idUser = opcionesPref.getIdUser(TarjetaQRActivity.this);
	    
	    //se recupera idCode si existe (del enlace o de los extras)
	    Intent intent = getIntent();
	    String link = intent.getDataString();
	    this.idCode = null;
	    // A link takes priority over the extras. The id is everything after the marker; "?IDCODE="
	    // is 8 characters, so a data string ending in "?IDCODE=abc" yields "abc".
	    if(link != null && link.contains("?IDCODE=")){
	    	this.idCode = link.substring(link.indexOf("?IDCODE=") + 8);
	    }else{
		    Bundle datos = intent.getExtras();
		    if(datos!=null){
		    	// Without a matching link, the id comes from the extras under the key named by the
		    	// resource string. If the extras or the key are absent, the id stays null.
		    	this.idCode = datos.getString(getString(R.string.textResultadoBusquedaExtrasIntentNameIdCode));
		    }
	    }
	    
	    mostrarOpcionFavoritos = true;
	    
	    // With no id, no request is made and datosTordavan stays null.
	    if(this.idCode != null){
	    	// Starting the task runs onPreExecute on this thread first, so the non-cancelable
	    	// progress dialog is up before the request is sent.
	    	new AsyncRecuperarDatos().execute(this.idCode+"");
	    }
	    
	    //se marcan la opciones del menu seleccionada
	    if(estamosEnFavoritos){
	    	// Highlights footer option 1 while browsing favourites, 2 while in my cards, and 0
	    	// otherwise.
	    	menuPieView.setSeleccionarOpcion(1);
	    }else if(estamosEnMisTarjetas){
	    	menuPieView.setSeleccionarOpcion(2);
	    }else{
	    	menuPieView.setSeleccionarOpcion(0);
	    }
	    
	    botonModificar = (Button)findViewById(R.id.idButtonTarjetaModificar);
	    botonModificar.setOnClickListener(this);
	    
	    botonEnviarPromo = (Button)findViewById(R.id.idButtonTarjetaEnviarPromo);
	    botonEnviarPromo.setOnClickListener(this);
	    
	    botonPremium = (Button)findViewById(R.id.idButtonTarjetaPremium);
	    botonPremium.setOnClickListener(this);
	    
	    botonCompartir = (Button)findViewById(R.id.idButtonTarjetaCompartir);
	    botonCompartir.setOnClickListener(this);
	    
	    botonFavoritos = (ToggleButton)findViewById(R.id.idButtonTarjetaFavorito);

	    // The favourite toggle is offered only to a logged-in user with a stored id. MostrarDatos
	    // hides it again when that user turns out to own the card.
	    if(opcionesPref.isLogueado(TarjetaQRActivity.this) && idUser!=null && mostrarOpcionFavoritos){
	    	botonFavoritos.setVisibility(View.VISIBLE);

	    	if(isInFavorite){
	    		botonFavoritos.setChecked(true);
	    	}
	    	
		    // The toggle gets its own listener rather than the activity, so its taps never reach
		    // onClick. The checked state after the tap says which request to send.
		    botonFavoritos.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean on = ((ToggleButton) v).isChecked();			
					if (on) {
						//realizar insercion de favoritos
						botonFavoritos.setEnabled(false);
						new AsyncAddFavoritosTarjeta().execute();
					}else {
						//realizar eliminacion de favoritos
						botonFavoritos.setEnabled(true);
						// If the delete fails, AsyncDeleteFavoritosTarjeta checks the toggle
						// again, because the card is still a favourite.
						new AsyncDeleteFavoritosTarjeta().execute();
					}			
				}
		    });

	    }else{
	    	botonFavoritos.setVisibility(View.GONE);
	    }
	    
	}
	
	/**
	 * Runs when the activity is being destroyed and may start another screen. If a favourite
	 * changed while browsing favourites, it opens the favourites list. When irABusqueda is set, it
	 * opens search for a logged-in user with an id, or the start menu otherwise.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//Si estamos en Favoritos y se han producido modificaciones en la lista de favoritos
		//se vuelve a abrir la lista de favoritos para que refleje los cambios.
		if(estamosEnFavoritos && favoritoModificado){
			// TarjeteroActivity is started again so the favourites list shows the change made on
			// this card.
			Intent intent = new Intent(TarjetaQRActivity.this, TarjeteroActivity.class);
			startActivity(intent);
			this.setResult(getResources().getInteger(R.integer.intResultadoBusquedaResultCodeCerrarActivity));
			finish();
		}
		// The destination depends on the same login and user id checks used in onCreate for the
		// favourite toggle.
		if(irABusqueda){
			OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
			if(opcionesPref.isLogueado(this) && idUser != null){
				Intent intent = new Intent(TarjetaQRActivity.this, BusquedaActivity.class);
				startActivity(intent);
				this.setResult(getResources().getInteger(R.integer.intResultadoBusquedaResultCodeCerrarActivity));
			}else{
				Intent intent = new Intent(TarjetaQRActivity.this, MenuInicioActivity.class);
				startActivity(intent);
				this.setResult(getResources().getInteger(R.integer.intResultadoBusquedaResultCodeCerrarActivity));
			}
			
		}
	}
		
	/**
	 * Dispatches on the request code of the finished child. The premium and promo branches read
	 * extras from data and patch datosTordavan and isPremium in place, so the screen shows the
	 * change without a new server request.
	 */
	@Override
	public void  onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// A child asking to close overrides the per-request handling below. This screen closes too
		// and passes the same code on to its own caller, so a chain of screens closes together.
		if(resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}else if(requestCode == getResources().getInteger(R.integer.intTarjetaRequestCodeResultBusquedaResultadoBusqueda)){
			if(resultCode == getResources().getInteger(R.integer.intTarjetaResultCodeCerrarActivity)){
				setResult(getResources().getInteger(R.integer.intTarjetaResultCodeCerrarActivity));
				finish();
			}
		}else if(requestCode == getResources().getInteger(R.integer.requestCodeEditarTordavan)){
			// After a successful edit, the card is reopened in TarjetaActivity with its id,
			// favourite state and favourite id. idCode holds the numeric id written by
			// getDatosTordavan, which Long.valueOf needs.
			if(resultCode==RESULT_OK){
				Intent intent = new Intent(TarjetaQRActivity.this, TarjetaActivity.class);
				intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameIdCode), Long.valueOf(idCode));
				intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameIsInFavorite), isInFavorite);
				intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameIdUserFavorite), idUserFavorite);
				intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
				startActivityForResult(intent, getApplicationContext().getResources().getInteger(R.integer.requestCodeTordavanModificado));
			}
		}else if(requestCode == getResources().getInteger(R.integer.requestCodeTordavanModificado)){
			// Whatever the reopened card returns, this screen passes requestCodeTordavanModificado
			// up as its own result and closes.
			setResult(getResources().getInteger(R.integer.requestCodeTordavanModificado));
			finish();
		}else if(requestCode == getResources().getInteger(R.integer.requestCodeActivateTordavanPremium)){
			if(resultCode==getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue)){
				//actualizar estado de premium en el Codigo
				Bundle datos = data.getExtras();
				if(datos!=null){
					Long dateExpirationLong = datos.getLong(getString(R.string.textParamDateExpiration));
					Date dateExpiration = new Date(dateExpirationLong);
					datosTordavan.setDateExpiration(dateExpiration);
					datosTordavan.setIsPremium(true);
					isPremium=true;
				}
			}
		}else if(requestCode == getResources().getInteger(R.integer.requestCodeDatosPremium)){
			if(resultCode==getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue)){
				//actualizar estado de premium en el Codigo
				Bundle datos = data.getExtras();
				if(datos!=null){
					Long dateExpirationLong = datos.getLong(getString(R.string.textParamDateExpiration));
					Date dateExpiration = new Date(dateExpirationLong);
					datosTordavan.setDateExpiration(dateExpiration);
					datosTordavan.setIsPremium(true);
					isPremium=true;
				}
			}else if(resultCode==getResources().getInteger(R.integer.resultCodePromoExpiradaTrue)){
				//Actualizar promo a disable
				datosTordavan.getPromoWsVo().setStatusPromo(getString(R.string.textWSCodePromoWsVoValueStatusPromoDisable));
				mostrarDatosPromo(datosTordavan.getPromoWsVo());	
			}else if(resultCode==getResources().getInteger(R.integer.resultCodeTordavanPremiumYPromoExpiradaTrue)){
				//actualizar estado de premium en el Codigo
				Bundle datos = data.getExtras();
				if(datos!=null){
					Long dateExpirationLong = datos.getLong(getString(R.string.textParamDateExpiration));
					Date dateExpiration = new Date(dateExpirationLong);
					datosTordavan.setDateExpiration(dateExpiration);
					datosTordavan.setIsPremium(true);
					isPremium=true;
				}
				//Actualizar promo a disable
				datosTordavan.getPromoWsVo().setStatusPromo(getString(R.string.textWSCodePromoWsVoValueStatusPromoDisable));
				mostrarDatosPromo(datosTordavan.getPromoWsVo());		
			}
		}else if(requestCode == getResources().getInteger(R.integer.requestCodeCrearPromo)){
			if(resultCode==getResources().getInteger(R.integer.resultCodePromoCreadaTrue)){
				// The new promo comes back as a Parcelable and replaces the card's promo.
				// mostrarDatosPromo redraws the section, clearing any previous row first.
				Bundle datos = data.getExtras();
				if(datos!=null){
					CodePromoWsVo datosPromo = datos.getParcelable(getString(R.string.textParamPromo));
					datosTordavan.setPromoWsVo(datosPromo);
					datosTordavan.setHasPromo(true);
					mostrarDatosPromo(datosPromo);	
				}
			}
		}
		
	}
	
	/**
	 * Handles the action buttons by view id. Any other view is treated as a section header,
	 * recognised by its tag string. The header branch works as an accordion: it reads the tapped
	 * section's visibility, closes all sections, then reopens the tapped one only if it was
	 * closed.
	 */
	@Override
	public void onClick(View v) {
		// The favourite toggle has its own listener from onCreate, so nothing is done for it here.
		if(v.getId()==R.id.idButtonTarjetaFavorito){
		}else if(v.getId()==R.id.idButtonTarjetaModificar){
			//editar el tordavan
			Intent intent = new Intent(TarjetaQRActivity.this, EditarTordavanActivity.class);
			// The whole loaded card goes as an extra, so the editor starts from the data already
			// shown. Its RESULT_OK is handled under requestCodeEditarTordavan.
			intent.putExtra(getString(R.string.textParamTordavan), datosTordavan);
			intent.putExtra(getString(R.string.textParamModificarTordavan), true);
			startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeEditarTordavan));
		}else if(v.getId()==R.id.idButtonTarjetaEnviarPromo){
			//Enviar una nueva promo.
			if(isPremium){
				// Only premium cards can send promos; otherwise the user is sent to premium
				// activation with the promo title, and the result comes back through
				// requestCodeActivateTordavanPremium.
				Intent intent = new Intent(TarjetaQRActivity.this, EditarPromoActivity.class);
				intent.putExtra(getString(R.string.textParamTordavan), datosTordavan);
				startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeCrearPromo));
			}else{
				Intent intent = new Intent(TarjetaQRActivity.this, ActivarTordavanPremiumActivity.class);
				intent.putExtra(getString(R.string.textParamTordavan), datosTordavan);
				intent.putExtra(getString(R.string.textParamTituloEnviarPromo), getString(R.string.textCrearPromoTitulo));
				startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeActivateTordavanPremium));
			}					
		}else if(v.getId()==R.id.idButtonTarjetaPremium){
			//Activar premium o ver sus datos
			if(isPremium){
				Intent intent = new Intent(TarjetaQRActivity.this, DatosPremiumActivity.class);
				intent.putExtra(getString(R.string.textParamTordavan), datosTordavan);
				startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeDatosPremium));
			}else{
				Intent intent = new Intent(TarjetaQRActivity.this, ActivarTordavanPremiumActivity.class);
				intent.putExtra(getString(R.string.textParamTordavan), datosTordavan);
				startActivityForResult(intent, getResources().getInteger(R.integer.requestCodeActivateTordavanPremium));
			}		
		}else if(v.getId()==R.id.idButtonTarjetaCompartir){
			// The share text uses the code without a leading '&' and then adds one back in the
			// title. Both "&abc" and "abc" therefore give a title ending in " &abc" and a link
			// ending in "abc".
			String codesinaspensar = code;
			if(code!=null && code.startsWith("&")){
				codesinaspensar = code.substring(1);
			}
		    String titulo = getString(R.string.textTarjetaCompartirTitulo)+" &"+codesinaspensar;
		    String mensaje = getString(R.string.textTarjetaCompartirMensaje);
		    mensaje = getString(R.string.textTarjetaCompartirUrlInicio) + codesinaspensar;
			
			Compartir.enviar(this, titulo, mensaje);
			
			// Besides the share chooser, the clipboard gets the message text, then " &abc", then
			// the link prefix plus "abc" in parentheses, for the code "abc".
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(getString(R.string.textTarjetaCompartirMensaje) + " &"+ codesinaspensar  + " (" + getString(R.string.textTarjetaCompartirUrlInicio) + codesinaspensar + ")");
		}else if(v.getTag().equals(getString(R.string.textTarjetaTipoCabeceraCampos))){
			// The visibility must be read before ocultarCamposDatos hides everything. Read
			// afterwards it would always be GONE, and tapping an open header could never close it.
			int visibilidad = getVisibilityCampo(v.getId());
			ocultarCamposDatos();
			cambiarVisibilityCampo(v.getId(),visibilidad); 
		}
	    	
	}

	/**
	 * Turns a horizontal drag on the professional header's two-page ViewSwitcher into a page
	 * change. A press at x=100 and a release at x=170 gives 70 > 50, a left-to-right swipe, which
	 * goes back from page 1 to page 0; the mirror case goes forward from page 0 to page 1. Drags
	 * of 50 pixels or less change nothing. ACTION_CANCEL counts as a release.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pulsarPosInicial = event.getRawX();	
		}else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			pulsarPosFinal = event.getRawX();
			int numPantalla = ((ViewSwitcher) v).getDisplayedChild();
			// The page check makes each direction valid from one page only: left to right only
			// from page 1, right to left only from page 0.
			if ((pulsarPosFinal - pulsarPosInicial) > 50) {
			// left to right swipe
				if (numPantalla==1) {
					v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
					((ViewSwitcher) v).showPrevious();         
					//se oculta el teclado
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// The soft keyboard is hidden on each page change, using the switcher's window
					// token.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					
					
					// The description under the header is found inside the switcher. It is shown
					// on page 0 and hidden when moving to page 1.
					View textoDescripcion = (View)v.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem);
					textoDescripcion.setVisibility(View.VISIBLE);
				}
			}else if ((pulsarPosInicial - pulsarPosFinal) > 50) {
					// right to left swipe
				if (numPantalla==0) {
					((ViewSwitcher) v).setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
					((ViewSwitcher) v).showNext();
					//se oculta el teclado
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					View textoDescripcion = (View)v.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem);
					textoDescripcion.setVisibility(View.GONE);

				}
			}
	       
		}

		// Returning true consumes the touch. ACTION_UP is delivered only to a listener that
		// consumed ACTION_DOWN, so this keeps the release reaching this method. Only a view whose
		// class is exactly EditText lets the event through.
		return (!v.getClass().toString().equalsIgnoreCase("class android.widget.EditText"));

	}
	
	/**
	 * Returns the current visibility of the body under a header id. The promo header and any
	 * unknown id give 0, which is View.VISIBLE.
	 */
	private int getVisibilityCampo(int idCampo){
		int visibilidad = 0;
		switch (idCampo) {
			case R.id.idCabeceraTarjetaCampoPromo:
				break;
			case R.id.idCabeceraTarjetaCampoTelefono:
				visibilidad = datosTelefonoLayout.getVisibility();
				break;
			case R.id.idCabeceraTarjetaCampoEmail:
				visibilidad = datosEmailLayout.getVisibility();
				break;
			case R.id.idCabeceraTarjetaCampoDireccion:
				visibilidad = datosDireccionLayout.getVisibility();
				break;
			case R.id.idCabeceraTarjetaCampoSkipe:
				visibilidad = datosSkipeLayout.getVisibility();
				break;
			case R.id.idCabeceraTarjetaCampoSocial:
				visibilidad = datosSocialLayout.getVisibility();
				break;
			case R.id.idCabeceraTarjetaCampoWeb:
				visibilidad = datosWebLayout.getVisibility();
				break;
			case R.id.idCabeceraTarjetaCampoTordavan:
				visibilidad = datosTordavanLayout.getVisibility();
				break;
			case R.id.idCabeceraTarjetaCampoOtros:
				visibilidad = datosOtrosLayout.getVisibility();
				break;
		}
		return visibilidad;
	}
	
	/**
	 * Closes every section except promo and points each arrow down. The promo section's visibility
	 * is handled only by mostrarDatosPromo.
	 */
	private void ocultarCamposDatos(){
		
		datosTelefonoLayout.setVisibility(View.GONE);
	    imgFlechaTelefono.setImageResource(R.drawable._flecha_item_2_down);
		datosEmailLayout.setVisibility(View.GONE);
	    imgFlechaEmail.setImageResource(R.drawable._flecha_item_2_down);
		datosDireccionLayout.setVisibility(View.GONE);
	    imgFlechaDireccion.setImageResource(R.drawable._flecha_item_2_down);
		datosSkipeLayout.setVisibility(View.GONE);
	    imgFlechaSkipe.setImageResource(R.drawable._flecha_item_2_down);
		datosSocialLayout.setVisibility(View.GONE);
	    imgFlechaSocial.setImageResource(R.drawable._flecha_item_2_down);
		datosWebLayout.setVisibility(View.GONE);
	    imgFlechaWeb.setImageResource(R.drawable._flecha_item_2_down);
		datosTordavanLayout.setVisibility(View.GONE);
	    imgFlechaTordavan.setImageResource(R.drawable._flecha_item_2_down);
		datosOtrosLayout.setVisibility(View.GONE);
	    imgFlechaOtros.setImageResource(R.drawable._flecha_item_2_down);
	    
	}
	
	/**
	 * Takes the visibility from before ocultarCamposDatos ran. A non-zero value (View.GONE is 8,
	 * View.INVISIBLE is 4) means the section was closed, so it is opened with an up arrow. 0
	 * (View.VISIBLE) means it was open, so it stays closed. For example, tapping an open phone
	 * header passes 0 and leaves phone closed.
	 */
	private void cambiarVisibilityCampo(int idCampo, int visibilidad){
		switch (idCampo) {
		case R.id.idCabeceraTarjetaCampoPromo:
			break;
		case R.id.idCabeceraTarjetaCampoTelefono:
			if(visibilidad!=0){
				datosTelefonoLayout.setVisibility(View.VISIBLE);
			    imgFlechaTelefono.setImageResource(R.drawable._flecha_item_2_up);
			}else{
				datosTelefonoLayout.setVisibility(View.GONE);
			    imgFlechaTelefono.setImageResource(R.drawable._flecha_item_2_down);
			}
			break;
		case R.id.idCabeceraTarjetaCampoEmail:
			if(visibilidad!=0){
				datosEmailLayout.setVisibility(View.VISIBLE);
			    imgFlechaEmail.setImageResource(R.drawable._flecha_item_2_up);
			}else{
				datosEmailLayout.setVisibility(View.GONE);
			    imgFlechaEmail.setImageResource(R.drawable._flecha_item_2_down);
			}
			break;
		case R.id.idCabeceraTarjetaCampoDireccion:
			if(visibilidad!=0){
				datosDireccionLayout.setVisibility(View.VISIBLE);
			    imgFlechaDireccion.setImageResource(R.drawable._flecha_item_2_up);
			}else{
				datosDireccionLayout.setVisibility(View.GONE);
			    imgFlechaDireccion.setImageResource(R.drawable._flecha_item_2_down);
			}
			break;
		case R.id.idCabeceraTarjetaCampoSkipe:
			if(visibilidad!=0){
				datosSkipeLayout.setVisibility(View.VISIBLE);
			    imgFlechaSkipe.setImageResource(R.drawable._flecha_item_2_up);
			}else{
				datosSkipeLayout.setVisibility(View.GONE);
			    imgFlechaSkipe.setImageResource(R.drawable._flecha_item_2_down);
			}
			break;
		case R.id.idCabeceraTarjetaCampoSocial:
			if(visibilidad!=0){
				datosSocialLayout.setVisibility(View.VISIBLE);
			    imgFlechaSocial.setImageResource(R.drawable._flecha_item_2_up);
			}else{
				datosSocialLayout.setVisibility(View.GONE);
			    imgFlechaSocial.setImageResource(R.drawable._flecha_item_2_down);
			}
			break;
		case R.id.idCabeceraTarjetaCampoWeb:
			if(visibilidad!=0){
				datosWebLayout.setVisibility(View.VISIBLE);
			    imgFlechaWeb.setImageResource(R.drawable._flecha_item_2_up);
			}else{
				datosWebLayout.setVisibility(View.GONE);
			    imgFlechaWeb.setImageResource(R.drawable._flecha_item_2_down);
			}
			break;
		case R.id.idCabeceraTarjetaCampoTordavan:
			if(visibilidad!=0){
				datosTordavanLayout.setVisibility(View.VISIBLE);
			    imgFlechaTordavan.setImageResource(R.drawable._flecha_item_2_up);
			}else{
				datosTordavanLayout.setVisibility(View.GONE);
			    imgFlechaTordavan.setImageResource(R.drawable._flecha_item_2_down);
			}
			break;
		case R.id.idCabeceraTarjetaCampoOtros:
			if(visibilidad!=0){
				datosOtrosLayout.setVisibility(View.VISIBLE);
			    imgFlechaOtros.setImageResource(R.drawable._flecha_item_2_up);
			}else{
				datosOtrosLayout.setVisibility(View.GONE);
			    imgFlechaOtros.setImageResource(R.drawable._flecha_item_2_down);
			}
			break;
		}
	}

	/**
	 * Runs on the AsyncRecuperarDatos background thread, so it must not touch views. It returns
	 * one of three resource strings that onPostExecute compares against. On a server-side error
	 * only datosServidor is filled, so the error code can be read; datosTordavan is left as it was.
	 */
	public String recuperarDatosTarjeta(String idCode) {
		
		String returnString="";
		// The request is a GET carrying the encrypted card id, the user id when one is known, and
		// the language code of the current locale.
		String url = getString(R.string.textWSLoadTordavanByEncripIdUrl);
		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();
    	
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoadTordavanByEncripIdInputFieldEncriptedIdCode), idCode));
		// A stored user id counts as absent when it is null, the text "null" in any case, or
		// empty. The checks short-circuit, so equalsIgnoreCase is never called on a null id.
		boolean sonNulos = idUser == null;
		sonNulos = sonNulos || idUser.equalsIgnoreCase("null");
		sonNulos = sonNulos || idUser.equalsIgnoreCase("");
		if(!sonNulos){
			paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoadTordavanByEncripIdInputFieldEncriptedIdUser), idUser));
		}
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoadTordavanByEncripIdInputFieldEncriptedLang), getResources().getConfiguration().locale.getLanguage()));

		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(paramEnviar, url);
		
		if(comunicacionWS.isErrorComunicacion()){
			returnString = getString(R.string.textTarjetaRespuestaErrorComunicacion);
		}else if(comunicacionWS.isErrorProducidoWS()){
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new TarjetaDatosServidor(datosServidorJSON, TarjetaQRActivity.this);
			returnString = getString(R.string.textTarjetaRespuestaErrorProducidoEnWS);
		}else{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new TarjetaDatosServidor(datosServidorJSON, TarjetaQRActivity.this);
			// getDatosTordavan also rewrites idCode and idUserFavorite as a side effect, here on
			// the worker thread, before onPostExecute runs on the UI thread.
			datosTordavan = getDatosTordavan(datosServidorJSON);
			
			returnString = getString(R.string.textTarjetaRespuestaRecuperarDatosTarjetaCorrecto);
		}
		return returnString;
	}
	
	/**
	 * Returns null for a null or empty response, for a missing or JSON-null card field, or for a
	 * card that fails to build; exceptions are caught, so a bad response only means no card. On
	 * success it replaces idCode with the card's numeric id and, when the card is already a
	 * favourite, keeps the favourite id for a later delete.
	 */
	public CodeWsVo getDatosTordavan(JSONObject respServidorJSON){

		CodeWsVo datosTordavan = null;
		JSONObject codeWsVoJSON = null;
		if(respServidorJSON!=null && respServidorJSON.length()>0){
			try{
				// isNull is true both when the key is missing and when it maps to JSON null, so
				// getJSONObject is only reached for a present value.
				if(respServidorJSON.isNull(getString(R.string.textWSLoadTordavanOutputFieldCodeWsVo))){
					codeWsVoJSON = null;
				}else{
					codeWsVoJSON = respServidorJSON.getJSONObject(getString(R.string.textWSLoadTordavanOutputFieldCodeWsVo));
				}

			}catch (Exception e){
				// se continua sin codeWsVo
			}
			// An exception while building the card is logged and turns the result into null.
			if(codeWsVoJSON!=null){
				try{
					datosTordavan = new CodeWsVo(codeWsVoJSON, this);
					if(datosTordavan!=null){
						this.idCode = datosTordavan.getIdCode().toString();
						if(datosTordavan.getIsInFavorite()){
							idUserFavorite = datosTordavan.getIdUserFavorite();
						}
					}
				}catch (Exception e){
					datosTordavan = null;
					e.printStackTrace();
				}
			}else{
				datosTordavan = null;
			}
		}
		return datosTordavan;
	
	}
	
	
	/**
	 * Builds the URL from the service base, then the relative path from the card, then the fixed
	 * "100x100.jpg" suffix, so a path p becomes base + p + "100x100.jpg". The fetch blocks, so it
	 * is called only from AsyncRecuperarImagen's worker step, which treats a null return as no
	 * image.
	 */
	public Drawable recuperarImagenTarjeta(String urlImagen){
		
		String urlPrefijoBase =  getString(R.string.textComunicacionWSDirBase);
		String urlSufijo =  "100x100.jpg";
		String url = urlPrefijoBase + urlImagen + urlSufijo;
		
		Drawable returnDrawable = null; 
		returnDrawable = ComunicacionImageManager.getDrawable(url);
		return returnDrawable;
	}
	
	/**
	 * Posts a JSON body with the user id, card id, favourite id and bookmark id. If an earlier
	 * favourite response exists, each id comes from its user-favourite object when present; the
	 * user and card ids fall back to this.idUser and the loaded card. Otherwise only the user and
	 * card ids are filled. The call blocks, so it runs from AsyncAddFavoritosTarjeta's worker
	 * step.
	 */
	public String insertarEnFavoritos(){
		String url = getString(R.string.textWSAddTordavanToUserBookmarkUrl);
		
		// JSONObject.NULL is used instead of Java null because org.json removes a key that is put
		// with null. This way every field is sent, explicitly null when unknown.
		Object idUser = JSONObject.NULL;
		Object idCode = JSONObject.NULL;
		Object idUserFavorite = JSONObject.NULL;
		Object idUserBookmark = JSONObject.NULL;
		
		if(favoritoDatosServidor!=null){
			
			idUser = favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUser()!=null ?
					favoritoDatosServidor.getUserFavoriteWsVo().getIdUser():this.idUser;
			
			idCode = favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdCode()!=null?
					favoritoDatosServidor.getUserFavoriteWsVo().getIdCode():datosTordavan.getIdCode();
					
			idUserFavorite = favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUserFavorite()!=null?
					favoritoDatosServidor.getUserFavoriteWsVo().getIdUserFavorite():JSONObject.NULL;
			
			idUserBookmark = favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUserBookmark()!=null?
					favoritoDatosServidor.getUserFavoriteWsVo().getIdUserBookmark():JSONObject.NULL;
		}else{
			idCode = datosTordavan.getIdCode();
			idUser = this.idUser;
		}
		
		JSONObject paramEnviar = new JSONObject();
    	try {
    		paramEnviar.put(getString(R.string.textWSUserFavoriteWsVoFieldIdUser), idUser);
   			paramEnviar.put(getString(R.string.textWSUserFavoriteWsVoFieldIdCode), idCode);
   			paramEnviar.put(getString(R.string.textWSUserFavoriteWsVoFieldIdUserFavorite), idUserFavorite);
   			paramEnviar.put(getString(R.string.textWSUserFavoriteWsVoFieldIdUserBookmark), idUserBookmark);
		} catch (JSONException e) {
			e.printStackTrace();
			paramEnviar = null;
		}
    	
    	String returnString="";

		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosPost(paramEnviar, url);
		
		// Same three outcomes as recuperarDatosTarjeta. The returned resource string tells
		// AsyncAddFavoritosTarjeta whether to show a communication alert, a server-code alert, or
		// nothing.
		if(comunicacionWS.isErrorComunicacion()){
			returnString = getString(R.string.textTarjetaRespuestaErrorComunicacion);
		}else if(comunicacionWS.isErrorProducidoWS()){
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			favoritoDatosServidor = new TarjetaFavoritosDatosServidor(datosServidorJSON, TarjetaQRActivity.this);
			returnString = getString(R.string.textTarjetaRespuestaErrorProducidoEnWS);
		}else{
			// Both a server error and a success replace favoritoDatosServidor, so the next add or
			// delete starts from the ids in this response.
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			favoritoDatosServidor = new TarjetaFavoritosDatosServidor(datosServidorJSON, TarjetaQRActivity.this);
			
			returnString = getString(R.string.textTarjetaRespuestaInsertarTarjetaFavoritosCorrecto);
		}
		return returnString;

	}
	
	/**
	 * Removes the favourite with a GET whose path carries the ids. The call blocks, so only
	 * AsyncDeleteFavoritosTarjeta's worker calls it. Like the insert, it stores each parsed
	 * response in favoritoDatosServidor for the next request.
	 */
	public String eliminarDeFavoritos(){
		String url = getString(R.string.textWSDeleteUserFavoriteUrl);
		
		String idUserFavorite="";
		String idUser="";
		
		// The ids from the last favourites response are used first; otherwise the value captured
		// in getDatosTordavan and the logged-in user are used.
		if(favoritoDatosServidor!=null){
			idUser = favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUser()!=null ?
					favoritoDatosServidor.getUserFavoriteWsVo().getIdUser().toString():null;
			idUserFavorite = favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUserFavorite()!=null?
					favoritoDatosServidor.getUserFavoriteWsVo().getIdUserFavorite().toString():null;
		}else{
			idUserFavorite=this.idUserFavorite.toString();
			idUser=this.idUser;
		}

		
		// The ids become path segments: favourite 42 and user 7 give the base URL followed by
		// "/42/7".
		url = url + "/" + idUserFavorite + "/" + idUser;

    	String returnString="";

		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(url);
		
		if(comunicacionWS.isErrorComunicacion()){
			returnString = getString(R.string.textTarjetaRespuestaErrorComunicacion);
		}else if(comunicacionWS.isErrorProducidoWS()){
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			favoritoDatosServidor = new TarjetaFavoritosDatosServidor(datosServidorJSON, TarjetaQRActivity.this);
			returnString = getString(R.string.textTarjetaRespuestaErrorProducidoEnWS);
		}else{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			favoritoDatosServidor = new TarjetaFavoritosDatosServidor(datosServidorJSON, TarjetaQRActivity.this);
			
			returnString = getString(R.string.textTarjetaRespuestaEliminarTarjetaFavoritosCorrecto);
		}
		return returnString;

	}
	
	/**
	 * Builds the visible card from datosServidor after a successful load: owner buttons, the
	 * header for the card type, the promo, then each contact section. It appends views rather than
	 * replacing them, so it is meant to run once per screen, on the UI thread. isPremium must be
	 * set before mostrarDatosPromo, which reads it.
	 */
	private void MostrarDatos(){
		// The toggle is checked from the loaded card, because onCreate set it up before any data
		// arrived.
		if(datosTordavan!=null && datosTordavan.getIsInFavorite()){
			botonFavoritos.setChecked(true);
		}
		isPremium = datosTordavan.getIsPremium();

		
		if(datosServidor!=null){
			TarjetaDatosServidor.CodeWsVo datosCodeWsVo= datosServidor.getCodeWsVo();
		
			// Nothing below is drawn unless the parsed card has a positive id.
			if(datosCodeWsVo!=null && datosCodeWsVo.getIdCode()>0){
				
				if(datosCodeWsVo.getIdUser() != null){				    
					Long idUserTarjeta = datosCodeWsVo.getIdUser();
					OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
					// Ownership compares the stored id text with the card's numeric user id turned
					// into text, for example "7" against 7L, which becomes "7". The owner sees
					// edit, promo and premium, and the favourite toggle is hidden; any other user
					// loses those buttons and keeps the toggle only under the onCreate conditions.
					if(opcionesPref.isLogueado(TarjetaQRActivity.this) && idUser!=null && idUser.equalsIgnoreCase(new StringBuilder().append(idUserTarjeta).toString())){
					    botonModificar.setVisibility(View.VISIBLE);
					    botonEnviarPromo.setVisibility(View.VISIBLE);
					    botonPremium.setVisibility(View.VISIBLE);
					    //se oculta el campo de añadir a favoritos
					    botonFavoritos.setVisibility(View.GONE);
					}else{
					    botonModificar.setVisibility(View.GONE);
					    botonEnviarPromo.setVisibility(View.GONE);
					    botonPremium.setVisibility(View.GONE);
					    
					    if(opcionesPref.isLogueado(TarjetaQRActivity.this) && idUser!=null && mostrarOpcionFavoritos){
					    	//se muestra el campo de añadir a favoritos
						    botonFavoritos.setVisibility(View.VISIBLE);
					    }else{
						    botonFavoritos.setVisibility(View.GONE);
					    }
					}
				    
				}
				

				// code is kept for sharing and for the promo screen, as well as being shown as the
				// title.
				if(datosCodeWsVo.getCode()!=null){
					code = datosCodeWsVo.getCode();
					TextView textViewTituloTarjeta = (TextView)findViewById(R.id.idTextTarjetaNickTitulo);
					textViewTituloTarjeta.setText(datosCodeWsVo.getCode());
				}
				
				// The card type string picks one of three header layouts, which is inflated and
				// added to the header container. Each type also decides which logos
				// AsyncRecuperarImagen fetches, through tipoTarjeta; that field must be set before
				// execute, because onPreExecute reads it at once.
				if(datosCodeWsVo.getCodeType().equalsIgnoreCase(getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook))){
					LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
					LinearLayout layoutCabeceraPersonal = (LinearLayout)inflate.inflate(R.layout.tarjeta_cabecera_personal_layout, null);			
					LinearLayout layoutCabecera =(LinearLayout)findViewById(R.id.idLayoutTarjetaCabecera);
					layoutCabecera.addView(layoutCabeceraPersonal);

					if(datosCodeWsVo.getUserLogoUrl()!=null){
						tipoTarjeta = R.string.textTarjetaTipoTarjetaPersonal;
						// Personal cards fetch only the user logo, passed as the task's first
						// parameter.
						new AsyncRecuperarImagen().execute(datosCodeWsVo.getUserLogoUrl()+"");
					}
					
					TextView textViewCodeTordavan = (TextView)layoutCabeceraPersonal.findViewById(R.id.idTextDatosTarjetaCabeceraPersonalCodeTordavan);
					textViewCodeTordavan.setText(datosCodeWsVo.getCode());
					
					// Name and surname are joined with a space and empty parts are skipped. Name
					// "A" and surname "B" give "A B"; name "A" alone gives "A ".
					String nombre = "";
					if(datosCodeWsVo.getName()!=null && !datosCodeWsVo.getName().equalsIgnoreCase("")){
						nombre = nombre + datosCodeWsVo.getName()+" ";
					}
					if(datosCodeWsVo.getSurName()!=null && !datosCodeWsVo.getSurName().equalsIgnoreCase("")){
						nombre = nombre + datosCodeWsVo.getSurName();
					}					
					TextView textViewNombre = (TextView)layoutCabeceraPersonal.findViewById(R.id.idTextDatosTarjetaCabeceraPersonalNombreItem);
					textViewNombre.setText(nombre);
					
					if(datosCodeWsVo.getDescription()!=null){
						TextView textViewDescripcion = (TextView)layoutCabeceraPersonal.findViewById(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem);
						textViewDescripcion.setText(datosCodeWsVo.getDescription());
						// The tag under the view's own id marks the collapsed state. While
						// TruncateAt.END is stored, a tap expands the text to 100 lines without
						// ellipsis and clears the tag; otherwise a tap collapses it back to 2
						// lines with an ellipsis and sets the tag again.
						textViewDescripcion.setTag(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem, TruncateAt.END);
						textViewDescripcion.setOnClickListener(new OnClickListener(){
							@Override
					        public void onClick(View textView){
								if(textView.getTag(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem)==TruncateAt.END){
									((TextView)textView).setEllipsize(null);
									((TextView)textView).setMaxLines(100);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem, null);
								}else{
									((TextView)textView).setEllipsize(TruncateAt.END);
									((TextView)textView).setMaxLines(2);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem, TruncateAt.END);
								}
					        }
					    } );
					}
				
				}else if(datosCodeWsVo.getCodeType().equalsIgnoreCase(getString(R.string.textWSCodeWsVoValueCodeTypeVCardProfesional))){
					LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
					View layoutCabeceraProfesional = inflate.inflate(R.layout.tarjeta_cabecera_profesional_layout, null);			
					LinearLayout layoutCabecera =(LinearLayout)findViewById(R.id.idLayoutTarjetaCabecera);
					layoutCabecera.addView(layoutCabeceraProfesional);
					
					if(datosCodeWsVo.getUserLogoUrl()!=null || datosCodeWsVo.getCompanyLogoUrl()!=null){
						tipoTarjeta = R.string.textTarjetaTipoTarjetaProfesional;
						// Professional cards pass both URLs, user first and company second, and
						// either may be null. doInBackground reads the second one only for this
						// type.
						new AsyncRecuperarImagen().execute(datosCodeWsVo.getUserLogoUrl(),datosCodeWsVo.getCompanyLogoUrl());
					}
					
					TextView textViewCodeTordavan = (TextView)layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalCodeTordavan);
					textViewCodeTordavan.setText(datosCodeWsVo.getCode());
					
					String nombre = "";
					if(datosCodeWsVo.getName()!=null && !datosCodeWsVo.getName().equalsIgnoreCase("")){
						nombre = nombre + datosCodeWsVo.getName()+" ";
					}
					if(datosCodeWsVo.getSurName()!=null && !datosCodeWsVo.getSurName().equalsIgnoreCase("")){
						nombre = nombre + datosCodeWsVo.getSurName();
					}					
					TextView textViewNombre = (TextView)layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalNombrePersonalItem);
					textViewNombre.setText(nombre);
					
					if(datosCodeWsVo.getCompanyRole()!=null){
						TextView textViewRolEmpresa = (TextView)layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalRolEmpresaItem);
						textViewRolEmpresa.setText(datosCodeWsVo.getCompanyRole());
					}
					
					if(datosCodeWsVo.getDescription()!=null){
						TextView textViewDescripcion = (TextView)layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem);
						textViewDescripcion.setText(datosCodeWsVo.getDescription());
						textViewDescripcion.setTag(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem, TruncateAt.END);
						textViewDescripcion.setOnClickListener(new OnClickListener(){
							@Override
					        public void onClick(View textView){
								if(textView.getTag(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem)==TruncateAt.END){
									((TextView)textView).setEllipsize(null);
									((TextView)textView).setMaxLines(100);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem, null);
								}else{
									((TextView)textView).setEllipsize(TruncateAt.END);
									((TextView)textView).setMaxLines(2);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem, TruncateAt.END);
								}
					        }
					    } );
					}
					
					if(datosCodeWsVo.getCompany()!=null){
						TextView textViewEmpresa = (TextView)layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalNombreEmpresaItem);
						textViewEmpresa.setText(datosCodeWsVo.getCompany());
					}
					
					if(datosCodeWsVo.getCompanyType()!=null){
						TextView textViewTipoEMpresa = (TextView)layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalTipoEmpresaItem);
						textViewTipoEMpresa.setText(datosCodeWsVo.getCompanyType());
					}
					
					// Only the professional header has a two-page switcher, and onTouch handles
					// its swipes.
					ViewSwitcher viewSwitcherDatos = (ViewSwitcher)layoutCabeceraProfesional.findViewById(R.id.idViewSwitcherTarjetaCabeceraProfesional);
					viewSwitcherDatos.setOnTouchListener(this);
					
				}else if(datosCodeWsVo.getCodeType().equalsIgnoreCase(getString(R.string.textWSCodeWsVoValueCodeTypeVCardCompany))){
					LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
					LinearLayout layoutCabeceraEmpresa = (LinearLayout)inflate.inflate(R.layout.tarjeta_cabecera_empresa_layout, null);			
					LinearLayout layoutCabecera =(LinearLayout)findViewById(R.id.idLayoutTarjetaCabecera);
					layoutCabecera.addView(layoutCabeceraEmpresa);

					if(datosCodeWsVo.getCompanyLogoUrl()!=null){
						tipoTarjeta = R.string.textTarjetaTipoTarjetaEmpresa;
						// Company cards pass the company logo as the first parameter. It therefore
						// lands in imagenLogoTarjetaRecuperada and is reported as the user image.
						new AsyncRecuperarImagen().execute(datosCodeWsVo.getCompanyLogoUrl()+"");
					}
					
					TextView textViewCodeTordavan = (TextView)layoutCabeceraEmpresa.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaCodeTordavan);
					textViewCodeTordavan.setText(datosCodeWsVo.getCode());
					
					if(datosCodeWsVo.getCompany()!=null){
						TextView textViewEmpresa = (TextView)layoutCabeceraEmpresa.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaNombreItem);
						textViewEmpresa.setText(datosCodeWsVo.getCompany());
					}
					
					if(datosCodeWsVo.getCompanyType()!=null){
						TextView textViewTipoEmpresa = (TextView)layoutCabeceraEmpresa.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaTipoEmpresaItem);
						textViewTipoEmpresa.setText(datosCodeWsVo.getCompanyType());
					}
					
					if(datosCodeWsVo.getDescription()!=null){
						TextView textViewDescripcion = (TextView)layoutCabeceraEmpresa.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem);
						textViewDescripcion.setText(datosCodeWsVo.getDescription());
						textViewDescripcion.setTag(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem, TruncateAt.END);
						textViewDescripcion.setOnClickListener(new OnClickListener(){
							@Override
					        public void onClick(View textView){
								if(textView.getTag(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem)==TruncateAt.END){
									((TextView)textView).setEllipsize(null);
									((TextView)textView).setMaxLines(100);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem, null);
								}else{
									((TextView)textView).setEllipsize(TruncateAt.END);
									((TextView)textView).setMaxLines(2);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem, TruncateAt.END);
								}
					        }
					    } );
					}
					
				}
				

				//promo
				CodePromoWsVo datosPromo = datosTordavan.getPromoWsVo();					
				// The promo is taken from datosTordavan, not datosServidor, because
				// onActivityResult later updates that object and redraws through the same method.
				mostrarDatosPromo(datosPromo);
			
				//Telefonos
				ArrayList<CodeExtraInfoWsVo> arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoPhoneList();
				// Each list section follows the same pattern. With at least one entry, the header
				// is shown and the body collapsed. Then one row per entry is inflated, filled with
				// its description and value, given a tap menu, and appended to the section's
				// table. An empty or null list leaves the section untouched.
				if(arrayDatos!=null && arrayDatos.size()>0){
					cabeceraTelefono.setVisibility(View.VISIBLE);
					datosTelefonoLayout.setVisibility(View.GONE);
					
					for(CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos){
			
				        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				        LinearLayout tableRowDatos = (LinearLayout)inflate.inflate(R.layout.tarjeta_datos_info_layout, null);

				        String descripcion = datosCodeExtraInfoWsVo.getDescription();
				        TextView textViewDescripcion = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
				        textViewDescripcion.setText(descripcion);	
				        
				        String valor = datosCodeExtraInfoWsVo.getValue();
				        TextView textViewValor = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
				        textViewValor.setText(valor);

				        // Devices without telephony get a menu with only the copy option, because
				        // calling and SMS need that feature.
				        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
							textViewValor.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(final View v) {
									AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);

									// The dialog item's position is the action: 0 calls, 1 opens
									// an SMS composer, 2 copies. The number is read back from the
									// tapped view's text.
									String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionLlamar) + " " + ((TextView)v).getText(),
															   getApplicationContext().getResources().getString(R.string.textTarjetaAccionSMS) + " " + ((TextView)v).getText(),
															   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
									
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int opcion) {
									        // opcion is the choice, 0, 1 etc.
									    	switch (opcion) {

											case 0:
												try{
													// If no activity handles the intent, a toast is
													// shown instead of letting ActivityNotFoundException
													// escape.
													Intent callIntent = new Intent(Intent.ACTION_CALL);
													callIntent.setData(Uri.parse("tel:"+((TextView)v).getText()));
													startActivity(callIntent);
												}catch(ActivityNotFoundException e){
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionLlamadaNoRealizada), Toast.LENGTH_LONG).show();
												}
												break;
							
											case 1:
												try{
													// The SMS composer is addressed by its MIME type,
													// with the number in "address" and a preset body.
													Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
													// Tipo de datos (SMS)
													smsIntent.setType("vnd.android-dir/mms-sms");
													// Telefono destino y mensaje predeterminado
													smsIntent.putExtra("address", ((TextView)v).getText());
													smsIntent.putExtra("sms_body", "\n cards.example");
												    // Muestra el mensaje de envio
												    startActivity(smsIntent);	
												}catch(ActivityNotFoundException e){
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSMSNoRealizado), Toast.LENGTH_LONG).show();
												}
												break;
											case 2:
												ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
												clipboard.setText(((TextView)v).getText());
												Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionTelefonoCopiado), Toast.LENGTH_LONG).show();
											    break;
											}
									    }
									});
									Dialog dialogo = builder.create();
									dialogo.show();
							    }
							});
				        }else{
							textViewValor.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(final View v) {
								    	AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);

									String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
									
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int opcion) {
									        // opcion is the choice, 0, 1 etc.
									    	switch (opcion) {
											case 0:
												ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
												clipboard.setText(((TextView)v).getText());
												Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionTelefonoCopiado), Toast.LENGTH_LONG).show();
											    break;
											}
									    }
									});
									Dialog dialogo = builder.create();
									dialogo.show();
							    }
							});
				        	
				        }
	
				        ((LinearLayout)findViewById(R.id.idTableDatosTarjetaCampoTelefono)).addView(tableRowDatos);    
					}

					
				}

				//Email
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoEmailList();
				if(arrayDatos!=null && arrayDatos.size()>0){
					cabeceraEmail.setVisibility(View.VISIBLE);
					datosEmailLayout.setVisibility(View.GONE);
					
					for(CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos){
			
				        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				        LinearLayout tableRowDatos = (LinearLayout)inflate.inflate(R.layout.tarjeta_datos_info_layout, null);

				        String descripcion = datosCodeExtraInfoWsVo.getDescription();
				        TextView textViewDescripcion = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
				        textViewDescripcion.setText(descripcion);	
				        
				        String valor = datosCodeExtraInfoWsVo.getValue();
				        TextView textViewValor = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
				        textViewValor.setText(valor);

						// Email rows offer two options: 0 opens a send intent addressed to the
						// tapped text, 1 copies the text.
						textViewValor.setOnClickListener(new OnClickListener() {
						    @Override
						    public void onClick(final View v) {
								AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);

								String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionEnviarCorreo),
														   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
								
								builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int opcion) {
								        // opcion is the choice, 0, 1 etc.
								    	switch (opcion) {

										case 0:
											try{
											    Intent em = new Intent(android.content.Intent.ACTION_SEND);
											    em.setType("plain/text");
											    
											    // EXTRA_EMAIL takes an array of recipients; the
											    // tapped text is the only one.
											    em.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""+((TextView)v).getText()});
											    startActivity(em);
											}catch(ActivityNotFoundException e){
												Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCorreoNoEnviado), Toast.LENGTH_LONG).show();
											}
											break;
						
										case 1:
											ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
											clipboard.setText(((TextView)v).getText());
											Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCorreoCopiado), Toast.LENGTH_LONG).show();
										    break;
										}
								    }
								});
								Dialog dialogo = builder.create();
								dialogo.show();
						    }
						});
	
				        ((LinearLayout)findViewById(R.id.idTableDatosTarjetaCampoEmail)).addView(tableRowDatos);
					}
				}
				
				//Direcciones
				ArrayList<CodeAddressWsVo> arrayDatosDireccion = datosCodeWsVo.getCodeAddressWsVoList();
				if(arrayDatosDireccion!=null && arrayDatosDireccion.size()>0){
					cabeceraDireccion.setVisibility(View.VISIBLE);
					datosDireccionLayout.setVisibility(View.GONE);
					
					for(CodeAddressWsVo datosCodeAddressWsVo : arrayDatosDireccion){
			
				        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				        LinearLayout tableRowDatos = (LinearLayout)inflate.inflate(R.layout.tarjeta_datos_info_layout, null);


				        String descripcion = datosCodeAddressWsVo.getDescription();
				        TextView textViewDescripcion = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
				        textViewDescripcion.setText(descripcion);	
				        
				        // Two strings are built from the address parts. valor is for display and
				        // includes building, portal, floor and door; dirMapa is for the map query
				        // and leaves them out. With type "Av", name "Sol", number "5", floor "2",
				        // door "B" and city "X", valor is "Av Sol 5 , 2-B , X " and dirMapa is "Av
				        // Sol 5 , X ".
				        String valor = "";
				        String dirMapa = "";
				        if(datosCodeAddressWsVo.getViaTypeDesc()!=null && !datosCodeAddressWsVo.getViaTypeDesc().equalsIgnoreCase("") ){
				        	valor = valor + datosCodeAddressWsVo.getViaTypeDesc()+" ";
				        	dirMapa = dirMapa + datosCodeAddressWsVo.getViaTypeDesc()+" ";
				        }
				        if(datosCodeAddressWsVo.getViaName()!=null && !datosCodeAddressWsVo.getViaName().equalsIgnoreCase("") ){
				        	valor = valor + datosCodeAddressWsVo.getViaName()+" ";
				        	dirMapa = dirMapa + datosCodeAddressWsVo.getViaName()+" ";
				        }
				        if(datosCodeAddressWsVo.getViaNumber()!=null && !datosCodeAddressWsVo.getViaNumber().equalsIgnoreCase("") ){
				        	valor = valor + datosCodeAddressWsVo.getViaNumber()+" ";
				        	dirMapa = dirMapa + datosCodeAddressWsVo.getViaNumber()+" ";
				        }
				        if(datosCodeAddressWsVo.getBuilding()!=null && !datosCodeAddressWsVo.getBuilding().equalsIgnoreCase("") ){
				        	valor = valor + ", "+ datosCodeAddressWsVo.getBuilding()+" ";
				        }
				        if(datosCodeAddressWsVo.getPortal()!=null && !datosCodeAddressWsVo.getPortal().equalsIgnoreCase("") ){
				        	valor = valor + ", "+ datosCodeAddressWsVo.getPortal()+" ";
				        }
				        if(datosCodeAddressWsVo.getFloor()!=null && !datosCodeAddressWsVo.getFloor().equalsIgnoreCase("") ){
				        	valor = valor + ", "+ datosCodeAddressWsVo.getFloor()+"-";
				        }
				        if(datosCodeAddressWsVo.getDoor()!=null && !datosCodeAddressWsVo.getDoor().equalsIgnoreCase("") ){
				        	valor = valor + datosCodeAddressWsVo.getDoor()+" ";
				        }
				        if(datosCodeAddressWsVo.getPostalCode()!=null && !datosCodeAddressWsVo.getPostalCode().equalsIgnoreCase("") ){
				        	valor = valor + ", "+ datosCodeAddressWsVo.getPostalCode()+" ";
				        	dirMapa = dirMapa + ", "+ datosCodeAddressWsVo.getPostalCode()+" ";
				        }
				        if(datosCodeAddressWsVo.getCityDesc()!=null && !datosCodeAddressWsVo.getCityDesc().equalsIgnoreCase("") ){
				        	valor = valor + ", "+ datosCodeAddressWsVo.getCityDesc()+" ";
				        	dirMapa = dirMapa + ", "+ datosCodeAddressWsVo.getCityDesc()+" ";
				        }
				        if(datosCodeAddressWsVo.getProvinceDesc()!=null && !datosCodeAddressWsVo.getProvinceDesc().equalsIgnoreCase("") ){
				        	valor = valor + ", "+ datosCodeAddressWsVo.getProvinceDesc()+" ";
				        	dirMapa = dirMapa + ", "+ datosCodeAddressWsVo.getProvinceDesc()+" ";
				        }
				        if(datosCodeAddressWsVo.getRegionDesc()!=null && !datosCodeAddressWsVo.getRegionDesc().equalsIgnoreCase("") ){
				        	valor = valor + ", "+ datosCodeAddressWsVo.getRegionDesc()+" ";
				        	dirMapa = dirMapa + ", "+ datosCodeAddressWsVo.getRegionDesc()+" ";
				        }
				        if(datosCodeAddressWsVo.getCountryDesc()!=null && !datosCodeAddressWsVo.getCountryDesc().equalsIgnoreCase("") ){
				        	valor = valor + ", "+ datosCodeAddressWsVo.getCountryDesc()+" ";
				        	dirMapa = dirMapa + ", "+ datosCodeAddressWsVo.getCountryDesc()+" ";
				        }
				        TextView textViewValor = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
				        textViewValor.setText(valor);	
				        // The map text is stored in the view's tag so the click handler reads the
				        // text that belongs to the tapped row.
				        textViewValor.setTag(dirMapa);
				        
						textViewValor.setOnClickListener(new OnClickListener() {
						    @Override
						    public void onClick(final View v) {
						    	
						    	final String dirMapa = (String)v.getTag();
						    	
								AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);

								String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionVerMapa),
														   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
								
								builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int opcion) {
								        // opcion is the choice, 0, 1 etc.
								    	switch (opcion) {

										case 0:
											try{
												// A geo URI with origin 0,0, zoom 18 and the address
												// as its query asks a map app to search for that
												// address.
												Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?z=18&q="+dirMapa));
												startActivity( intent );
											}catch(ActivityNotFoundException e){
												Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionMapaNoAbierto), Toast.LENGTH_LONG).show();
											}
											break;
						
										case 1:
											ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
											clipboard.setText(((TextView)v).getText());
											Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionDireccionCopiada), Toast.LENGTH_LONG).show();
										    break;
										}
								    }
								});
								Dialog dialogo = builder.create();
								dialogo.show();
						    }
						});
				        ((LinearLayout)findViewById(R.id.idTableDatosTarjetaCampoDireccion)).addView(tableRowDatos);
					}
				}
				
				//Skipe
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoSkypeList();
				// Rows in the Skipe section show the value as the nick. Tapping one either opens
				// the app with it or offers the store page, depending on whether the app is
				// installed.
				if(arrayDatos!=null && arrayDatos.size()>0){
					cabeceraSkipe.setVisibility(View.VISIBLE);
					datosSkipeLayout.setVisibility(View.GONE);
					
					for(CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos){
			
				        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				        LinearLayout tableRowDatos = (LinearLayout)inflate.inflate(R.layout.tarjeta_datos_info_layout, null);

				        String descripcion = datosCodeExtraInfoWsVo.getDescription();
				        TextView textViewDescripcion = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
				        textViewDescripcion.setText(descripcion);	
				        
				        String valor = datosCodeExtraInfoWsVo.getValue();
				        TextView textViewValor = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
				        textViewValor.setText(valor);

						textViewValor.setOnClickListener(new OnClickListener() {
						    @Override
						    public void onClick(final View v) {
						    	
						    	// Whether the app is installed is checked by asking the package
						    	// manager for the package named below. NameNotFoundException means
						    	// it is absent, and the menu then offers the store listing instead
						    	// of opening the app.
						    	PackageManager packageManager = TarjetaQRActivity.this.getPackageManager();
						        Boolean existeSkype = true;
						        try {
						            packageManager.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
						        } catch (NameNotFoundException e){
						            existeSkype = false;
						        }
						        
						        if(existeSkype){
									AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);
	
									String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirSkype),
															   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
									
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int opcion) {
									        // opcion is the choice, 0, 1 etc.
									    	switch (opcion) {
	
											case 0:
												try{
													String nick = ((TextView)v).getText()+"";
													final Uri skypeUri = Uri.parse("skype:" + nick);
										            final Intent myIntent = new Intent(Intent.ACTION_VIEW, skypeUri);
										                    // The intent targets the app's main component
										                    // explicitly and runs in a new task.
										                    myIntent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
										                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										             startActivity(myIntent);	
												}catch(ActivityNotFoundException e){
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSkypeNoIniciado), Toast.LENGTH_LONG).show();
												}
												break;
											case 1:
												ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
												clipboard.setText(((TextView)v).getText());
												Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSkypeCopiado), Toast.LENGTH_LONG).show();
											    break;
											}
									    }
									});
									Dialog dialogo = builder.create();
									dialogo.show();
								}else{
									AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);
									
						    		String[] stringOpciones = {"Ir al Market",
															   "Copiar al Portapapeles"};
									
						    		builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int opcion) {
									        // opcion is the choice, 0, 1 etc.
									    	switch (opcion) {
									    	
									    	case 0:    
										        try {
										            // The market details URI opens the store listing for
										            // that same package.
										            final Uri marketUri = Uri.parse("market://details?id=com.skype.raider");
										            Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
										                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										            startActivity(myIntent);
										        } catch (ActivityNotFoundException ex) {
										            Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionIrMarket), Toast.LENGTH_LONG).show();
										        }
										        break;
										        
									    	
											case 1:
												ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
												clipboard.setText(((TextView)v).getText());
												Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSkypeCopiado), Toast.LENGTH_LONG).show();
											    break;
											}
									    }
									});
									Dialog dialogo = builder.create();
									dialogo.show();
								}
						    	
						    }
						});
	
				        ((LinearLayout)findViewById(R.id.idTableDatosTarjetaCampoSkipe)).addView(tableRowDatos);
					}
					
				}
			
				//Social Net
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoSocialNetList();
				if(arrayDatos!=null && arrayDatos.size()>0){
					cabeceraSocial.setVisibility(View.VISIBLE);
					datosSocialLayout.setVisibility(View.GONE);
					
					// Social entries are not added as rows. Each entry's description is matched
					// against the known network names, and a match lights up that network's fixed
					// icon and label and stores the value in tags. A description that matches none
					// is ignored, and a second entry for the same network overwrites the first.
					for (CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos) {
						if(datosCodeExtraInfoWsVo.getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook))){
							ImageView imgIconoSocial = (ImageView)findViewById(R.id.idImgTarjetaCampoSocialFacebook);
							imgIconoSocial.setImageResource(R.drawable._icon_social_fb_on);
							TextView textSocial = (TextView)findViewById(R.id.idTextTarjetaCampoSocialFacebook);
							textSocial.setTextColor(getResources().getColor(R.color.naranja));	
			
							// The value is stored on both the icon and its container. The click
							// handler is attached to the container and reads the value from its
							// tag.
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialFacebook);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							 
							viewSocial.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(final View v) {
					    			AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);
					
					    			String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirFaceBook),
					    									   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
					    			
					    		    builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
					    		        public void onClick(DialogInterface dialog, int opcion) {
					    		            // opcion is the choice, 0, 1 etc.
					    		        	switch (opcion) {
					    		    			case 0:
									    			try{
									    				String url = (String)v.getTag();
									    				
									    				if(!(url.startsWith("http://") || url.startsWith("https://"))){
									    					url = "http://"+url;
									    				}
									    				
									    	    		Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
									       				startActivity(viewIntent);
									    			}catch(ActivityNotFoundException e){
									    				Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();
									    			}
								    				break;
									    		case 1:
													// The copy option copies the stored value rather
													// than any visible label.
													String url = (String)v.getTag();
													ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada), Toast.LENGTH_LONG).show();
												    break;
					    		        	}
					    		        }
					    		    });
					    			Dialog dialogo = builder.create();
					    			dialogo.show();
							    }
							});
							
						}else if(datosCodeExtraInfoWsVo.getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti))){
							ImageView imgIconoSocial = (ImageView)findViewById(R.id.idImgTarjetaCampoSocialTuenti);
							imgIconoSocial.setImageResource(R.drawable._icon_social_tu_on);
							TextView textSocial = (TextView)findViewById(R.id.idTextTarjetaCampoSocialTuenti);
							textSocial.setTextColor(getResources().getColor(R.color.naranja));	
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialTuenti);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
		
							viewSocial.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(final View v) {
					    			AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);
					
					    			String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirTuenti),
					    									   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
					    			
					    		    builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
					    		        public void onClick(DialogInterface dialog, int opcion) {
					    		            // opcion is the choice, 0, 1 etc.
					    		        	switch (opcion) {
					    		    			case 0:
									    			try{
									    				String url = (String)v.getTag();
									    				if(!(url.startsWith("http://") || url.startsWith("https://"))){
									    					url = "http://"+url;
									    				}
									    	    		Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
									       				startActivity(viewIntent);
									    			}catch(ActivityNotFoundException e){
									    				Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();
									    			}
								    				break;
									    		case 1:
													String url = (String)v.getTag();
													ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada), Toast.LENGTH_LONG).show();
												    break;
					    		        	}
					    		        }
					    		    });
					    			Dialog dialogo = builder.create();
					    			dialogo.show();
							    }
							});
						}else if(datosCodeExtraInfoWsVo.getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn))){
							ImageView imgIconoSocial = (ImageView)findViewById(R.id.idImgTarjetaCampoSocialLinkedIn);
							imgIconoSocial.setImageResource(R.drawable._icon_social_in_on);
							TextView textSocial = (TextView)findViewById(R.id.idTextTarjetaCampoSocialLinkedIn);
							textSocial.setTextColor(getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialLinkedIn);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
		
							viewSocial.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(final View v) {
					    			AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);
					
					    			String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirLinkedin),
					    									   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
					    			
					    		    builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
					    		        public void onClick(DialogInterface dialog, int opcion) {
					    		            // opcion is the choice, 0, 1 etc.
					    		        	switch (opcion) {
					    		    			case 0:
									    			try{
									    				String url = (String)v.getTag();
									    				if(!(url.startsWith("http://") || url.startsWith("https://"))){
									    					url = "http://"+url;
									    				}
									    	    		Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
									       				startActivity(viewIntent);
									    			}catch(ActivityNotFoundException e){
									    				Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();
									    			}
								    				break;
									    		case 1:
													String url = (String)v.getTag();
													ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada), Toast.LENGTH_LONG).show();
												    break;
					    		        	}
					    		        }
					    		    });
					    			Dialog dialogo = builder.create();
					    			dialogo.show();
							    }
							});
							
						}else if(datosCodeExtraInfoWsVo.getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter))){
							ImageView imgIconoSocial = (ImageView)findViewById(R.id.idImgTarjetaCampoSocialTwitter);
							imgIconoSocial.setImageResource(R.drawable._icon_social_tw_on);
							TextView textSocial = (TextView)findViewById(R.id.idTextTarjetaCampoSocialTwitter);
							textSocial.setTextColor(getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialTwitter);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
		
							viewSocial.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(final View v) {
					    			AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);
					
					    			String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirTwitter),
					    									   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
					    			
					    		    builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
					    		        public void onClick(DialogInterface dialog, int opcion) {
					    		            // opcion is the choice, 0, 1 etc.
					    		        	switch (opcion) {
					    		    			case 0:
									    			try{
									    				String url = (String)v.getTag();
									    				if(!(url.startsWith("http://") || url.startsWith("https://"))){
									    					url = "http://"+url;
									    				}
									    				Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
									       				startActivity(viewIntent);
									    			}catch(ActivityNotFoundException e){
									    				Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();
									    			}
								    				break;
									    		case 1:
													String url = (String)v.getTag();
													ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada), Toast.LENGTH_LONG).show();
												    break;
					    		        	}
					    		        }
					    		    });
					    			Dialog dialogo = builder.create();
					    			dialogo.show();
							    }
							});
							
						}else if(datosCodeExtraInfoWsVo.getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus))){
							ImageView imgIconoSocial = (ImageView)findViewById(R.id.idImgTarjetaCampoSocialGooglePlus);
							imgIconoSocial.setImageResource(R.drawable._icon_social_go_on);
							TextView textSocial = (TextView)findViewById(R.id.idTextTarjetaCampoSocialGooglePlus);
							textSocial.setTextColor(getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialGooglePlus);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
		
							viewSocial.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(final View v) {
					    			AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);
					
					    			String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirGooglePlus),
					    									   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
					    			
					    		    builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
					    		        public void onClick(DialogInterface dialog, int opcion) {
					    		            // opcion is the choice, 0, 1 etc.
					    		        	switch (opcion) {
					    		    			case 0:
									    			try{
									    				String url = (String)v.getTag();
									    				if(!(url.startsWith("http://") || url.startsWith("https://"))){
									    					url = "http://"+url;
									    				}
									    				Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
									       				startActivity(viewIntent);
									    			}catch(ActivityNotFoundException e){
									    				Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();
									    			}
								    				break;
									    		case 1:
													String url = (String)v.getTag();
													ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada), Toast.LENGTH_LONG).show();
												    break;
					    		        	}
					    		        }
					    		    });
					    			Dialog dialogo = builder.create();
					    			dialogo.show();
							    }
							});
						}else if(datosCodeExtraInfoWsVo.getDescription().equalsIgnoreCase(getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare))){
							ImageView imgIconoSocial = (ImageView)findViewById(R.id.idImgTarjetaCampoSocialFoursquare);
							imgIconoSocial.setImageResource(R.drawable._icon_social_fs_on);
							TextView textSocial = (TextView)findViewById(R.id.idTextTarjetaCampoSocialFoursquare);
							textSocial.setTextColor(getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialFoursquare);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
		
							viewSocial.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(final View v) {
					    			AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);
					
					    			String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirFoursquare),
					    									   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
					    			
					    		    builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
					    		        public void onClick(DialogInterface dialog, int opcion) {
					    		            // opcion is the choice, 0, 1 etc.
					    		        	switch (opcion) {
					    		    			case 0:
									    			try{
									    				String url = (String)v.getTag();
									    				if(!(url.startsWith("http://") || url.startsWith("https://"))){
									    					url = "http://"+url;
									    		    	}
									    				Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
									       				startActivity(viewIntent);
									    			}catch(ActivityNotFoundException e){
									    				Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();
									    			}
								    				break;
									    		case 1:
													String url = (String)v.getTag();
													ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada), Toast.LENGTH_LONG).show();
												    break;
					    		        	}
					    		        }
					    		    });
					    			Dialog dialogo = builder.create();
					    			dialogo.show();
							    }
							});
						}
						
	
					}

				}

				//Direcciones Web
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoWebList();
				// Web rows offer two options: 0 opens the value in a browser after the same scheme
				// check used for social links, 1 copies it.
				if(arrayDatos!=null && arrayDatos.size()>0){
					cabeceraWeb.setVisibility(View.VISIBLE);
					datosWebLayout.setVisibility(View.GONE);

					for(CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos){
			
						LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				        LinearLayout tableRowDatos = (LinearLayout)inflate.inflate(R.layout.tarjeta_datos_info_layout, null);

				        String descripcion = datosCodeExtraInfoWsVo.getDescription();
				        TextView textViewDescripcion = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
				        textViewDescripcion.setText(descripcion);	
				        
				        String valor = datosCodeExtraInfoWsVo.getValue();
				        TextView textViewValor = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
				        textViewValor.setText(valor);
				        
						textViewValor.setOnClickListener(new OnClickListener() {
						    @Override
						    public void onClick(final View v) {
								AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);

								String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirWeb),
														   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
								
								builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int opcion) {
								        // opcion is the choice, 0, 1 etc.
								    	switch (opcion) {

										case 0:
											try{
												String url = (String)((TextView)v).getText();
												if(!(url.startsWith("http://") || url.startsWith("https://"))){
													url = "http://"+url;
								    			}
									    	    Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
									       		startActivity(viewIntent);
											}catch(ActivityNotFoundException e){
												Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebNoAbierta), Toast.LENGTH_LONG).show();
											}
											break;
						
										case 1:
											ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
											clipboard.setText(((TextView)v).getText());
											Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada), Toast.LENGTH_LONG).show();
										    break;
										}
								    }
								});
								Dialog dialogo = builder.create();
								dialogo.show();
						    }
						});
	
				        ((LinearLayout)findViewById(R.id.idTableDatosTarjetaCampoWeb)).addView(tableRowDatos);
					}

				}
				
				//Tordavan
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoTordavanList();
				// Values in this section are treated as card codes, and option 0 opens that card.
				if(arrayDatos!=null && arrayDatos.size()>0){
					cabeceraTordavan.setVisibility(View.VISIBLE);
					datosTordavanLayout.setVisibility(View.GONE);

					for(CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos){
			
				        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				        LinearLayout tableRowDatos = (LinearLayout)inflate.inflate(R.layout.tarjeta_datos_info_layout, null);


				        String descripcion = datosCodeExtraInfoWsVo.getDescription();
				        TextView textViewDescripcion = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
				        textViewDescripcion.setText(descripcion);	
				        
				        String valor = datosCodeExtraInfoWsVo.getValue();
				        TextView textViewValor = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
				        textViewValor.setText(valor);

						textViewValor.setOnClickListener(new OnClickListener() {
						    @Override
						    public void onClick(final View v) {
								AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);

								String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirTordavan),
														   getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
								
								builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int opcion) {
								        // opcion is the choice, 0, 1 etc.
								    	switch (opcion) {

										case 0:
											try{
												// The code is trimmed and loses one leading '&', so
												// " &abc" opens TarjetaActivity with "abc".
												String code = ((TextView)v).getText().toString().trim();
												if(code.startsWith("&")){
													code = code.substring(1);
								    			}
												Intent intent = new Intent(TarjetaQRActivity.this, TarjetaActivity.class);
												intent.putExtra(getString(R.string.textTarjeteroExtrasIntentNameCodeTordavan), code);
												startActivityForResult(intent, getApplicationContext().getResources().getInteger(R.integer.intResultadoBusquedaRequestCodeResultBusquedaResultadoBusqueda));
											}catch(ActivityNotFoundException e){
												Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();
											}
											break;
						
										case 1:
											ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
											clipboard.setText(((TextView)v).getText());
											Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionTordavanCopiado), Toast.LENGTH_LONG).show();
										    break;
										}
								    }
								});
								Dialog dialogo = builder.create();
								dialogo.show();
						    }
						});
	
				        ((LinearLayout)findViewById(R.id.idTableDatosTarjetaCampoTordavan)).addView(tableRowDatos);
					}		
				}
	
				//Otros
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoOthersList();
				if(arrayDatos!=null && arrayDatos.size()>0){
					cabeceraOtros.setVisibility(View.VISIBLE);
					datosOtrosLayout.setVisibility(View.GONE);

					for(CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos){
					
				        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				        LinearLayout tableRowDatos = (LinearLayout)inflate.inflate(R.layout.tarjeta_datos_info_layout, null);

				        String descripcion = datosCodeExtraInfoWsVo.getDescription();
				        TextView textViewDescripcion = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
				        textViewDescripcion.setText(descripcion);	
				        
				        String valor = datosCodeExtraInfoWsVo.getValue();
				        TextView textViewValor = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
				        textViewValor.setText(valor);
				        
						textViewValor.setOnClickListener(new OnClickListener() {
						    @Override
						    public void onClick(final View v) {

								AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaQRActivity.this);

								// Entries in the others section have no specific action, so the
								// only option is copying.
								String[] stringOpciones = {getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
								
								builder.setItems(stringOpciones, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int opcion) {
								        // opcion is the choice, 0, 1 etc.
								    	switch (opcion) {
								    	
										case 0:
											ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
											clipboard.setText(((TextView)v).getText());
											Toast.makeText(TarjetaQRActivity.this, TarjetaQRActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiadoPortapapeles), Toast.LENGTH_LONG).show();
										    break;
										}
								    }
								});
								Dialog dialogo = builder.create();
								dialogo.show();
	
						    }
						});
	
				        ((LinearLayout)findViewById(R.id.idTableDatosTarjetaCampoOtros)).addView(tableRowDatos);
					}

				}
				
			}

		}

	}

	
	/**
	 * Shows the promo section only when the card is premium, a promo exists, and its status equals
	 * the enable value ignoring case; otherwise both header and body are hidden. onActivityResult
	 * calls it again after promo changes.
	 */
	private void mostrarDatosPromo(final CodePromoWsVo datosPromo){
		if(isPremium && datosPromo!=null && datosPromo.getStatusPromo().equalsIgnoreCase(getString(R.string.textWSCodePromoWsVoValueStatusPromoEnable))){
			cabeceraPromo.setVisibility(View.VISIBLE);
			datosPromoLayout.setVisibility(View.VISIBLE);
			
			
	        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	        LinearLayout tableRowDatos = (LinearLayout)inflate.inflate(R.layout.tarjeta_datos_info_layout, null);

	        String titulo = datosPromo.getTitle();
	        TextView textViewDescripcion = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
	        textViewDescripcion.setText(titulo);	
	        
	        TextView textViewValor = (TextView)tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
	        // Only the promo title is shown; the value text view of the row is hidden.
	        textViewValor.setVisibility(View.GONE);

			OnClickListener clickListener = new OnClickListener() {
			    @Override
			    public void onClick(View v) {
					Intent intentPromo = new Intent(TarjetaQRActivity.this, PromocionActivity.class);
					intentPromo.putExtra(getString(R.string.textParamPromo), datosPromo);
					intentPromo.putExtra(getString(R.string.textParamCodeTordavan), code);
					startActivityForResult(intentPromo, getResources().getInteger(R.integer.requestCodeNotificacion));
			    }
			};
			
			// Header and body share one listener that opens PromocionActivity with the promo and
			// the code. This replaces the accordion listener set on the promo header in onCreate.
			cabeceraPromo.setOnClickListener(clickListener);
			datosPromoLayout.setOnClickListener(clickListener);

	        LinearLayout tablaDatos = (LinearLayout)findViewById(R.id.idTableDatosTarjetaCampoPromo);
	        // Clearing the table first keeps repeated calls from onActivityResult from stacking
	        // promo rows.
	        tablaDatos.removeAllViews();
	        tablaDatos.addView(tableRowDatos);

		}else{
			cabeceraPromo.setVisibility(View.GONE);
			datosPromoLayout.setVisibility(View.GONE);
		}
	}

	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflamos el menú
        getMenuInflater().inflate(R.menu.menu_general_menu, menu);
        return true;
    }

    /**
     * The options screen is started with the request code that onActivityResult checks for a close
     * request, so closing from the options screen also closes this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	
		switch (item.getItemId()) {
		case R.id.idMenuOpciones:
			Intent intent = new Intent(this, OpcionesActivity.class);
			startActivityForResult(intent, getResources().getInteger(R.integer.intTarjetaRequestCodeResultBusquedaResultadoBusqueda));
			return true;
		default:
		    return super.onOptionsItemSelected(item);
		}
	}
	
    /**
     * Builds the managed dialog for an id passed to showDialog. Id 1 is the non-cancelable
     * progress dialog; the others are one-button alerts whose title, message and button text come
     * from resources. The error ids follow the server codes, with favourite errors offset by
     * 10000, and an id with no case yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialogo = null;
        String boton;
        String titulo;
        String mensaje;
        
        switch(id) {
        
        case DIALOGO_REALIZAR_RECUPERACION_DATOS:
        	
        	titulo = (String) getText(R.string.textTarjetaDialogoRealizarRecuperarDatosTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoRealizarRecuperarDatosMensaje);
        	boton = (String) getText(R.string.textTarjetaDialogoRealizarRecuperarDatosBoton);
        	
        	dialogo = crearDialogoProgress(titulo, mensaje, boton);	
        	break;
        case DIALOGO_ERROR_COMUNICACION:
        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorComunicacionTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorComunicacionMensaje);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorComunicacionBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_COMUNICACION_FAVORITO:        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorFavoritoComunicacionTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorFavoritoComunicacionMensaje);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorFavoritoComunicacionBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_TARJETA:
        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSGeneralMensaje);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        // Codes 101 and 103 share the illegal-parameter message.
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_TARJETA:
        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSParametrosIlegalesMensaje);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_103_TARJETA:
        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSParametrosIlegalesMensaje);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_401_TARJETA:
        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSCodigoNoExiste);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_TARJETA_FAVORITO:        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSGeneralMensaje);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_TARJETA_FAVORITO:        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSParametrosIlegalesMensaje);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_501_TARJETA_FAVORITO:        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBookMarkNoExiste);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_505_TARJETA_FAVORITO:        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBookMarkNoPertenece);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_601_TARJETA_FAVORITO:        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSUserFavoriteNoExiste);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_602_TARJETA_FAVORITO:        	
        	titulo = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
        	mensaje = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSUserFavoriteNoPertenece);
        	boton = (String) getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
        	
        	dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);	
        	break;
        
        }
        
        return dialogo;
    }
    
    /**
     * The positive button's listener does nothing itself; pressing an AlertDialog button dismisses
     * the dialog.
     */
    private Dialog crearDialogoAlerta(String titulo, String mensaje, String botonOK, String botonCancel){
    	
    	Dialog dialogo = null;
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	builder.setTitle(titulo);  
    	builder.setMessage(mensaje);
    	
    	if(botonOK!=null){
    		builder.setPositiveButton(botonOK,
				new AlertDialog.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
					}
				});
    	}
    	
    	dialogo = builder.create();
    	
    	return dialogo; 
    }
    
    /**
     * The dialog is not cancelable, so the back key cannot hide it while the load runs.
     * AsyncRecuperarDatos removes it in onPostExecute.
     */
    private Dialog crearDialogoProgress(String titulo, String mensaje, String boton){
    	
    	Dialog dialogo = null;
    
    	ProgressDialog dialog = new ProgressDialog(this);
   	    dialog.setTitle(titulo);
   	    dialog.setMessage(mensaje);
   	    dialog.setCancelable(false);
    	
    	dialogo = dialog;
    	
    	return dialogo; 
    }
    

    /**
     * Loads the card off the UI thread. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker. The result string chooses between an error dialog and
     * MostrarDatos.
     */
    class AsyncRecuperarDatos extends AsyncTask<String, String, String> {
        String idCode;
        
        @Override
        protected void onPreExecute(){
        	showDialog(DIALOGO_REALIZAR_RECUPERACION_DATOS);
        }

        @Override
        protected String doInBackground(String... params) {
        	idCode = params[0];
        	String tarjetaRecuperada = recuperarDatosTarjeta(idCode);
        	return tarjetaRecuperada;
        }

        @Override
        protected void onPostExecute(String result) {
        	// removeDialog discards the managed dialog instead of only hiding it, so
        	// onCreateDialog builds it fresh the next time.
        	removeDialog(DIALOGO_REALIZAR_RECUPERACION_DATOS);
        	
        	if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaErrorComunicacion))){
        		showDialog(DIALOGO_ERROR_COMUNICACION);    		
        	}else if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaErrorProducidoEnWS))){
        		// The server error code doubles as the dialog id; for example, 401 shows the alert
        		// saying the code does not exist.
        		showDialog(datosServidor.getErrorCode());
        	}else if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaRecuperarDatosTarjetaCorrecto))){
        		MostrarDatos();
        	}
        }
    }
 
    
    /**
     * Fetches up to two logos for the header. tipoTarjeta, set by MostrarDatos before execute,
     * selects the header views in both UI callbacks. The fetched drawables pass from the worker to
     * onPostExecute through the activity fields.
     */
    class AsyncRecuperarImagen extends AsyncTask<String, String, String> {
        String urlImagen;
        String urlImagenEmpresa;
        
        @Override
        protected void onPreExecute(){
        	
        	// While loading, each frame is tinted, its image hidden and its spinner shown.
        	if(tipoTarjeta==R.string.textTarjetaTipoTarjetaPersonal){
        		
        		linearLayoutLogo = findViewById(R.id.idViewTarjetaCabeceraPersonalImagenTarjeta);
        	    imageViewLogo = (ImageView)findViewById(R.id.idImgTarjetaCabeceraPersonalImagenTarjeta);
        	    progressBarLogo = (ProgressBar)findViewById(R.id.idProgressBarTarjetaCabeceraPersonalImagenTarjeta);

        	    linearLayoutLogo.setBackgroundColor(getResources().getColor(R.color.azulado));
        	    imageViewLogo.setVisibility(View.GONE);
        	    progressBarLogo.setVisibility(View.VISIBLE);
        	}else if(tipoTarjeta==R.string.textTarjetaTipoTarjetaProfesional){
        		linearLayoutLogo = findViewById(R.id.idLinearLayoutTarjetaCabeceraProfesionalImagenPersonal);
        		linearLayoutLogoEmpresa = findViewById(R.id.idLinearLayoutTarjetaCabeceraProfesionalImagenEmpresa);
        	    imageViewLogo = (ImageView)findViewById(R.id.idImgTarjetaCabeceraProfesionalImagenPersonal);
        	    imageViewLogoEmpresa = (ImageView)findViewById(R.id.idImgTarjetaCabeceraProfesionalImagenEmpresa);
        	    progressBarLogo = (ProgressBar)findViewById(R.id.idProgressBarTarjetaCabeceraProfesionalImagenPersonal);
        	    progressBarLogoEmpresa = (ProgressBar)findViewById(R.id.idProgressBarTarjetaCabeceraProfesionalImagenEmpresa);

        	    linearLayoutLogo.setBackgroundColor(getResources().getColor(R.color.azulado));
        	    linearLayoutLogoEmpresa.setBackgroundColor(getResources().getColor(R.color.azulado));
        	    imageViewLogo.setVisibility(View.GONE);
        	    imageViewLogoEmpresa.setVisibility(View.GONE);
        	    progressBarLogo.setVisibility(View.VISIBLE);
        	    progressBarLogoEmpresa.setVisibility(View.VISIBLE);
        	}else if(tipoTarjeta==R.string.textTarjetaTipoTarjetaEmpresa){
        		linearLayoutLogo = findViewById(R.id.idViewTarjetaCabeceraEmpresaImagenTarjeta);
        	    imageViewLogo = (ImageView)findViewById(R.id.idImgTarjetaCabeceraEmpresaImagenTarjeta);
        	    progressBarLogo = (ProgressBar)findViewById(R.id.idProgressBarTarjetaCabeceraEmpresaImagenTarjeta);
        	    
        	    linearLayoutLogo.setBackgroundColor(getResources().getColor(R.color.azulado));
        	    imageViewLogo.setVisibility(View.GONE);
        	    progressBarLogo.setVisibility(View.VISIBLE);
        	}
        }

        @Override
        protected String doInBackground(String... params) {
        	urlImagen = params[0];			
        	imagenLogoTarjetaRecuperada = recuperarImagenTarjeta(urlImagen);
        	// Only professional cards send a second URL, so params[1] is read just for them.
        	if(tipoTarjeta==R.string.textTarjetaTipoTarjetaProfesional){
        		urlImagenEmpresa = params[1];
            	imagenLogoEmpresaTarjetaRecuperada = recuperarImagenTarjeta(urlImagenEmpresa);
        	}
        	
        	// The outcome is one of four strings compared in onPostExecute. For example, a
        	// professional card whose company logo came back null returns "imagen user
        	// recuperada", and only the personal image is shown.
        	String imagenRecuperada;
        	if(imagenLogoTarjetaRecuperada!=null && imagenLogoEmpresaTarjetaRecuperada!=null){
        		imagenRecuperada = "imagenes recuperadas";
        	}else if(imagenLogoTarjetaRecuperada!=null){
        		imagenRecuperada = "imagen user recuperada";
        	}else if(imagenLogoEmpresaTarjetaRecuperada!=null){
        		imagenRecuperada = "imagen empresa recuperada";
        	}else{
        		imagenRecuperada = "imagen NO recuperada";
        	}
        	
        	return imagenRecuperada;
        }

        @Override
        protected void onPostExecute(String result) {
        	
        	// Views are looked up again by id for the card type rather than trusting the fields
        	// set in onPreExecute.
        	if(tipoTarjeta==R.string.textTarjetaTipoTarjetaPersonal){
        		
        		linearLayoutLogo = findViewById(R.id.idViewTarjetaCabeceraPersonalImagenTarjeta);
        	    imageViewLogo = (ImageView)findViewById(R.id.idImgTarjetaCabeceraPersonalImagenTarjeta);
        	    progressBarLogo = (ProgressBar)findViewById(R.id.idProgressBarTarjetaCabeceraPersonalImagenTarjeta);
        	    if(result.equalsIgnoreCase("imagen user recuperada")){
        	    	imageViewLogo.setImageDrawable(imagenLogoTarjetaRecuperada);
            	    imageViewLogo.setVisibility(View.VISIBLE);
        	    }
        	    // Whether or not the image arrived, the frame gets the default picture background
        	    // and the spinner is hidden.
        	    linearLayoutLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable._foto_default_imagen_tarjeta));
        	    progressBarLogo.setVisibility(View.GONE);
        	}else if(tipoTarjeta==R.string.textTarjetaTipoTarjetaProfesional){
        		linearLayoutLogo = findViewById(R.id.idLinearLayoutTarjetaCabeceraProfesionalImagenPersonal);
        		linearLayoutLogoEmpresa = findViewById(R.id.idLinearLayoutTarjetaCabeceraProfesionalImagenEmpresa);
        		
        	    imageViewLogo = (ImageView)findViewById(R.id.idImgTarjetaCabeceraProfesionalImagenPersonal);
        	    imageViewLogoEmpresa = (ImageView)findViewById(R.id.idImgTarjetaCabeceraProfesionalImagenEmpresa);
        	    
        	    progressBarLogo = (ProgressBar)findViewById(R.id.idProgressBarTarjetaCabeceraProfesionalImagenPersonal);

        	    if(result.equalsIgnoreCase("imagenes recuperadas")){
        	    	imageViewLogo.setImageDrawable(imagenLogoTarjetaRecuperada);
                    imageViewLogo.setVisibility(View.VISIBLE);

                    imageViewLogoEmpresa.setImageDrawable(imagenLogoEmpresaTarjetaRecuperada);
                    imageViewLogoEmpresa.setVisibility(View.VISIBLE);
        	    }else if(result.equalsIgnoreCase("imagen user recuperada")){
        	    	imageViewLogo.setImageDrawable(imagenLogoTarjetaRecuperada);
            	    imageViewLogo.setVisibility(View.VISIBLE);
        	    }else if(result.equalsIgnoreCase("imagen empresa recuperada")){
        	    	imageViewLogoEmpresa.setImageDrawable(imagenLogoEmpresaTarjetaRecuperada);
            	    imageViewLogoEmpresa.setVisibility(View.VISIBLE);
        	    }

        	    // For professional cards, both frames get the default background and both spinners
        	    // are hidden, whichever images arrived.
        	    linearLayoutLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable._foto_default_imagen_tarjeta));
        	    linearLayoutLogoEmpresa.setBackgroundDrawable(getResources().getDrawable(R.drawable._foto_default_imagen_tarjeta));
        	    
        	    progressBarLogo.setVisibility(View.GONE);
        	    progressBarLogoEmpresa.setVisibility(View.GONE);
        	}else if(tipoTarjeta==R.string.textTarjetaTipoTarjetaEmpresa){
        		linearLayoutLogo = findViewById(R.id.idViewTarjetaCabeceraEmpresaImagenTarjeta);
        	    imageViewLogo = (ImageView)findViewById(R.id.idImgTarjetaCabeceraEmpresaImagenTarjeta);
        	    progressBarLogo = (ProgressBar)findViewById(R.id.idProgressBarTarjetaCabeceraEmpresaImagenTarjeta);
        	    // The company logo was fetched as params[0], so it arrives as the user image and
        	    // this is the string to check.
        	    if(result.equalsIgnoreCase("imagen user recuperada")){
        	    	imageViewLogo.setImageDrawable(imagenLogoTarjetaRecuperada);
            	    imageViewLogo.setVisibility(View.VISIBLE);
        	    }
           	    linearLayoutLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable._foto_default_imagen_tarjeta));
        	    progressBarLogo.setVisibility(View.GONE);
        	}
        }
    }
    
       
    /**
     * Runs insertarEnFavoritos on a worker. Back on the UI thread, if the request failed it
     * unchecks the toggle and shows either the communication alert or the alert for the server
     * code plus 10000.
     */
    class AsyncAddFavoritosTarjeta extends AsyncTask<String, String, String> {
        
        @Override
        protected void onPreExecute(){
        }

        @Override
        protected String doInBackground(String... params) {
        	String inserccionFavoritoRealizado = insertarEnFavoritos();
        	return inserccionFavoritoRealizado;
        }

        @Override
        protected void onPostExecute(String result) {
        	
        	if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaErrorComunicacion))){
        		showDialog(DIALOGO_ERROR_COMUNICACION_FAVORITO);   
        		botonFavoritos.setChecked(false);
        	}else if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaErrorProducidoEnWS))){
        		// The offset maps server codes onto the favourite dialog ids; for example, 101
        		// becomes 10101, the illegal-parameter alert for favourites.
        		showDialog(favoritoDatosServidor.getErrorCode()+10000);   
        		botonFavoritos.setChecked(false);
        	}else if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaInsertarTarjetaFavoritosCorrecto))){
        	}
        	
        	// The toggle is re-enabled after every outcome, and favoritoModificado is set so
        	// onDestroy knows the favourites list may have changed.
        	botonFavoritos.setEnabled(true);
        	favoritoModificado = true;
        }
    }
    
      
    /**
     * Runs eliminarDeFavoritos on a worker. Back on the UI thread, it puts the toggle back to
     * checked when the request fails.
     */
    class AsyncDeleteFavoritosTarjeta extends AsyncTask<String, String, String> {
        
        @Override
        protected void onPreExecute(){
        }

        @Override
        protected String doInBackground(String... params) {
        	String eliminacionFavoritoRealizado = eliminarDeFavoritos();
        	return eliminacionFavoritoRealizado;
        }

        @Override
        protected void onPostExecute(String result) {
        	
        	//si la eliminacion falla, la tarjeta sigue en favoritos
        	if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaErrorComunicacion))){
        		showDialog(DIALOGO_ERROR_COMUNICACION_FAVORITO);   
        		botonFavoritos.setChecked(true);
        	}else if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaErrorProducidoEnWS))){
        		// Server code 601 becomes dialog 10601, the alert saying the user favourite does
        		// not exist.
        		showDialog(favoritoDatosServidor.getErrorCode()+10000);   
        		botonFavoritos.setChecked(true);
        	}else if(result.equalsIgnoreCase(getString(R.string.textTarjetaRespuestaEliminarTarjetaFavoritosCorrecto))){
        	}
        	
        	botonFavoritos.setEnabled(true);
        	favoritoModificado = true;
        }
    }
    
}
