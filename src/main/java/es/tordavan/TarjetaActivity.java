/*
 * Displays one contact card, loaded from a web service by numeric id or by text code, and lets the
 * viewer call, message, map, open or copy its entries. onCreate reads the intent extras and starts
 * a load task. That task's doInBackground fills datosServidor and datosTordavan and returns a
 * status string, and its onPostExecute turns the string into an error dialog or a call to
 * MostrarDatos, which inflates the header and appends rows to collapsible sections. The favourite
 * toggle runs insert or delete tasks that share favoritoDatosServidor. Owner-only buttons open
 * edit, promo and premium screens, and onActivityResult folds their results back into
 * datosTordavan, isPremium and the promo block.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
 * onCreate registers this activity as the click listener of the nine section headers and four of
 * the action buttons. MostrarDatos registers it as the touch listener of the swipeable switcher in
 * the professional header. Network calls run in the doInBackground of AsyncTask subclasses, and
 * their results reach the views in onPostExecute on the UI thread.
 */
public class TarjetaActivity extends Activity implements OnClickListener, OnTouchListener 
{
	/**
	 * Dialog ids resolved by onCreateDialog. The load-error ids 100, 101 and 401 equal server
	 * error codes, so a failed load passes datosServidor.getErrorCode() straight to showDialog. A
	 * code with no matching case reaches the default branch, which returns null.
	 */
	private static final int DIALOGO_REALIZAR_RECUPERACION_DATOS = 1;
	private static final int DIALOGO_ERROR_COMUNICACION = 2;
	private static final int DIALOGO_ERROR_COMUNICACION_FAVORITO = 3;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_TARJETA = 100;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_TARJETA = 101;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_401_TARJETA = 401;
	/**
	 * Favourite-error ids are the server code plus 10000. For example, server code 501 from a
	 * favourite call becomes dialog 10501, which keeps these ids apart from the load-error ids
	 * built from the same codes.
	 */
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_TARJETA_FAVORITO = 100 + 10000;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_TARJETA_FAVORITO = 101 + 10000;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_501_TARJETA_FAVORITO = 501 + 10000;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_505_TARJETA_FAVORITO = 505 + 10000;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_601_TARJETA_FAVORITO = 601 + 10000;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_602_TARJETA_FAVORITO = 602 + 10000;
	
	/**
	 * Card model built by getDatosTordavan from a successful load reply. It is put into the
	 * intents of the edit, promo and premium screens, and onActivityResult updates its premium
	 * flag, expiry date and promo in place, so later launches carry the updated values.
	 */
	private CodeWsVo datosTordavan;
	/**
	 * Wrapper parsed from the last load reply; it is set both on a server error and on success.
	 * The load tasks read getErrorCode() from it to pick the dialog id, and MostrarDatos reads the
	 * displayed fields from its getCodeWsVo().
	 */
	private TarjetaDatosServidor datosServidor;
	/**
	 * Favourite relation for this card and user. onCreate seeds it when the card was opened as a
	 * favourite, and each insert or delete reply replaces it, so the next toggle builds its
	 * request from the ids the server returned last.
	 */
	private TarjetaFavoritosDatosServidor favoritoDatosServidor;
	
	/**
	 * Written on the worker thread by AsyncRecuperarImagen.doInBackground and read in its
	 * onPostExecute. Only the professional card type ever sets the company logo.
	 */
	private Drawable imagenLogoTarjetaRecuperada = null;
	private Drawable imagenLogoEmpresaTarjetaRecuperada = null;
	/**
	 * Card type, stored as one of three string resource ids, which MostrarDatos sets right before
	 * starting AsyncRecuperarImagen; the task picks its views by it. It stays 0 when the card has
	 * no logo URL, and then no image task runs.
	 */
	private int tipoTarjeta = 0;
	
	/**
	 * Bottom navigation bar. onCreate highlights option 1 for the favourites list, option 2 for
	 * the user's own cards and option 0 otherwise.
	 */
	private MenuPieView menuPieView;
	/**
	 * Section headers. Any view reaching onClick whose tag equals textTarjetaTipoCabeceraCampos is
	 * handled as a header and identified by its id. MostrarDatos makes a header visible only when
	 * its list has entries.
	 */
	private LinearLayout cabeceraPromo, cabeceraTelefono, cabeceraEmail, cabeceraDireccion, cabeceraSkipe, cabeceraSocial, cabeceraWeb, cabeceraTordavan, cabeceraOtros;
	/**
	 * Section bodies, opened one at a time. The promo body is handled separately by
	 * mostrarDatosPromo and is never collapsed by ocultarCamposDatos.
	 */
	private LinearLayout datosPromoLayout, datosTelefonoLayout, datosEmailLayout, datosDireccionLayout, datosSkipeLayout, datosSocialLayout, datosWebLayout, datosTordavanLayout, datosOtrosLayout;
	/**
	 * Arrow icon beside each header, flipped between the up and down drawables whenever the
	 * matching body opens or closes. The promo header has no arrow.
	 */
	private ImageView imgFlechaTelefono, imgFlechaEmail, imgFlechaDireccion, imgFlechaSkipe, imgFlechaSocial, imgFlechaWeb, imgFlechaTordavan, imgFlechaOtros;
	private Button botonModificar, botonEnviarPromo, botonPremium, botonCompartir;
	private ToggleButton botonFavoritos;
	/**
	 * idUser is the logged-in user's id as read from preferences, and it is compared as text with
	 * card owner ids. code is the textual card code from the extras; it is replaced by the
	 * server's code once the card loads and is used for sharing and for the promo screen.
	 */
	private String idUser, code;
	/**
	 * Numeric card id from the extras. A value above 0 selects the load by id; otherwise the load
	 * by code is tried.
	 */
	private Long idCode;
	
	private View linearLayoutLogo, linearLayoutLogoEmpresa;
	private ImageView imageViewLogo, imageViewLogoEmpresa;
	private ProgressBar progressBarLogo, progressBarLogoEmpresa;
	
	/**
	 * Raw screen X of the last touch-down and of the matching touch-up or cancel, compared in
	 * onTouch to detect a horizontal swipe.
	 */
	private float pulsarPosInicial, pulsarPosFinal;
	/**
	 * Favourite flag and favourite-relation id from the extras. Both are set to null at the end of
	 * onCreate, so later readers, such as the relaunch in onActivityResult, see null.
	 */
	private Boolean isInFavorite;
	private Long idUserFavorite;
	/**
	 * Whether the caller allows the favourite toggle at all. It is combined with login state in
	 * onCreate, and again in MostrarDatos for cards owned by someone else.
	 */
	private Boolean mostrarOpcionFavoritos = false;
	/**
	 * Set when this screen was opened from the favourites list. Together with favoritoModificado,
	 * it makes onDestroy start the favourites list screen again.
	 */
	private Boolean estamosEnFavoritos = false;
	/**
	 * Set when this screen was opened from the user's own card list; it is used only to highlight
	 * option 2 of the bottom menu.
	 */
	private Boolean estamosEnMisTarjetas = false;
	/**
	 * Becomes true when any favourite insert or delete task finishes, whether it succeeded or not.
	 */
	private Boolean favoritoModificado = false;
	/**
	 * Mirrors datosTordavan.getIsPremium() and is updated when a premium screen reports success. It
	 * decides what the promo and premium buttons open.
	 */
	private Boolean isPremium = false;
	
	/**
	 * Set after a saved edit relaunches this screen; onDestroy then sets
	 * requestCodeTordavanModificado as the activity result.
	 */
	private boolean tordavanModificado = false;
	
	/**
	 * Binds the views, reads the extras, starts the card load and configures the buttons. The load
	 * task's onPostExecute is posted to the UI thread, so it runs only after this method returns.
	 * MostrarDatos may then change the button visibility set here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// setContentView must come before every findViewById below, or those lookups find none of
		// these ids.
		super.onCreate(savedInstanceState);        
        setContentView(R.layout.tarjeta_layout);
       
        menuPieView = (MenuPieView) findViewById(R.id.idMenuPieView);
        
        cabeceraPromo = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoPromo);
        cabeceraTelefono = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoTelefono);
        cabeceraEmail = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoEmail);
        cabeceraDireccion = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoDireccion);
        cabeceraSkipe = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoSkipe);
        cabeceraSocial = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoSocial);
        cabeceraWeb = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoWeb);
        cabeceraTordavan = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoTordavan);
        cabeceraOtros = (LinearLayout) findViewById(R.id.idCabeceraTarjetaCampoOtros);
        
        // All nine headers share this activity's onClick. When a promo is shown, mostrarDatosPromo
        // replaces the promo header's listener with its own.
        cabeceraPromo.setOnClickListener(this);
        cabeceraTelefono.setOnClickListener(this);
        cabeceraEmail.setOnClickListener(this);
        cabeceraDireccion.setOnClickListener(this);
        cabeceraSkipe.setOnClickListener(this);
        cabeceraSocial.setOnClickListener(this);
        cabeceraWeb.setOnClickListener(this);
        cabeceraTordavan.setOnClickListener(this);
        cabeceraOtros.setOnClickListener(this);
        
        datosPromoLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoPromo);
        datosTelefonoLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoTelefono);
        datosEmailLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoEmail);
        datosDireccionLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoDireccion);
        datosSkipeLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoSkipe);
        datosSocialLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoSocial);
        datosWebLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoWeb);
        datosTordavanLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoTordavan);
        datosOtrosLayout = (LinearLayout) findViewById(R.id.idDatosTarjetaCampoOtros);
        imgFlechaTelefono = (ImageView) findViewById(R.id.idImgTarjetaFlechaTelefono);
        imgFlechaEmail = (ImageView) findViewById(R.id.idImgTarjetaFlechaEmail);
        imgFlechaDireccion = (ImageView) findViewById(R.id.idImgTarjetaFlechaDireccion);
        imgFlechaSkipe = (ImageView) findViewById(R.id.idImgTarjetaFlechaSkipe);
        imgFlechaSocial = (ImageView) findViewById(R.id.idImgTarjetaFlechaSocial);
        imgFlechaWeb = (ImageView) findViewById(R.id.idImgTarjetaFlechaWeb);
        imgFlechaTordavan = (ImageView) findViewById(R.id.idImgTarjetaFlechaTordavan);
        imgFlechaOtros = (ImageView) findViewById(R.id.idImgTarjetaFlechaOtros);
        
        // The preference activity is created directly only to call its getters with this activity
        // as the context; its lifecycle is never started.
        OpcionesPreferenceActivity opcionesPref= new OpcionesPreferenceActivity();
		idUser = opcionesPref.getIdUser(this);
        
		Bundle datos = this.getIntent().getExtras();
		
		if(datos != null)
		{
			// The id extra can be an int or a long. getInt returns the -1111 default when the key
			// is missing or holds a long, so the value is read again as a long. For example, a
			// Long 42 extra gives -1111 here and 42 on the next line, while a missing key gives
			// -1111 both times.
			idCode = Long.valueOf(datos.getInt(this.getString(R.string.textResultadoBusquedaExtrasIntentNameIdCode), -1111));
			if(idCode == -1111){
				idCode = datos.getLong(this.getString(R.string.textResultadoBusquedaExtrasIntentNameIdCode), -1111);
			}
			isInFavorite = datos.getBoolean(this.getString(R.string.textResultadoBusquedaExtrasIntentNameIsInFavorite), false);
			// getLong without a default yields 0 when the key is absent.
			idUserFavorite = datos.getLong(this.getString(R.string.textResultadoBusquedaExtrasIntentNameIdUserFavorite));
			mostrarOpcionFavoritos = datos.getBoolean(this.getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), false);
			estamosEnFavoritos = datos.getBoolean(this.getString(R.string.textTarjeteroExtrasIntentNameDeFavoritos), false);
			estamosEnMisTarjetas = datos.getBoolean(this.getString(R.string.textMisTarjetasListadoExtrasIntentNameDeMisTarjetas), false);
			// Text code, used when no positive idCode is supplied, for example when a linked-code
			// row opens this screen.
			code = datos.getString(this.getString(R.string.textTarjeteroExtrasIntentNameCodeTordavan));
			// Seeds the favourite relation with this user, the favourite id and the card id, so a
			// later delete can name it before any server reply exists. Long.valueOf throws
			// NumberFormatException when idUser is null or not numeric, so this path needs a
			// numeric user id.
			if(isInFavorite)
			{
				favoritoDatosServidor = new TarjetaFavoritosDatosServidor(); 
				favoritoDatosServidor.setUserFavoriteWsVo(favoritoDatosServidor.new UserFavoriteWsVo(Long.valueOf(idUser), idUserFavorite, idCode, null));
			}
			
			// A positive id wins. Only when the id is 0, negative or the -1111 default does a
			// non-null code start the load by code; with neither, nothing loads and the card stays
			// empty. The id is passed as text because the task's doInBackground takes strings.
			if(idCode > 0)
			{
				new AsyncRecuperarDatos().execute(idCode + "");
			}
			else if(code != null)
			{
				new AsyncRecuperarDatosByCode().execute(code + "");
			}
		}
        
		// Highlights the bottom-menu entry for the list this screen was opened from; favourites
		// win when both flags are set.
		if(estamosEnFavoritos)
		{
			menuPieView.setSeleccionarOpcion(1);
		}
		else if(estamosEnMisTarjetas)
		{
			menuPieView.setSeleccionarOpcion(2);
		}
		else
		{
			menuPieView.setSeleccionarOpcion(0);
		}
		
		// MostrarDatos sets the visibility of the owner-only buttons once the card's owner is
		// known.
		botonModificar = (Button) findViewById(R.id.idButtonTarjetaModificar);
		botonModificar.setOnClickListener(this);
		
		botonEnviarPromo = (Button) findViewById(R.id.idButtonTarjetaEnviarPromo);
		botonEnviarPromo.setOnClickListener(this);
		
		botonPremium = (Button) findViewById(R.id.idButtonTarjetaPremium);
		botonPremium.setOnClickListener(this);
		
		botonCompartir = (Button) findViewById(R.id.idButtonTarjetaCompartir);
		botonCompartir.setOnClickListener(this);
		
		
		
		// The favourite toggle is shown only to a logged-in user with an id, and only when the
		// caller allowed it. MostrarDatos hides it again if the card belongs to this user.
		botonFavoritos = (ToggleButton) findViewById(R.id.idButtonTarjetaFavorito);
		
		if(opcionesPref.isLogueado(this) && idUser!=null && mostrarOpcionFavoritos)
		{
			botonFavoritos.setVisibility(View.VISIBLE);
			if(isInFavorite)
			{
				botonFavoritos.setChecked(true);
			}
			
			botonFavoritos.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// isChecked already holds the new state when onClick fires. Checking disables
					// the button until AsyncAddFavoritosTarjeta.onPostExecute re-enables it, so
					// repeated taps cannot start overlapping inserts. Unchecking leaves the button
					// enabled while the delete runs.
					if(((ToggleButton) v).isChecked())
					{
						botonFavoritos.setEnabled(false);
						new AsyncAddFavoritosTarjeta().execute();
						
					}
					else
					{
						botonFavoritos.setEnabled(true);
						new AsyncDeleteFavoritosTarjeta().execute();
					}
				}
			});
		}
		else
		{
			botonFavoritos.setVisibility(View.GONE);
		}		
		
		// From here on both fields are null. Anything later code needs from these extras must come
		// from favoritoDatosServidor or datosTordavan.
		isInFavorite = null;
		idUserFavorite = null;
    
	}
	
	/**
	 * If a favourite changed while this screen was opened from the favourites list, this starts
	 * the favourites list screen and sets resultCodeCerrarActivity. A saved edit instead sets
	 * requestCodeTordavanModificado. That check runs second, so its value replaces the first when
	 * both apply.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		if(estamosEnFavoritos && favoritoModificado)
		{
			Intent intent = new Intent(this, TarjeteroActivity.class);
			startActivity(intent);
			this.setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
		
		if (tordavanModificado)
		{	
			this.setResult(getResources().getInteger(R.integer.requestCodeTordavanModificado));
	   }
	}
	
	/**
	 * Dispatches the results of screens started from here. A resultCodeCerrarActivity from any of
	 * them is checked first, whatever the request was: it closes this screen and forwards the same
	 * code, so a stack of these screens closes one after another.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	   super.onActivityResult(requestCode, resultCode, data);

	   if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) 
	   {
		   this.setResult(this.getResources().getInteger(R.integer.resultCodeCerrarActivity));
		   finish();
	   }
	   else if (requestCode == getResources().getInteger(R.integer.requestCodeEditarTordavan)) 
	   {
		   // A saved edit starts a new copy of this screen for the same idCode, which reloads the
		   // card from the server, and sets tordavanModificado. The copy's own result is handled
		   // by the requestCodeTordavanModificado branch below.
		   if (resultCode == RESULT_OK)
		   {	
			   Intent intent = new Intent(this, TarjetaActivity.class);
			   intent.putExtra(this.getString(R.string.textResultadoBusquedaExtrasIntentNameIdCode), idCode);
			   intent.putExtra(this.getString(R.string.textResultadoBusquedaExtrasIntentNameIsInFavorite), isInFavorite);
			   intent.putExtra(this.getString(R.string.textResultadoBusquedaExtrasIntentNameIdUserFavorite),idUserFavorite);
			   intent.putExtra(this.getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
			   		   
			   this.startActivityForResult(intent, this.getApplicationContext().getResources().getInteger(R.integer.requestCodeTordavanModificado));
			   tordavanModificado = true;
		   }
	   }
	   else if (requestCode == getResources().getInteger(R.integer.requestCodeTordavanModificado)) 
	   {
		   this.setResult(getResources().getInteger(R.integer.requestCodeTordavanModificado));
		   finish();
	   }
	   else if (requestCode == getResources().getInteger(R.integer.requestCodeActivateTordavanPremium))
	   {
		   if (resultCode == getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue))
		   {
			   Bundle datos = data.getExtras();
			   if(datos != null)
			   {
				   Long dateExpirationLong = datos.getLong(this.getString(R.string.textParamDateExpiration));
				   Date dateExpiration = new Date(dateExpirationLong);
				   datosTordavan.setDateExpiration(dateExpiration);
				   datosTordavan.setIsPremium(true);
				   isPremium = true;
			   }
		   }
	   }
	   else if(requestCode == getResources().getInteger(R.integer.requestCodeDatosPremium))
	   {
		   if (resultCode == getResources().getInteger(R.integer.resultCodeTordavanPremiumTrue))
		   {
			   Bundle datos = data.getExtras();
			   if(datos != null)
			   {
				   Long dateExpirationLong = datos.getLong(this.getString(R.string.textParamDateExpiration));
				   Date dateExpiration = new Date(dateExpirationLong);
				   datosTordavan.setDateExpiration(dateExpiration);
				   datosTordavan.setIsPremium(true);
				   isPremium = true;
			   }
		   }
		   else if(resultCode == getResources().getInteger(R.integer.resultCodePromoExpiradaTrue))
		   {
			   datosTordavan.getPromoWsVo().setStatusPromo(this.getString(R.string.textWSCodePromoWsVoValueStatusPromoDisable));
			   mostrarDatosPromo(datosTordavan.getPromoWsVo());
		   }
		   else if(resultCode == getResources().getInteger(R.integer.resultCodeTordavanPremiumYPromoExpiradaTrue))
		   {
			   Bundle datos = data.getExtras();
			   if(datos != null)
			   {
				   Long dateExpirationLong = datos.getLong(this.getString(R.string.textParamDateExpiration));
				   Date dateExpiration = new Date(dateExpirationLong);
				   datosTordavan.setDateExpiration(dateExpiration);
				   datosTordavan.setIsPremium(true);
				   isPremium = true;
			   }
			   datosTordavan.getPromoWsVo().setStatusPromo(this.getString(R.string.textWSCodePromoWsVoValueStatusPromoDisable));
			   mostrarDatosPromo(datosTordavan.getPromoWsVo());
		   }
	   }
	   else if(requestCode == getResources().getInteger(R.integer.requestCodeCrearPromo))
	   {
		   // The promo returned as a parcelable replaces the model's promo and is drawn at once.
		   // mostrarDatosPromo empties its table first, so the new row replaces the previous promo
		   // row instead of being added next to it.
		   if(resultCode == getResources().getInteger(R.integer.resultCodePromoCreadaTrue))
		   {
			   Bundle datos = data.getExtras();
			   if(datos != null)
			   {
				   CodePromoWsVo datosPromo = (CodePromoWsVo) datos.getParcelable(this.getString(R.string.textParamPromo));
				   datosTordavan.setPromoWsVo(datosPromo);
				   datosTordavan.setHasPromo(true);
				   mostrarDatosPromo(datosPromo);
			   }
		   }	   
	   }
	 }

	/**
	 * Routes clicks by view id. Only headers reach the final tag test, because the four buttons
	 * are matched first and no other view registers this listener; the favourite toggle has its
	 * own listener.
	 */
	@Override
	public void onClick(View v) 
	{		
		if(v.getId() == R.id.idButtonTarjetaFavorito)
		{
			// the favourites toggle is handled by its own listener set in onCreate
		}	
		else if(v.getId() == R.id.idButtonTarjetaModificar)
		{
			// EditarTordavanActivity receives the loaded model and the modify flag. A RESULT_OK
			// under requestCodeEditarTordavan triggers the reload in onActivityResult.
			Intent intent = new Intent(this, EditarTordavanActivity.class);
			intent.putExtra(this.getString(R.string.textParamTordavan), datosTordavan);
			intent.putExtra(this.getString(R.string.textParamModificarTordavan), true);
	   		this.startActivityForResult(intent, this.getResources().getInteger(R.integer.requestCodeEditarTordavan));
		}
		else if(v.getId() == R.id.idButtonTarjetaEnviarPromo)
		{
			// Sending a promo requires premium. Otherwise the activation screen opens, and its
			// result is handled under requestCodeActivateTordavanPremium.
			if(isPremium)
			{
				Intent intent = new Intent(this, EditarPromoActivity.class);
				intent.putExtra(this.getString(R.string.textParamTordavan), datosTordavan);
				this.startActivityForResult(intent, this.getResources().getInteger(R.integer.requestCodeCrearPromo));
			}
			else
			{
				Intent intent = new Intent(this, ActivarTordavanPremiumActivity.class);
				intent.putExtra(this.getString(R.string.textParamTordavan), datosTordavan);
				intent.putExtra(this.getString(R.string.textParamTituloEnviarPromo), this.getString(R.string.textCrearPromoTitulo));
				this.startActivityForResult(intent, this.getResources().getInteger(R.integer.requestCodeActivateTordavanPremium));
			}
		}
		else if(v.getId() == R.id.idButtonTarjetaPremium)
		{
			// Premium users see their premium details; others get the activation screen. Both
			// results are folded back in onActivityResult.
			if(isPremium)
			{
				Intent intent = new Intent(this, DatosPremiumActivity.class);
				intent.putExtra(this.getString(R.string.textParamTordavan), datosTordavan);
				this.startActivityForResult(intent, this.getResources().getInteger(R.integer.requestCodeDatosPremium));
			}
			else
			{
				Intent intent = new Intent(this, ActivarTordavanPremiumActivity.class);
				intent.putExtra(this.getString(R.string.textParamTordavan), datosTordavan);
				this.startActivityForResult(intent, this.getResources().getInteger(R.integer.requestCodeActivateTordavanPremium));
			}
		}
		else if(v.getId() == R.id.idButtonTarjetaCompartir)
		{
			// A leading '&' in code is removed once and then added back in the title and the
			// clipboard text. So "&abc" and "abc" both give the title "<title> &abc" and the URL
			// "<url start>abc". A null code is concatenated as the text "null".
			String codesinaspensar = code;
			
			if (code != null && code.startsWith("&"))
				codesinaspensar = code.substring(1);
			
			String titulo = getString(R.string.textTarjetaCompartirTitulo) + " &" + codesinaspensar;
			String mensaje = getString(R.string.textTarjetaCompartirMensaje);
			String url = getString(R.string.textTarjetaCompartirUrlInicio) + codesinaspensar;

			Compartir.enviar(this,titulo,url);
			
			
			// For code abc, the clipboard gets "<message> &abc (<url start>abc)". This uses the
			// older android.text ClipboardManager, whose setText takes plain text.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			String portapapeles = getString(R.string.textTarjetaCompartirMensaje) + " &" +  codesinaspensar + " (" + getString(R.string.textTarjetaCompartirUrlInicio) + codesinaspensar + ")";
			clipboard.setText(portapapeles);	
			
		}
		
		else if(v.getTag().equals(this.getString(R.string.textTarjetaTipoCabeceraCampos)))
		{
			int visibilidad = this.getVisibilityCampo(v.getId());
			
			this.ocultarCamposDatos();
			
			this.cambiarVisibilityCampo(v.getId(), visibilidad);
		}
	}

	// Horizontal swipe on the professional header switches between its two pages
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// A press records the raw X, and on release or cancel the difference picks the page. Down
		// at 100 and up at 180 gives +80, more than 50: a right swipe that returns from page 1 to
		// page 0 and shows the description. Down at 200 and up at 120 is a left swipe that moves
		// from page 0 to page 1 and hides it. Moves of 50 pixels or less change nothing.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			pulsarPosInicial = event.getRawX();
		}
		else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
		{
			pulsarPosFinal = event.getRawX();
			// v is always the professional header's ViewSwitcher, the only view given this touch
			// listener.
			int numPantalla = ((ViewSwitcher)v).getDisplayedChild();
			
			if(pulsarPosFinal - pulsarPosInicial > 50)
			{
				if(numPantalla == 1)
				{
						v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
						((ViewSwitcher)v).showPrevious();
						// Hides the soft keyboard for this window on each page change.
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						
						// The description sits inside the switcher and is visible only on its
						// first page.
						View textoDescripcion = v.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem);
						textoDescripcion.setVisibility(View.VISIBLE);
				}
			}
			else if(pulsarPosInicial - pulsarPosFinal > 50)
			{
				if(numPantalla == 0)
				{
					((ViewSwitcher)v).setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
					((ViewSwitcher)v).showNext();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					
					
					View textoDescripcion = v.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem);
					textoDescripcion.setVisibility(View.GONE);
				}
			}
		}
		
		// Returning true consumes the whole gesture, so the switcher's children receive no
		// touches. Only a view whose class is exactly android.widget.EditText gets false. The
		// class name is compared as text, so a subclass of EditText would still get true.
		if(v.getClass().toString().equalsIgnoreCase("class android.widget.EditText"))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the current visibility of the body for a header id. The promo header and any unknown
	 * id give VISIBLE, and cambiarVisibilityCampo opens nothing for them.
	 */
	private int getVisibilityCampo(int idCampo)
	{
		int visibilidad = View.VISIBLE; 
		
		switch(idCampo)
		{
			case R.id.idCabeceraTarjetaCampoPromo: break;
			case R.id.idCabeceraTarjetaCampoTelefono: visibilidad = datosTelefonoLayout.getVisibility(); break;
			case R.id.idCabeceraTarjetaCampoEmail: visibilidad = datosEmailLayout.getVisibility(); break;
			case R.id.idCabeceraTarjetaCampoDireccion: visibilidad = datosDireccionLayout.getVisibility(); break;
			case R.id.idCabeceraTarjetaCampoSkipe: visibilidad = datosSkipeLayout.getVisibility(); break;
			case R.id.idCabeceraTarjetaCampoSocial: visibilidad = datosSocialLayout.getVisibility(); break;
			case R.id.idCabeceraTarjetaCampoWeb: visibilidad = datosWebLayout.getVisibility(); break;
			case R.id.idCabeceraTarjetaCampoTordavan: visibilidad = datosTordavanLayout.getVisibility(); break;
			case R.id.idCabeceraTarjetaCampoOtros: visibilidad = datosOtrosLayout.getVisibility(); break;
		}
		
		return visibilidad;
	}
	
	/**
	 * Collapses all eight list sections and resets their arrows to down, leaving the promo body as
	 * it is.
	 */
	private void ocultarCamposDatos()
	{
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
	 * Toggles one section using its visibility from before the collapse-all. Any state other than
	 * VISIBLE opens the section with an up arrow; VISIBLE keeps it closed with a down arrow. The
	 * promo id changes nothing.
	 */
	private void cambiarVisibilityCampo(int idCampo, int visibilidad)
	{
		switch(idCampo)
		{
			case R.id.idCabeceraTarjetaCampoPromo: break;
			case R.id.idCabeceraTarjetaCampoTelefono: 
			{
				if(visibilidad != View.VISIBLE)
		        {
		        	datosTelefonoLayout.setVisibility(View.VISIBLE);
		        	imgFlechaTelefono.setImageResource(R.drawable._flecha_item_2_up);
		        }
		        else
		        {
		        	datosTelefonoLayout.setVisibility(View.GONE);
		        	imgFlechaTelefono.setImageResource(R.drawable._flecha_item_2_down);
		        }
				
				break;
			}
			case R.id.idCabeceraTarjetaCampoEmail: 
			{
				if(visibilidad != View.VISIBLE)
		        {
		        	datosEmailLayout.setVisibility(View.VISIBLE);
		        	imgFlechaEmail.setImageResource(R.drawable._flecha_item_2_up);
		        }
		        else
		        {
		        	datosEmailLayout.setVisibility(View.GONE);
		        	imgFlechaEmail.setImageResource(R.drawable._flecha_item_2_down);
		        }
				
				break;
			}
			case R.id.idCabeceraTarjetaCampoDireccion: 
			{
				if(visibilidad != View.VISIBLE)
		        {
		        	datosDireccionLayout.setVisibility(View.VISIBLE);
		        	imgFlechaDireccion.setImageResource(R.drawable._flecha_item_2_up);
		        }
		        else
		        {
		        	datosDireccionLayout.setVisibility(View.GONE);
		        	imgFlechaDireccion.setImageResource(R.drawable._flecha_item_2_down);
		        }	
				
				break;
			}
			case R.id.idCabeceraTarjetaCampoSkipe: 
			{
				if(visibilidad != View.VISIBLE)
		        {
		        	datosSkipeLayout.setVisibility(View.VISIBLE);
		        	imgFlechaSkipe.setImageResource(R.drawable._flecha_item_2_up);
		        }
		        else
		        {
		        	datosSkipeLayout.setVisibility(View.GONE);
		        	imgFlechaSkipe.setImageResource(R.drawable._flecha_item_2_down);
		        }	
				
				break;
			}
			case R.id.idCabeceraTarjetaCampoSocial:
			{
				if(visibilidad != View.VISIBLE)
		        {
		        	datosSocialLayout.setVisibility(View.VISIBLE);
		        	imgFlechaSocial.setImageResource(R.drawable._flecha_item_2_up);
		        }
		        else
		        {
		        	datosSocialLayout.setVisibility(View.GONE);
		        	imgFlechaSocial.setImageResource(R.drawable._flecha_item_2_down);
		        }
				
				break;
			}
			case R.id.idCabeceraTarjetaCampoWeb: 
			{
				if(visibilidad != View.VISIBLE)
		        {
		        	datosWebLayout.setVisibility(View.VISIBLE);
		        	imgFlechaWeb.setImageResource(R.drawable._flecha_item_2_up);
		        }
		        else
		        {
		        	datosWebLayout.setVisibility(View.GONE);
		        	imgFlechaWeb.setImageResource(R.drawable._flecha_item_2_down);
		        }			
				
				break;
			}
			case R.id.idCabeceraTarjetaCampoTordavan: 
			{
				if(visibilidad != View.VISIBLE)
		        {
		        	datosTordavanLayout.setVisibility(View.VISIBLE);
		        	imgFlechaTordavan.setImageResource(R.drawable._flecha_item_2_up);
		        }
		        else
		        {
		        	datosTordavanLayout.setVisibility(View.GONE);
		        	imgFlechaTordavan.setImageResource(R.drawable._flecha_item_2_down);
		        }			
				
				break;
			}
			case R.id.idCabeceraTarjetaCampoOtros: 
			{
				if(visibilidad != View.VISIBLE)
		        {
		        	datosOtrosLayout.setVisibility(View.VISIBLE);
		        	imgFlechaOtros.setImageResource(R.drawable._flecha_item_2_up);
		        }
		        else
		        {
		        	datosOtrosLayout.setVisibility(View.GONE);
		        	imgFlechaOtros.setImageResource(R.drawable._flecha_item_2_down);
		        }			
			}
		}
	}
	
	
	/**
	 * Blocking GET of the load URL with "/" and the id appended, called from
	 * AsyncRecuperarDatos.doInBackground off the UI thread. It returns one of three resource
	 * strings, which the task compares with equalsIgnoreCase. Those strings therefore act as
	 * status codes and must stay distinct from one another.
	 */
	public String recuperarDatosTarjeta(String idCode) 
	{
		String url = getString(R.string.textWSLoadTordavanUrl);
		url = url + "/" + idCode;
		
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(url);
		String resultado;

		// A transport failure leaves datosServidor untouched. A server-reported error parses the
		// body so that getErrorCode() is available. Only a success also builds datosTordavan.
		if(comunicacionWS.isErrorComunicacion())
		{
			resultado = getString(R.string.textTarjetaRespuestaErrorComunicacion);
			
		}
		else if(comunicacionWS.isErrorProducidoWS())
		{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new TarjetaDatosServidor(datosServidorJSON, this);
			resultado = getString(R.string.textTarjetaRespuestaErrorProducidoEnWS);
		}
		else
		{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new TarjetaDatosServidor(datosServidorJSON, this);
			// datosTordavan is set only on success, and it can still be null when the response
			// lacks the card object.
			datosTordavan = getDatosTordavan(datosServidorJSON);
			resultado = getString(R.string.textTarjetaRespuestaRecuperarDatosTarjetaCorrecto);
		}
		
		return resultado;
	}
		
	/**
	 * Same flow as recuperarDatosTarjeta, but the code and, when usable, the user id go as
	 * name-value parameters to the by-code URL. The fields set here are read on the UI thread by
	 * AsyncRecuperarDatosByCode.onPostExecute.
	 */
	public String recuperarDatosTarjetaByCode(String code) 
	{
		String url = getString(R.string.textWSLoadTordavanByCodeUrl);
		
		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>(); 
		paramEnviar.add(new BasicNameValuePair( 
		this.getString(R.string.textWSLoadTordavanByCodeInputFieldCode), code));
		
		// The user id is left out when it is null, empty, or the text "null" in any letter case;
		// otherwise the server gets it alongside the code.
		if(idUser != null && !idUser.equalsIgnoreCase("null") && !idUser.equalsIgnoreCase(""))
		{
			paramEnviar.add(new BasicNameValuePair( 
					this.getString(R.string.textWSLoadTordavanByCodeInputFieldIdUser), idUser));
		}
	
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(paramEnviar, url);
		String resultado;

		if(comunicacionWS.isErrorComunicacion())
		{
			resultado = getString(R.string.textTarjetaRespuestaErrorComunicacion);
			
		}
		else if(comunicacionWS.isErrorProducidoWS())
		{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new TarjetaDatosServidor(datosServidorJSON, this);
			resultado = getString(R.string.textTarjetaRespuestaErrorProducidoEnWS);
		}
		else
		{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new TarjetaDatosServidor(datosServidorJSON, this);
			datosTordavan = getDatosTordavan(datosServidorJSON);
			resultado = getString(R.string.textTarjetaRespuestaRecuperarDatosTarjetaCorrecto);
		}
		
		return resultado;
	}
	
	/**
	 * Extracts the card object nested under textWSLoadTordavanOutputFieldCodeWsVo and builds a
	 * CodeWsVo from it. Returns null for a null or empty reply, a missing or JSON-null field, a
	 * value that is not an object, or any exception from the CodeWsVo constructor. The local
	 * datosTordavan shadows the field; callers assign the result themselves.
	 */
	public CodeWsVo getDatosTordavan(JSONObject respServidorJSON)
	{
		CodeWsVo datosTordavan = null;
		
		if(respServidorJSON!=null && respServidorJSON.length() > 0)
		{
			JSONObject codeWsVoJSON = null;
			
			try
			{
				// isNull is true both for an absent key and for an explicit JSON null, so either
				// case leaves codeWsVoJSON null.
				if(respServidorJSON.isNull(this.getString(R.string.textWSLoadTordavanOutputFieldCodeWsVo)))
				{
					codeWsVoJSON = null;
				}
				else
				{
					codeWsVoJSON = respServidorJSON.getJSONObject(this.getString(R.string.textWSLoadTordavanOutputFieldCodeWsVo));
				}
			}
			catch(Exception e)
			{
			}
			
			// If the value is not an object, getJSONObject throws. The empty catch above then
			// leaves codeWsVoJSON null, which returns null here just as a missing field does.
			if(codeWsVoJSON!=null)
			{
				try
				{
					datosTordavan = new CodeWsVo(codeWsVoJSON, this);
				}
				catch(Exception e)
				{
					datosTordavan = null;
					e.printStackTrace();
				}
			}
			else
			{
				datosTordavan = null;
			}
		}

		return datosTordavan;
	}
	
	/**
	 * Builds the image URL as base dir + relative path + "100x100.jpg"; for example, base "B/" and
	 * path "logos/7_" give "B/logos/7_100x100.jpg". A null path is concatenated as the text
	 * "null". It is called only from AsyncRecuperarImagen.doInBackground.
	 */
	public Drawable recuperarImagenTarjeta(String urlImagen)
	{
		String urlPrefijoBase = getString(R.string.textComunicacionWSDirBase);
		String urlSufijo = "100x100.jpg";
		String url = urlPrefijoBase + urlImagen + urlSufijo;

		Drawable returnDrawable = ComunicacionImageManager.getDrawable(url);
		
		return returnDrawable;
	}
	
	/**
	 * Posts a JSON body of four ids to the bookmark URL. Each id prefers the value held in
	 * favoritoDatosServidor's relation and falls back to idUser or the loaded card. Ids with no
	 * source are sent as JSONObject.NULL, which keeps the key in the body with a JSON null value
	 * instead of dropping it.
	 */
	public String insertarEnFavoritos()
	{
		String url = getString(R.string.textWSAddTordavanToUserBookmarkUrl);
		
		Long idCodeFavorito;
		// Declared as Object so each slot can hold a number from the relation, the String idUser,
		// or JSONObject.NULL.
		Object idUserValor = JSONObject.NULL;
		Object idUserFavorite = JSONObject.NULL;
		Object idUserBookmark = JSONObject.NULL;
		
		if(favoritoDatosServidor != null)
		{
			// The user id may be sent as the relation's number or as the String idUser, so the
			// JSON value for user 15 is either 15 or "15".
			idUserValor = favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUser()!=null ? favoritoDatosServidor.getUserFavoriteWsVo().getIdUser():idUser;
			// The fallback reads the card id from datosTordavan, so the card must have loaded
			// before a favourite is added without a relation.
			idCodeFavorito = favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdCode()!=null ? favoritoDatosServidor.getUserFavoriteWsVo().getIdCode():datosTordavan.getIdCode();
			idUserFavorite = (favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUserFavorite()!=null) ? favoritoDatosServidor.getUserFavoriteWsVo().getIdUserFavorite():JSONObject.NULL;
			idUserBookmark = (favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUserBookmark()!=null) ? favoritoDatosServidor.getUserFavoriteWsVo().getIdUserBookmark():JSONObject.NULL;
		}
		else
		{
			// Without favoritoDatosServidor, datosTordavan must already be loaded.
			idCodeFavorito = datosTordavan.getIdCode();
			idUserValor = idUser;
		}
		
		
		// On JSONException the body becomes null, and that null is what enviarDatosPost receives.
		JSONObject paramEnviar = new JSONObject();
		try 
		{
			paramEnviar.put(this.getString(R.string.textWSUserFavoriteWsVoFieldIdUser), idUserValor);
			paramEnviar.put(this.getString(R.string.textWSUserFavoriteWsVoFieldIdCode), idCodeFavorito);
			paramEnviar.put(this.getString(R.string.textWSUserFavoriteWsVoFieldIdUserFavorite), idUserFavorite);
			paramEnviar.put(this.getString(R.string.textWSUserFavoriteWsVoFieldIdUserBookmark), idUserBookmark); 
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			paramEnviar = null;
		}
		
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosPost(paramEnviar, url);
		String resultado;

		// Both a server error and a success replace favoritoDatosServidor with the parsed reply.
		// The task then reads getErrorCode() from it, or it is kept as the relation for the next
		// toggle.
		if(comunicacionWS.isErrorComunicacion())
		{
			resultado = getString(R.string.textTarjetaRespuestaErrorComunicacion);
			
		}
		else if(comunicacionWS.isErrorProducidoWS())
		{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			favoritoDatosServidor = new TarjetaFavoritosDatosServidor(datosServidorJSON, this);
			resultado = getString(R.string.textTarjetaRespuestaErrorProducidoEnWS);
		}
		else
		{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			favoritoDatosServidor = new TarjetaFavoritosDatosServidor(datosServidorJSON, this);
			resultado = getString(R.string.textTarjetaRespuestaInsertarTarjetaFavoritosCorrecto);
		}
		
		return resultado;
	}
	
	/**
	 * Blocking GET to the delete URL with "/" + favourite id + "/" + user id appended; for
	 * example, favourite 88 and user 15 give ".../88/15". The ids come from the relation in
	 * favoritoDatosServidor when present, falling back to this.idUser and
	 * datosTordavan.getIdUserFavorite().
	 */
	public String eliminarDeFavoritos()
	{
		String url = getString(R.string.textWSDeleteUserFavoriteUrl); 
		
		// These locals shadow the fields of the same name, which is why the fallbacks use
		// this.idUser and this.datosTordavan.
		String idUser, idUserFavorite;
		
		if(favoritoDatosServidor!=null)
		{
			idUser = (favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUser()!=null) ? favoritoDatosServidor.getUserFavoriteWsVo().getIdUser().toString() : this.idUser;
			// Concatenating with "" turns whatever getIdUserFavorite returns into text; a null
			// object value becomes "null" in the URL.
			idUserFavorite = (favoritoDatosServidor.getUserFavoriteWsVo()!=null && favoritoDatosServidor.getUserFavoriteWsVo().getIdUserFavorite()!=null) ? favoritoDatosServidor.getUserFavoriteWsVo().getIdUserFavorite().toString() : this.datosTordavan.getIdUserFavorite() + "";
		}
		else
		{
			idUserFavorite = datosTordavan.getIdUserFavorite() + "";
			idUser = this.idUser;
		}
		
		url = url + "/" + idUserFavorite + "/" + idUser;
		
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(url);
		String resultado;

		if(comunicacionWS.isErrorComunicacion())
		{
			resultado = getString(R.string.textTarjetaRespuestaErrorComunicacion);
			
		}
		else if(comunicacionWS.isErrorProducidoWS())
		{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			// As in insertarEnFavoritos, the reply replaces the relation on both error and
			// success, so the task can read its error code.
			favoritoDatosServidor = new TarjetaFavoritosDatosServidor(datosServidorJSON, this);
			resultado = getString(R.string.textTarjetaRespuestaErrorProducidoEnWS);
		}
		else
		{
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			favoritoDatosServidor = new TarjetaFavoritosDatosServidor(datosServidorJSON, this);
			 
			resultado = getString(R.string.textTarjetaRespuestaEliminarTarjetaFavoritosCorrecto);
		}
		
		return resultado;
	}
	
	
	/**
	 * Builds the whole card from datosServidor and datosTordavan after a successful load. Header,
	 * rows and listeners are only appended, never cleared (promo excepted), so this must run once
	 * per instance.
	 */
	@SuppressWarnings("deprecation")
	private void MostrarDatos()
	{
		// Runs on the UI thread from a load task's onPostExecute after a success status. A card
		// flagged by the server as a favourite checks the toggle even when the extras said
		// otherwise.
		if(datosTordavan != null && datosTordavan.getIsInFavorite())
		{
			botonFavoritos.setChecked(true);
		}
		
		// isPremium is set before mostrarDatosPromo is called below, because that method shows a
		// promo only when isPremium is true.
		isPremium = datosTordavan.getIsPremium();
		
		
		if(datosServidor != null)
		{
			// This is TarjetaDatosServidor's own CodeWsVo, a different class from the pojos
			// CodeWsVo in datosTordavan. Both are parsed from the same reply, and the views take
			// their text from this one.
			TarjetaDatosServidor.CodeWsVo datosCodeWsVo = datosServidor.getCodeWsVo(); 
			
			// Nothing beyond the favourite state and isPremium is drawn unless the parsed card has
			// a positive id.
			if(datosCodeWsVo != null && datosCodeWsVo.getIdCode() > 0)
			{
				// Ownership is tested by comparing idUser with the owner id as text: "15" against
				// 15L gives "15" = "15". The owner gets the edit, promo and premium buttons and no
				// favourite toggle. If either id is null, no button visibility changes here.
				if(idUser != null && datosCodeWsVo.getIdUser() != null)
				{
					Long idUserTarjeta = datosCodeWsVo.getIdUser();
					if(idUser.equalsIgnoreCase(idUserTarjeta + ""))
					{
						botonModificar.setVisibility(View.VISIBLE);
						botonEnviarPromo.setVisibility(View.VISIBLE);
						botonPremium.setVisibility(View.VISIBLE);
						botonFavoritos.setVisibility(View.GONE);
					}
					else
					{
						botonModificar.setVisibility(View.GONE);
						botonEnviarPromo.setVisibility(View.GONE);
						botonPremium.setVisibility(View.GONE);
						// Same toggle rule as in onCreate: the user is logged in, has an id, and
						// the caller allowed the toggle.
						OpcionesPreferenceActivity opcionesPref= new OpcionesPreferenceActivity();
						if(opcionesPref.isLogueado(this) && idUser!=null && mostrarOpcionFavoritos)
						{
							botonFavoritos.setVisibility(View.VISIBLE);
						}
						else
						{
							botonFavoritos.setVisibility(View.GONE);
						}
					}
				}
				
				// The server's code replaces the one from the extras, so sharing and the promo
				// screen use it even when the card was loaded by id.
				if(datosCodeWsVo.getCode() != null)
				{
					code = datosCodeWsVo.getCode();
					TextView textViewTituloTarjeta = (TextView) findViewById(R.id.idTextTarjetaNickTitulo);
					textViewTituloTarjeta.setText(datosCodeWsVo.getCode());
				}
				
				// The card type string selects one of three header layouts, appended to
				// idLayoutTarjetaCabecera. A type matching none of them adds no header, but the
				// sections below are still built.
				if(datosCodeWsVo.getCodeType().equalsIgnoreCase(this.getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook)))
				{
					
					LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
					LinearLayout layoutCabeceraPersonal = (LinearLayout) inflate.inflate(R.layout.tarjeta_cabecera_personal_layout, null);
					LinearLayout layoutCabecera = (LinearLayout) findViewById(R.id.idLayoutTarjetaCabecera);
					layoutCabecera.addView(layoutCabeceraPersonal);
					
					// tipoTarjeta is set before execute, because AsyncRecuperarImagen.onPreExecute
					// runs synchronously inside execute and reads it to find the views.
					if(datosCodeWsVo.getUserLogoUrl() != null)
					{
						tipoTarjeta = R.string.textTarjetaTipoTarjetaPersonal;
						new AsyncRecuperarImagen().execute(datosCodeWsVo.getUserLogoUrl() + "");
					}
					
					TextView textViewCodeTordavan = (TextView) layoutCabeceraPersonal.findViewById(R.id.idTextDatosTarjetaCabeceraPersonalCodeTordavan);
					textViewCodeTordavan.setText(datosCodeWsVo.getCode());
					
					// Joins name and surname, skipping null or empty parts. "A" and "B" give "A
					// B"; "A" alone gives "A " with a trailing space; "B" alone gives "B".
					String nombre = "";
					
					if(datosCodeWsVo.getName() != null && !datosCodeWsVo.getName().equalsIgnoreCase("") )
					{
						nombre += datosCodeWsVo.getName() + " ";
					}
					
					if(datosCodeWsVo.getSurName() != null && !datosCodeWsVo.getSurName().equalsIgnoreCase(""))
					{
						nombre += datosCodeWsVo.getSurName();
					}
					
					TextView textViewNombre = (TextView) layoutCabeceraPersonal.findViewById(R.id.idTextDatosTarjetaCabeceraPersonalNombreItem);
					textViewNombre.setText(nombre);
					
					if(datosCodeWsVo.getDescription() != null)
					{
						TextView textViewDescripcion = (TextView) layoutCabeceraPersonal.findViewById(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem);
						textViewDescripcion.setText(datosCodeWsVo.getDescription());
						
						// The tag stored under the view's own id marks the collapsed state. The
						// click handler flips between the full text (ellipsis off, up to 100
						// lines) and two lines ending in an ellipsis.
						textViewDescripcion.setTag(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem, TextUtils.TruncateAt.END);
						
						textViewDescripcion.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View textView)
                            {
								// The tag is compared with == against the enum constant, which
								// works because each enum constant is a single instance; null
								// means expanded.
								if(textView.getTag(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem) == TextUtils.TruncateAt.END)
								{
	                                ((TextView)textView).setEllipsize(null);
	                                ((TextView)textView).setMaxLines(100);
	                                textView.setTag(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem, null);
								}
								else
								{
									((TextView)textView).setEllipsize(TextUtils.TruncateAt.END);
									((TextView)textView).setMaxLines(2);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraPersonalDescripcionItem, TextUtils.TruncateAt.END);
								}
                            }
                       });
					}		
				}
				else if(datosCodeWsVo.getCodeType().equalsIgnoreCase(this.getString(R.string.textWSCodeWsVoValueCodeTypeVCardProfesional)))
				{
					LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layoutCabeceraProfesional = inflate.inflate(R.layout.tarjeta_cabecera_profesional_layout, null);
					LinearLayout layoutCabecera = (LinearLayout) findViewById(R.id.idLayoutTarjetaCabecera);
					layoutCabecera.addView(layoutCabeceraProfesional);
					
					// Both logo URLs are passed as they are, so one may be null. doInBackground
					// reads params[1] only for this card type, and recuperarImagenTarjeta builds a
					// URL from whichever value it receives.
					if(datosCodeWsVo.getUserLogoUrl() != null || datosCodeWsVo.getCompanyLogoUrl() != null)
					{
						tipoTarjeta = R.string.textTarjetaTipoTarjetaProfesional;
						new AsyncRecuperarImagen().execute(datosCodeWsVo.getUserLogoUrl(), datosCodeWsVo.getCompanyLogoUrl());
					}
					
					TextView textViewCodeTordavan = (TextView) layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalCodeTordavan);
					textViewCodeTordavan.setText(datosCodeWsVo.getCode());
					
					String nombre = "";
					
					if(datosCodeWsVo.getName() != null && !datosCodeWsVo.getName().equalsIgnoreCase("") )
					{
						nombre += datosCodeWsVo.getName() + " ";
					}
					
					if(datosCodeWsVo.getSurName() != null && !datosCodeWsVo.getSurName().equalsIgnoreCase(""))
					{
						nombre += datosCodeWsVo.getSurName();
					}
					
					TextView textViewNombre = (TextView) layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalNombrePersonalItem);
					textViewNombre.setText(nombre);
					
					if(datosCodeWsVo.getCompanyRole() != null)
					{
						TextView textViewRolEmpresa = (TextView) layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalRolEmpresaItem);
						textViewRolEmpresa.setText(datosCodeWsVo.getCompanyRole());
					}
					
					if(datosCodeWsVo.getDescription() != null)
					{
						TextView textViewDescripcion = (TextView) layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem);
						textViewDescripcion.setText(datosCodeWsVo.getDescription());
						
						textViewDescripcion.setTag(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem, TextUtils.TruncateAt.END);
						
						textViewDescripcion.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View textView)
                            {
								if(textView.getTag(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem) == TextUtils.TruncateAt.END)
								{
	                                ((TextView)textView).setEllipsize(null);
	                                ((TextView)textView).setMaxLines(100);
	                                textView.setTag(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem, null);
								}
								else
								{
									((TextView)textView).setEllipsize(TextUtils.TruncateAt.END);
									((TextView)textView).setMaxLines(2);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraProfesionalDescripcionItem, TextUtils.TruncateAt.END);
								}
                            }
                       });
					}
					
					if(datosCodeWsVo.getCompany() != null)
					{
						TextView textViewEmpresa = (TextView) layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalNombreEmpresaItem);
						textViewEmpresa.setText(datosCodeWsVo.getCompany());
					}
					
					if(datosCodeWsVo.getCompanyType() != null)
					{
						TextView textViewTipoEMpresa = (TextView) layoutCabeceraProfesional.findViewById(R.id.idTextDatosTarjetaCabeceraProfesionalTipoEmpresaItem);
						textViewTipoEMpresa.setText(datosCodeWsVo.getCompanyType());
					}

					// Only the professional header has a switcher; onTouch handles its swipes.
					ViewSwitcher viewSwitcherDatos = (ViewSwitcher) layoutCabeceraProfesional.findViewById(R.id.idViewSwitcherTarjetaCabeceraProfesional);
					viewSwitcherDatos.setOnTouchListener(this);
				}
				else if(datosCodeWsVo.getCodeType().equalsIgnoreCase(this.getString(R.string.textWSCodeWsVoValueCodeTypeVCardCompany)))
				{
					LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
					LinearLayout layoutCabeceraEmpresa = (LinearLayout) inflate.inflate(R.layout.tarjeta_cabecera_empresa_layout, null);
					LinearLayout layoutCabecera = (LinearLayout) findViewById(R.id.idLayoutTarjetaCabecera);
					layoutCabecera.addView(layoutCabeceraEmpresa);
					
					// The company header shows only the company logo, but it is passed as
					// params[0], the slot the image task reports as the user image.
					if(datosCodeWsVo.getCompanyLogoUrl() != null)
					{
						tipoTarjeta = R.string.textTarjetaTipoTarjetaEmpresa;
						new AsyncRecuperarImagen().execute(datosCodeWsVo.getCompanyLogoUrl() + "");
					}
					
					TextView textViewCodeTordavan = (TextView) layoutCabeceraEmpresa.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaCodeTordavan);
					textViewCodeTordavan.setText(datosCodeWsVo.getCode());
					
					if(datosCodeWsVo.getCompany() != null)
					{
						TextView textViewEmpresa = (TextView) layoutCabeceraEmpresa.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaNombreItem);
						textViewEmpresa.setText(datosCodeWsVo.getCompany());
					}
					
					if(datosCodeWsVo.getCompanyType() != null)
					{
						TextView textViewTipoEmpresa = (TextView) layoutCabeceraEmpresa.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaTipoEmpresaItem);
						textViewTipoEmpresa.setText(datosCodeWsVo.getCompanyType());
					}
					
					if(datosCodeWsVo.getDescription() != null)
					{
						TextView textViewDescripcion = (TextView) layoutCabeceraEmpresa.findViewById(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem);
						textViewDescripcion.setText(datosCodeWsVo.getDescription());
						
						textViewDescripcion.setTag(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem, TextUtils.TruncateAt.END);
						
						textViewDescripcion.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View textView)
                            {
								if(textView.getTag(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem) == TextUtils.TruncateAt.END)
								{
	                                ((TextView)textView).setEllipsize(null);
	                                ((TextView)textView).setMaxLines(100);
	                                textView.setTag(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem, null);
								}
								else
								{
									((TextView)textView).setEllipsize(TextUtils.TruncateAt.END);
									((TextView)textView).setMaxLines(2);
									textView.setTag(R.id.idTextDatosTarjetaCabeceraEmpresaDescripcionItem, TextUtils.TruncateAt.END);
								}
                            }
                       });
					}
				}
				
				// The promo block is drawn before the sections. mostrarDatosPromo hides it unless
				// the card is premium and the promo is enabled.
				CodePromoWsVo datosPromo = datosTordavan.getPromoWsVo();
				mostrarDatosPromo(datosPromo);
				
				// Each list that has entries shows its header, starts collapsed, and appends to
				// its table one inflated row per entry with the description and the value. Null or
				// empty lists leave their header untouched.
				ArrayList<CodeExtraInfoWsVo> arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoPhoneList();
				
				if(arrayDatos!=null && arrayDatos.size()>0)
				{
					cabeceraTelefono.setVisibility(View.VISIBLE);
					
					datosTelefonoLayout.setVisibility(View.GONE);
					
					for (CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos) 
					{
						LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
						LinearLayout tableRowDatos = (LinearLayout) inflate.inflate(R.layout.tarjeta_datos_info_layout, null);
						String descripcion = datosCodeExtraInfoWsVo.getDescription();
						TextView textViewDescripcion = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
						textViewDescripcion.setText(descripcion);
						String valor = datosCodeExtraInfoWsVo.getValue();
						TextView textViewValor = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
						textViewValor.setText(valor);
						
						
						// Devices with the telephony feature get call, SMS and copy actions; other
						// devices only get copy.
						if((this.getPackageManager()).hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
						{
			   				textViewValor.setOnClickListener(new OnClickListener() 
			   				{
			   					@Override
			   					public void onClick(View v) 
			   					{
			   						AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									// The option order must match the switch cases below: 0 calls,
									// 1 opens SMS, 2 copies.
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionLlamar) + " " + ((TextView) v).getText(), 
											TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSMS) + " " + ((TextView) v).getText(), 
											TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};														
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
						
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													
													try
													{
														// ACTION_CALL with a tel: URI built from the shown
														// text places the call directly instead of opening
														// the dialer screen. If no app handles it, a toast
														// is shown.
														Intent callIntent = new Intent(Intent.ACTION_CALL);
										                callIntent.setData(Uri.parse("tel:" + ((TextView) v).getText()));
										                TarjetaActivity.this.startActivity(callIntent);
													}
													catch (ActivityNotFoundException e)
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionLlamadaNoRealizada), Toast.LENGTH_LONG).show();
													}
									                
									                
													break;
												}
												case 1:
												{
											  		try
													{
										            	// Opens a messaging app through the mms-sms type,
										            	// with the number in the "address" extra and a
										            	// preset body text.
										            	Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
										            	smsIntent.setType("vnd.android-dir/mms-sms");
										            	smsIntent.putExtra("address", ((TextView) v).getText());
										            	smsIntent.putExtra("sms_body","\n tarjetas.example");
										            	TarjetaActivity.this.startActivity(smsIntent);
													}
													catch (ActivityNotFoundException e)
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSMSNoRealizado), Toast.LENGTH_LONG).show();
													}
									                
													break;
												}
												case 2:
												{
													// Copies the number exactly as shown, then confirms
													// with a toast.
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionTelefonoCopiado),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
			   					}
			   				});
						}
						else
						{
			   				textViewValor.setOnClickListener(new OnClickListener() 
			   				{
			   					@Override
			   					public void onClick(View v) 
			   					{
			   						AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};														
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
						
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionTelefonoCopiado),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
			   					}
			   				});
						}
						
						// The table is looked up by id for each row, and the rows keep the order
						// of the server's list.
						LinearLayout tabla = (LinearLayout) findViewById(R.id.idTableDatosTarjetaCampoTelefono);
						tabla.addView(tableRowDatos);
					}
				}		
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoEmailList();
				
				if(arrayDatos!=null && arrayDatos.size()>0)
				{
					cabeceraEmail.setVisibility(View.VISIBLE);
					
					datosEmailLayout.setVisibility(View.GONE);
					
					
					
					for (CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos) 
					{
						LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
						LinearLayout tableRowDatos = (LinearLayout) inflate.inflate(R.layout.tarjeta_datos_info_layout, null);
						
						String descripcion = datosCodeExtraInfoWsVo.getDescription();
						TextView textViewDescripcion = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
						textViewDescripcion.setText(descripcion);
						String valor = datosCodeExtraInfoWsVo.getValue();
						TextView textViewValor = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
						textViewValor.setText(valor);
						
						
		   				// Email rows offer send and copy. Send uses ACTION_SEND with the address
		   				// in EXTRA_EMAIL as a one-element array, and a missing mail app leads to a
		   				// toast.
		   				textViewValor.setOnClickListener(new OnClickListener() 
		   				{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionEnviarCorreo), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
						
										@Override
										public void onClick(DialogInterface dialog, int opcion) {
											switch (opcion)
											{
												case 0:
												{
													try
													{
														Intent em = new Intent(android.content.Intent.ACTION_SEND);
														em.setType("plain/text");
														em.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { ((TextView) v).getText() + ""});
														TarjetaActivity.this.startActivity(em);
													}
													catch (ActivityNotFoundException e)
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCorreoNoEnviado),Toast.LENGTH_LONG).show();
													}
													
									                
													break;
												}
												case 1:
												{
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCorreoCopiado),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
		   					}
		   				});

						LinearLayout tabla = (LinearLayout) findViewById(R.id.idTableDatosTarjetaCampoEmail);
						tabla.addView(tableRowDatos);
					}
				}
				// Each address produces two strings. valor is the display text with every part;
				// dirMapa is the map query and leaves out building, portal, floor and door. For
				// example, type "T", name "N", number "5", floor "2", door "B" and postal code "P"
				// give valor "T N 5 , 2-B , P " and dirMapa "T N 5 , P ".
				ArrayList<CodeAddressWsVo> arrayDatosDireccion = datosCodeWsVo.getCodeAddressWsVoList();
				if(arrayDatosDireccion!=null && arrayDatosDireccion.size()>0)
				{
					cabeceraDireccion.setVisibility(View.VISIBLE);
					
					datosDireccionLayout.setVisibility(View.GONE);
					
					for (CodeAddressWsVo datosCodeAddressWsVo : arrayDatosDireccion) 
					{
						LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
						LinearLayout tableRowDatos = (LinearLayout) inflate.inflate(R.layout.tarjeta_datos_info_layout, null);
						
						String descripcion = datosCodeAddressWsVo.getDescription();
						TextView textViewDescripcion = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
						textViewDescripcion.setText(descripcion);
						String valor = "";
						String dirMapa = "";
						
						if(datosCodeAddressWsVo.getViaTypeDesc() != null && !datosCodeAddressWsVo.getViaTypeDesc().equalsIgnoreCase(""))
						{
							valor += datosCodeAddressWsVo.getViaTypeDesc() + " ";
							dirMapa += datosCodeAddressWsVo.getViaTypeDesc() + " ";
						}
						
						if(datosCodeAddressWsVo.getViaName() != null && !datosCodeAddressWsVo.getViaName().equalsIgnoreCase(""))
						{
							valor += datosCodeAddressWsVo.getViaName()  + " ";
							dirMapa += datosCodeAddressWsVo.getViaName() + " ";

						}
						
						if(datosCodeAddressWsVo.getViaNumber() != null && !datosCodeAddressWsVo.getViaNumber().equalsIgnoreCase(""))
						{
							valor += datosCodeAddressWsVo.getViaNumber()  + " ";
							dirMapa += datosCodeAddressWsVo.getViaNumber() + " ";
						}
						
						if(datosCodeAddressWsVo.getBuilding() != null && !datosCodeAddressWsVo.getBuilding().equalsIgnoreCase(""))
						{
							valor += ", " + datosCodeAddressWsVo.getBuilding() + " ";
						}
						
						if(datosCodeAddressWsVo.getPortal() != null && !datosCodeAddressWsVo.getPortal().equalsIgnoreCase(""))
						{
							valor += ", " + datosCodeAddressWsVo.getPortal() + " ";
						}
						
						if(datosCodeAddressWsVo.getFloor() != null && !datosCodeAddressWsVo.getFloor().equalsIgnoreCase(""))
						{
							// The floor ends with "-" so a following door joins it, as in "2-B". A
							// floor without a door keeps the trailing dash.
							valor += ", " + datosCodeAddressWsVo.getFloor() + "-";
						}
						
						if(datosCodeAddressWsVo.getDoor() != null && !datosCodeAddressWsVo.getDoor().equalsIgnoreCase(""))
						{
							valor += datosCodeAddressWsVo.getDoor()  + " ";
						}
						
						if(datosCodeAddressWsVo.getPostalCode() != null && !datosCodeAddressWsVo.getPostalCode().equalsIgnoreCase(""))
						{
							valor += ", " + datosCodeAddressWsVo.getPostalCode()  + " ";
							dirMapa += ", " + datosCodeAddressWsVo.getPostalCode() + " ";
						}
						
						if(datosCodeAddressWsVo.getCityDesc() != null && !datosCodeAddressWsVo.getCityDesc().equalsIgnoreCase(""))
						{
							valor += ", " + datosCodeAddressWsVo.getCityDesc()  + " ";
							dirMapa += ", " + datosCodeAddressWsVo.getCityDesc() + " ";
						}
						
						if(datosCodeAddressWsVo.getProvinceDesc() != null && !datosCodeAddressWsVo.getProvinceDesc().equalsIgnoreCase(""))
						{
							valor += ", " + datosCodeAddressWsVo.getProvinceDesc()  + " ";
							dirMapa += ", " + datosCodeAddressWsVo.getProvinceDesc() + " ";
						}
						
						if(datosCodeAddressWsVo.getRegionDesc() != null && !datosCodeAddressWsVo.getRegionDesc().equalsIgnoreCase(""))
						{
							valor += ", " + datosCodeAddressWsVo.getRegionDesc()  + " ";
							dirMapa += ", " + datosCodeAddressWsVo.getRegionDesc() + " ";
						}
						
						if(datosCodeAddressWsVo.getCountryDesc() != null && !datosCodeAddressWsVo.getCountryDesc().equalsIgnoreCase(""))
						{
							valor += ", " + datosCodeAddressWsVo.getCountryDesc()  + " ";
							dirMapa += ", " + datosCodeAddressWsVo.getCountryDesc() + " ";
						}
						
						TextView textViewValor = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
						textViewValor.setText(valor);
						// dirMapa is stored in the view's tag so the click handler can read the
						// map query, which differs from the shown text.
						textViewValor.setTag(dirMapa + "");
						
		   				textViewValor.setOnClickListener(new OnClickListener() 
		   				{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						String dirMapa = (String) v.getTag();
		   						
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionVerMapa) , TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};									
									
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{						
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{ 
														// The map query is the unmodified dirMapa string in
														// a geo: URI at 0,0 with zoom 18. A missing map app
														// leads to a toast.
														Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?z=18&q=" + dirMapa)); 
														TarjetaActivity.this.startActivity(intent); 
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionMapaNoAbierto),Toast.LENGTH_LONG).show();
													}
													
													break;
												}
												case 1:
												{
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													// Copies the displayed text, which is the full
													// address rather than the shorter map query.
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionDireccionCopiada),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});
						LinearLayout tabla = (LinearLayout) findViewById(R.id.idTableDatosTarjetaCampoDireccion);
						tabla.addView(tableRowDatos);
					}
				}		
				// Click handling for entries of this list depends on whether the package named in
				// the literal is installed. If it is, the dialog offers open or copy; if not, it
				// offers the store page or copy.
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoSkypeList();
				
				if(arrayDatos!=null && arrayDatos.size()>0)
				{
					cabeceraSkipe.setVisibility(View.VISIBLE);
					
					datosSkipeLayout.setVisibility(View.GONE);
					
					for (CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos) 
					{
						LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
						LinearLayout tableRowDatos = (LinearLayout) inflate.inflate(R.layout.tarjeta_datos_info_layout, null);
						
						String descripcion = datosCodeExtraInfoWsVo.getDescription();
						TextView textViewDescripcion = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
						textViewDescripcion.setText(descripcion);
						String valor = datosCodeExtraInfoWsVo.getValue();
						TextView textViewValor = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
						textViewValor.setText(valor);

		   				textViewValor.setOnClickListener(new OnClickListener() 
		   				{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						// getPackageInfo throws NameNotFoundException when that package is
		   						// not installed; this is the only way existeSkype becomes false.
		   						Boolean existeSkype = true;
		   						
		   						PackageManager packageManager = TarjetaActivity.this.getPackageManager();
		   						try 
		   						{
		   						    packageManager.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
		   						} 
		   						catch (NameNotFoundException e) 
		   						{
		   							existeSkype = false;
		   						}
		   						
		   						if(existeSkype)
		   						{
				   					AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirSkype), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														// A scheme URI with the handle is sent to an
														// explicit component of that package with
														// FLAG_ACTIVITY_NEW_TASK, so the app opens in its
														// own task.
														Uri skypeUri = Uri.parse("skype:"+((TextView) v).getText()); 
														Intent myIntent = new Intent(Intent.ACTION_VIEW, skypeUri); 
														myIntent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main")); 
														myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
														startActivity(myIntent); 
														
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSkypeNoIniciado),Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSkypeCopiado),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
		   						}
		   						else
		   						{
		   							AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
		   							// This dialog's labels are literal text rather than resources.
		   							// Option 0 opens the store details page for the package, and
		   							// option 1 copies the shown value.
		   							String[] stringOpciones = {"Ir al Market","Copiar al Portapapeles"};
		   							builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{
														Uri marketUri = Uri.parse("market://details?id=com.skype.raider");
														Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
														myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
														startActivity(myIntent); 
													} 
													catch (ActivityNotFoundException e)
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionIrMarket), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionSkypeCopiado),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
		   						}
								}	
		   				});
						LinearLayout tabla = (LinearLayout) findViewById(R.id.idTableDatosTarjetaCampoSkipe);
						tabla.addView(tableRowDatos);
					}
				}
				// Social entries add no rows. Each known description lights up a fixed icon and
				// label already in the layout, colours the label naranja, and stores the profile
				// value as the tag of both the icon and the clickable view. Matching against the
				// resource strings ignores letter case. Unmatched descriptions are skipped, and a
				// repeated description keeps the last value.
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoSocialNetList();
				
				if(arrayDatos!=null && arrayDatos.size()>0)
				{
					cabeceraSocial.setVisibility(View.VISIBLE);

					datosSocialLayout.setVisibility(View.GONE);
					

					for (CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos) 
					{
						String descripcion = datosCodeExtraInfoWsVo.getDescription();

						// Six descriptions are recognised; the branches differ only in view ids,
						// icon drawable and dialog label.
						if(descripcion.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook)))
						{
							ImageView imgIconoSocial = (ImageView) findViewById(R.id.idImgTarjetaCampoSocialFacebook);
							imgIconoSocial.setImageResource(R.drawable._icon_social_fb_on);
							TextView textSocial = (TextView) findViewById(R.id.idTextTarjetaCampoSocialFacebook);
							textSocial.setTextColor(this.getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialFacebook);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							// The listener reads the value back from the clicked view's tag, so
							// the same listener code serves every profile.
							viewSocial.setOnClickListener(new OnClickListener() 
							{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirFaceBook), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														String url = (String) v.getTag();

														if(!url.startsWith("http://") && !url.startsWith("https://")){
														    url = "http://" + url;
														}
														
														Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
														TarjetaActivity.this.startActivity(viewIntent);
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													String url = (String) v.getTag();
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});
						}
						else if(descripcion.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti)))
						{
							ImageView imgIconoSocial = (ImageView) findViewById(R.id.idImgTarjetaCampoSocialTuenti);
							imgIconoSocial.setImageResource(R.drawable._icon_social_tu_on);
							TextView textSocial = (TextView) findViewById(R.id.idTextTarjetaCampoSocialTuenti);
							textSocial.setTextColor(this.getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialTuenti);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							viewSocial.setOnClickListener(new OnClickListener() 
							{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirTuenti), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														String url = (String) v.getTag();

														if(!url.startsWith("http://") && !url.startsWith("https://")){
														    url = "http://" + url;
														}
														
														Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
														TarjetaActivity.this.startActivity(viewIntent);
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													String url = (String) v.getTag();
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});
						}
						else if(descripcion.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn)))
						{
							ImageView imgIconoSocial = (ImageView) findViewById(R.id.idImgTarjetaCampoSocialLinkedIn);
							imgIconoSocial.setImageResource(R.drawable._icon_social_in_on);
							TextView textSocial = (TextView) findViewById(R.id.idTextTarjetaCampoSocialLinkedIn);
							textSocial.setTextColor(this.getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialLinkedIn);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							viewSocial.setOnClickListener(new OnClickListener() 
							{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirLinkedin), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														String url = (String) v.getTag();

														if(!url.startsWith("http://") && !url.startsWith("https://")){
														    url = "http://" + url;
														}
														
														Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
														TarjetaActivity.this.startActivity(viewIntent);
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													String url = (String) v.getTag();
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});
						}
						else if(descripcion.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter)))
						{
							ImageView imgIconoSocial = (ImageView) findViewById(R.id.idImgTarjetaCampoSocialTwitter);
							imgIconoSocial.setImageResource(R.drawable._icon_social_tw_on);
							TextView textSocial = (TextView) findViewById(R.id.idTextTarjetaCampoSocialTwitter);
							textSocial.setTextColor(this.getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialTwitter);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							viewSocial.setOnClickListener(new OnClickListener() 
							{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirTwitter), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														String url = (String) v.getTag();

														if(!url.startsWith("http://") && !url.startsWith("https://")){
														    url = "http://" + url;
														}
														
														Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
														TarjetaActivity.this.startActivity(viewIntent);
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													String url = (String) v.getTag();
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});
						}
						else if(descripcion.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus)))
						{
							ImageView imgIconoSocial = (ImageView) findViewById(R.id.idImgTarjetaCampoSocialGooglePlus);
							imgIconoSocial.setImageResource(R.drawable._icon_social_go_on);
							TextView textSocial = (TextView) findViewById(R.id.idTextTarjetaCampoSocialGooglePlus);
							textSocial.setTextColor(this.getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialGooglePlus);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							viewSocial.setOnClickListener(new OnClickListener() 
							{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirGooglePlus), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														String url = (String) v.getTag();

														if(!url.startsWith("http://") && !url.startsWith("https://")){
														    url = "http://" + url;
														}
														
														Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
														TarjetaActivity.this.startActivity(viewIntent);
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													String url = (String) v.getTag();
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});
						}
						else if(descripcion.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare)))
						{
							ImageView imgIconoSocial = (ImageView) findViewById(R.id.idImgTarjetaCampoSocialFoursquare);
							imgIconoSocial.setImageResource(R.drawable._icon_social_fs_on);
							TextView textSocial = (TextView) findViewById(R.id.idTextTarjetaCampoSocialFoursquare);
							textSocial.setTextColor(this.getResources().getColor(R.color.naranja));
							imgIconoSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							View viewSocial = findViewById(R.id.idViewTarjetaCampoSocialFoursquare);
							viewSocial.setTag(datosCodeExtraInfoWsVo.getValue());
							
							viewSocial.setOnClickListener(new OnClickListener() 
							{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirFoursquare), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) 
										{
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														String url = (String) v.getTag();

														if(!url.startsWith("http://") && !url.startsWith("https://")){
														    url = "http://" + url;
														}
														
														Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
														TarjetaActivity.this.startActivity(viewIntent);
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													String url = (String) v.getTag();
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(url);
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada),Toast.LENGTH_LONG).show();
													break;
												}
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
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoWebList();
				
				if(arrayDatos!=null && arrayDatos.size()>0)
				{
					cabeceraWeb.setVisibility(View.VISIBLE);
					
					datosWebLayout.setVisibility(View.GONE);
					
					for (CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos) 
					{
						LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
						LinearLayout tableRowDatos = (LinearLayout) inflate.inflate(R.layout.tarjeta_datos_info_layout, null);
						
						String descripcion = datosCodeExtraInfoWsVo.getDescription();
						TextView textViewDescripcion = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
						textViewDescripcion.setText(descripcion);
						String valor = datosCodeExtraInfoWsVo.getValue();
						TextView textViewValor = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
						textViewValor.setText(valor);

		   				textViewValor.setOnClickListener(new OnClickListener() 
		   				{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirWeb), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
						
										@Override
										public void onClick(DialogInterface dialog, int opcion) {
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														String url = (String) ((TextView) v).getText();

														if(!url.startsWith("http://") && !url.startsWith("https://")){
														    url = "http://" + url;
														}
														
														Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
														TarjetaActivity.this.startActivity(viewIntent);
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebNoAbierta), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionWebCopiada),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});

						LinearLayout tabla = (LinearLayout) findViewById(R.id.idTableDatosTarjetaCampoWeb);
						tabla.addView(tableRowDatos);
					}
				}		
				// Rows of linked card codes. Opening one starts another copy of this screen by
				// code, with the favourite toggle allowed.
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoTordavanList();
				
				if(arrayDatos!=null && arrayDatos.size()>0)
				{
					cabeceraTordavan.setVisibility(View.VISIBLE);
					
					datosTordavanLayout.setVisibility(View.GONE);
					
					for (CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos) 
					{
						LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
						LinearLayout tableRowDatos = (LinearLayout) inflate.inflate(R.layout.tarjeta_datos_info_layout, null);
						
						String descripcion = datosCodeExtraInfoWsVo.getDescription();
						TextView textViewDescripcion = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
						textViewDescripcion.setText(descripcion);
						String valor = datosCodeExtraInfoWsVo.getValue();
						TextView textViewValor = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
						textViewValor.setText(valor);

		   				textViewValor.setOnClickListener(new OnClickListener() 
		   				{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionAbrirTordavan), TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};												
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
						
										@Override
										public void onClick(DialogInterface dialog, int opcion) {
											switch (opcion)
											{
												case 0:
												{
													try 
													{  
														// The shown code is trimmed and one leading '&' is
														// removed; for example, " &abc " becomes "abc".
														String code = ((TextView) v).getText() +"";
														code = code.trim();
														
														if(code.startsWith("&"))
														{
															code = code.substring(1);
														}
														
														// The new instance gets only the code extra and the
														// favourite permission. Its getInt and getLong reads
														// both return -1111, so its idCode is not positive
														// and onCreate takes the by-code path.
														Intent intent = new Intent(TarjetaActivity.this, TarjetaActivity.class);
														intent.putExtra(TarjetaActivity.this.getString(R.string.textTarjeteroExtrasIntentNameCodeTordavan),	 code);
														intent.putExtra(TarjetaActivity.this.getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
														TarjetaActivity.this.startActivityForResult(intent, TarjetaActivity.this.getApplicationContext().getResources().getInteger(R.integer.intResultadoBusquedaRequestCodeResultBusquedaResultadoBusqueda));
													} 
													catch (ActivityNotFoundException e) 
													{
														Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionPaginaNoAbierta), Toast.LENGTH_LONG).show();   
													}
													break;
												}
												case 1:
												{
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionTordavanCopiado),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});

						LinearLayout tabla = (LinearLayout) findViewById(R.id.idTableDatosTarjetaCampoTordavan);
						tabla.addView(tableRowDatos);
					}
				}		
				// Entries of the other list offer only copying.
				arrayDatos = datosCodeWsVo.getCodeExtraInfoWsVoOthersList();	
				
				if(arrayDatos!=null && arrayDatos.size()>0)
				
				{
					cabeceraOtros.setVisibility(View.VISIBLE);
					
					datosOtrosLayout.setVisibility(View.GONE);
					
					for (CodeExtraInfoWsVo datosCodeExtraInfoWsVo : arrayDatos) 
					{
						
						LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
						LinearLayout tableRowDatos = (LinearLayout) inflate.inflate(R.layout.tarjeta_datos_info_layout, null);
						
						String descripcion = datosCodeExtraInfoWsVo.getDescription();
						TextView textViewDescripcion = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
						textViewDescripcion.setText(descripcion);
						String valor = datosCodeExtraInfoWsVo.getValue();
						TextView textViewValor = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
						textViewValor.setText(valor);
						
		   				textViewValor.setOnClickListener(new OnClickListener() 
		   				{
		   					@Override
		   					public void onClick(View v) 
		   					{
		   						 AlertDialog.Builder builder = new AlertDialog.Builder(TarjetaActivity.this);
									String[] stringOpciones = {TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiar)};					
									builder.setItems(stringOpciones, new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int opcion) {
											switch (opcion)
											{
												case 0:
												{
													ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
													clipboard.setText(((TextView) v).getText());
													Toast.makeText(TarjetaActivity.this,TarjetaActivity.this.getApplicationContext().getResources().getString(R.string.textTarjetaAccionCopiadoPortapapeles),Toast.LENGTH_LONG).show();
													break;
												}
											}
										}
									});
									
									Dialog dialogo = builder.create();
									dialogo.show();
								}	
		   				});
						
						LinearLayout tabla = (LinearLayout) findViewById(R.id.idTableDatosTarjetaCampoOtros);
						tabla.addView(tableRowDatos);
					}
				}
			}
		}
	}
	
	/**
	 * Shows the promo block only when isPremium is true, a promo exists and its status equals the
	 * enable value; otherwise both header and body are hidden. Header and body both open
	 * PromocionActivity with the promo and code, replacing the header's earlier onClick listener.
	 */
	private void mostrarDatosPromo(final CodePromoWsVo datosPromo)
	{
		
		if(isPremium && datosPromo != null && datosPromo.getStatusPromo().equalsIgnoreCase(this.getString(R.string.textWSCodePromoWsVoValueStatusPromoEnable)))
		{
			cabeceraPromo.setVisibility(View.VISIBLE);
			datosPromoLayout.setVisibility(View.VISIBLE);
			
			LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout tableRowDatos = (LinearLayout) inflate.inflate(R.layout.tarjeta_datos_info_layout, null);
			
			String titulo = datosPromo.getTitle();
			TextView textViewDescripcion = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaDescripcion);
			textViewDescripcion.setText(titulo);
			TextView textViewValor = (TextView) tableRowDatos.findViewById(R.id.idDatosTarjetaValor);
			// The row shows only the promo title; its value view is hidden.
			textViewValor.setVisibility(View.GONE);
			
			View.OnClickListener clickListener = new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent intentPromo = new Intent(TarjetaActivity.this, PromocionActivity.class);
					intentPromo.putExtra(getString(R.string.textParamPromo), datosPromo);
					intentPromo.putExtra(getString(R.string.textParamCodeTordavan), code);
					// onActivityResult has no branch for requestCodeNotificacion, so only a
					// resultCodeCerrarActivity returned by the promo screen has an effect.
					TarjetaActivity.this.startActivityForResult(intentPromo, TarjetaActivity.this.getResources().getInteger(R.integer.requestCodeNotificacion));
				}	
			};
			
			cabeceraPromo.setOnClickListener(clickListener);
			datosPromoLayout.setOnClickListener(clickListener);

			LinearLayout tablaDatos = (LinearLayout) findViewById(R.id.idTableDatosTarjetaCampoPromo);
			// Emptying the table first keeps a single promo row when this runs again after a promo
			// is created or expires.
			tablaDatos.removeAllViews();
			tablaDatos.addView(tableRowDatos);
		}
		else
		{
			cabeceraPromo.setVisibility(View.GONE);
			datosPromoLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflates the shared general menu; only its options item is handled here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_general_menu, menu);
		return true;
	}
	
	/**
	 * The options item opens OpcionesActivity. Its result has an effect only if it is
	 * resultCodeCerrarActivity, which closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean resultadoDesplegado;
		switch (item.getItemId())
		{
			case R.id.idMenuOpciones:
			{
				Intent intent = new Intent(this,OpcionesActivity.class);
				this.startActivityForResult(intent, this.getResources().getInteger(R.integer.intTarjetaRequestCodeResultBusquedaResultadoBusqueda));
				resultadoDesplegado = true;
				break;
			}
			default:
				resultadoDesplegado = super.onOptionsItemSelected(item);
		}

		return resultadoDesplegado;
	}
	
	/**
	 * The activity's managed-dialog mechanism calls this the first time an id is shown, then
	 * caches and reuses the dialog, so its texts are fixed from that first creation. The load
	 * tasks call removeDialog for the progress dialog, so each load builds a new one.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialogo;
		String titulo;
		String mensaje;
		String boton;
		
		switch(id)
	    {
			case DIALOGO_REALIZAR_RECUPERACION_DATOS:
		    {
			    titulo = (String) this.getText(R.string.textTarjetaDialogoRealizarRecuperarDatosTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoRealizarRecuperarDatosMensaje);
			    boton = (String) this.getText(R.string.textTarjetaDialogoRealizarRecuperarDatosBoton);
			    dialogo = this.crearDialogoProgress(titulo, mensaje, boton);
			    break;
		     }
	     case DIALOGO_ERROR_COMUNICACION:
		     {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorComunicacionTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorComunicacionMensaje);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorComunicacionBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
		    	break;
		     }

	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_TARJETA:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSGeneralMensaje);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }
	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_TARJETA:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSParametrosIlegalesMensaje);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }
	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_401_TARJETA:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSCodigoNoExiste);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }
	     case DIALOGO_ERROR_COMUNICACION_FAVORITO:
		     {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoComunicacionTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoComunicacionMensaje);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoComunicacionBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
		    	break;
		     }
	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_TARJETA_FAVORITO:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSGeneralMensaje);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }
	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_TARJETA_FAVORITO:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSParametrosIlegalesMensaje);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }
	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_501_TARJETA_FAVORITO:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBookMarkNoExiste);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }
	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_505_TARJETA_FAVORITO:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBookMarkNoPertenece);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }
	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_601_TARJETA_FAVORITO:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSUserFavoriteNoExiste);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }
	     case DIALOGO_ERROR_PRODUCIDO_WS_CODE_602_TARJETA_FAVORITO:
		    {
		    	titulo = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSTitulo);
			    mensaje = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSUserFavoriteNoPertenece);
			    boton = (String) this.getText(R.string.textTarjetaDialogoErrorFavoritoProducidoWSBoton);
			    dialogo = crearDialogoAlerta(titulo, mensaje, boton, null);
			    break;
		     }	     
	     default:
		    dialogo = null;
	     }
	     return dialogo;
	}
	
	/**
	 * Builds a titled message dialog. Only botonOK adds a button, and its empty listener leaves
	 * the dialog to close by default when the button is pressed.
	 */
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String botonOK, String botonCancel)
	  {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(titulo);
	    builder.setMessage(mensaje);
	     
	    if(botonOK != null)
	    {
		    builder.setPositiveButton(botonOK, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {	
			   }
		    });
	    }
	    
	    return builder.create();
	  }
	  
	/**
	 * Builds a progress dialog that the back key cannot cancel. In this code, only removeDialog in
	 * a load task's onPostExecute takes it down.
	 */
	private Dialog crearDialogoProgress(String titulo, String mensaje, String boton)
	{
		ProgressDialog dialog = new ProgressDialog(this);
	    dialog.setTitle(titulo);
	    dialog.setMessage(mensaje);
	    dialog.setCancelable(false);
	     
	    return dialog;
	 }
	
	/**
	 * Runs insertarEnFavoritos on a worker thread, then maps its status string to a dialog on the
	 * UI thread. A failed insert unchecks the toggle, so the toggle matches what the server holds.
	 */
	class AsyncAddFavoritosTarjeta extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
		}
		@Override
		protected String doInBackground(String... params) 
		{
			String inserccionFavoritoRealizado = TarjetaActivity.this.insertarEnFavoritos();
			return inserccionFavoritoRealizado;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			
			// A communication failure leaves favoritoDatosServidor as it was and shows the
			// favourite connection-error dialog.
			if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaErrorComunicacion)))
	        {
	        	TarjetaActivity.this.showDialog(DIALOGO_ERROR_COMUNICACION_FAVORITO);
	        	botonFavoritos.setChecked(false);
	        }
	        else if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaErrorProducidoEnWS)))
	        {
	        	// favourite error dialogs are keyed as error code + 10000
	        	TarjetaActivity.this.showDialog(favoritoDatosServidor.getErrorCode() + 10000);
	        	botonFavoritos.setChecked(false);
	        }
		    else if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaInsertarTarjetaFavoritosCorrecto)))
	        {
		    	
	        }
		    
		    // Runs for every outcome: the toggle becomes usable again, and favoritoModificado is
		    // set even after a failure, which later affects onDestroy.
		    botonFavoritos.setEnabled(true); 
		    favoritoModificado = true;
		}
	}
	
	/**
	 * Counterpart of the insert task: a failed delete checks the toggle again, since the card is
	 * still a favourite on the server.
	 */
	class AsyncDeleteFavoritosTarjeta extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
		}
		@Override
		protected String doInBackground(String... params) 
		{
			String eliminacionFavoritoRealizado = TarjetaActivity.this.eliminarDeFavoritos();
			return eliminacionFavoritoRealizado;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			
			if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaErrorComunicacion)))
	        {
	        	TarjetaActivity.this.showDialog(DIALOGO_ERROR_COMUNICACION_FAVORITO);
	        	botonFavoritos.setChecked(true);
	        }
	        else if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaErrorProducidoEnWS)))
	        {
	        	TarjetaActivity.this.showDialog(favoritoDatosServidor.getErrorCode() + 10000);
	        	botonFavoritos.setChecked(true);
	        }
		    else if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaEliminarTarjetaFavoritosCorrecto)))
	        {
	        }
		    
		    botonFavoritos.setEnabled(true);
		    favoritoModificado = true;
		}
	}
	
	
	/**
	 * Shows the progress dialog, loads by id on the worker thread, then removes the dialog and
	 * either shows an error dialog or builds the card with MostrarDatos.
	 */
	class AsyncRecuperarDatos extends AsyncTask<String, String, String>
	{
		/**
		 * Holds the id passed to execute; inside this task it shadows the activity's Long idCode.
		 */
		String idCode;
		
		@Override
		protected void onPreExecute() 
		{
			TarjetaActivity.this.showDialog(DIALOGO_REALIZAR_RECUPERACION_DATOS);
		}
		@Override
		protected String doInBackground(String... params) 
		{
			idCode = params[0];
			String tarjetaRecuperada = TarjetaActivity.this.recuperarDatosTarjeta(idCode); 
			
			return tarjetaRecuperada;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			// removeDialog, unlike dismiss, also drops the cached instance, so the next load gets
			// a fresh progress dialog.
			TarjetaActivity.this.removeDialog(DIALOGO_REALIZAR_RECUPERACION_DATOS);
			
			if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaErrorComunicacion)))
	        {
	        	TarjetaActivity.this.showDialog(DIALOGO_ERROR_COMUNICACION);
	        }
	        else if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaErrorProducidoEnWS)))
	        {
	        	// The server error code is used as the dialog id; for example, 401 shows
	        	// DIALOGO_ERROR_PRODUCIDO_WS_CODE_401_TARJETA. Any other code reaches the null
	        	// default of onCreateDialog.
	        	TarjetaActivity.this.showDialog(datosServidor.getErrorCode());
	        }
		    else if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaRecuperarDatosTarjetaCorrecto)))
	        {
		    	TarjetaActivity.this.MostrarDatos();
	        }
		}
	}
	
	/**
	 * Same sequence as AsyncRecuperarDatos, but it loads by text code through
	 * recuperarDatosTarjetaByCode.
	 */
	class AsyncRecuperarDatosByCode extends AsyncTask<String, String, String>
	{
		String code;
		
		@Override
		protected void onPreExecute() 
		{
			TarjetaActivity.this.showDialog(DIALOGO_REALIZAR_RECUPERACION_DATOS);
		}
		@Override
		protected String doInBackground(String... params) 
		{
			code = params[0];
			String tarjetaRecuperada = TarjetaActivity.this.recuperarDatosTarjetaByCode(code); 
			
			return tarjetaRecuperada;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			TarjetaActivity.this.removeDialog(DIALOGO_REALIZAR_RECUPERACION_DATOS);
			
			if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaErrorComunicacion)))
	        {
	        	TarjetaActivity.this.showDialog(DIALOGO_ERROR_COMUNICACION);
	        }
	        else if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaErrorProducidoEnWS)))
	        {
	        	TarjetaActivity.this.showDialog(datosServidor.getErrorCode());
	        }
		    else if(result.equalsIgnoreCase(TarjetaActivity.this.getString(R.string.textTarjetaRespuestaRecuperarDatosTarjetaCorrecto)))
	        {
		    	TarjetaActivity.this.MostrarDatos();
	        }
		}
	}
	
	
	
	
	
	/**
	 * Loads one or two logos. onPreExecute finds the views for tipoTarjeta, tints their frames and
	 * shows the spinners. doInBackground downloads the images and reports which arrived as one of
	 * four fixed strings. onPostExecute shows what arrived, restores the default frame background
	 * and hides the spinners.
	 */
	class AsyncRecuperarImagen extends AsyncTask<String, String, String>
	{
		String urlImagen;
		String urlImagenEmpresa;
		
		@Override
		protected void onPreExecute() 
		{
			
			
			// Views are found by id across the whole window, so this depends on MostrarDatos
			// having added the matching header before calling execute.
			if(TarjetaActivity.this.tipoTarjeta == R.string.textTarjetaTipoTarjetaPersonal)
			{
				linearLayoutLogo = findViewById(R.id.idViewTarjetaCabeceraPersonalImagenTarjeta);
				imageViewLogo = (ImageView) findViewById(R.id.idImgTarjetaCabeceraPersonalImagenTarjeta);
				progressBarLogo = (ProgressBar) findViewById(R.id.idProgressBarTarjetaCabeceraPersonalImagenTarjeta);
				
				linearLayoutLogo.setBackgroundColor(TarjetaActivity.this.getResources().getColor(R.color.azulado));
				imageViewLogo.setVisibility(View.GONE);
				progressBarLogo.setVisibility(View.VISIBLE);
			} 
			else if(TarjetaActivity.this.tipoTarjeta == R.string.textTarjetaTipoTarjetaProfesional)
			{
				linearLayoutLogo = findViewById(R.id.idLinearLayoutTarjetaCabeceraProfesionalImagenPersonal);
				linearLayoutLogoEmpresa = findViewById(R.id.idLinearLayoutTarjetaCabeceraProfesionalImagenEmpresa);
				imageViewLogo = (ImageView) findViewById(R.id.idImgTarjetaCabeceraProfesionalImagenPersonal);
				imageViewLogoEmpresa = (ImageView) findViewById(R.id.idImgTarjetaCabeceraProfesionalImagenEmpresa);
				progressBarLogo = (ProgressBar) findViewById(R.id.idProgressBarTarjetaCabeceraProfesionalImagenPersonal);
				progressBarLogoEmpresa = (ProgressBar) findViewById(R.id.idProgressBarTarjetaCabeceraProfesionalImagenEmpresa);
				
				linearLayoutLogo.setBackgroundColor(TarjetaActivity.this.getResources().getColor(R.color.azulado));
				linearLayoutLogoEmpresa.setBackgroundColor(TarjetaActivity.this.getResources().getColor(R.color.azulado));
				
				imageViewLogo.setVisibility(View.GONE);
				imageViewLogoEmpresa.setVisibility(View.GONE);
				
				progressBarLogo.setVisibility(View.VISIBLE);
				progressBarLogoEmpresa.setVisibility(View.VISIBLE);
			} 
			else if(TarjetaActivity.this.tipoTarjeta == R.string.textTarjetaTipoTarjetaEmpresa)
			{
				linearLayoutLogo = findViewById(R.id.idViewTarjetaCabeceraEmpresaImagenTarjeta);
				imageViewLogo = (ImageView) findViewById(R.id.idImgTarjetaCabeceraEmpresaImagenTarjeta);
				progressBarLogo = (ProgressBar) findViewById(R.id.idProgressBarTarjetaCabeceraEmpresaImagenTarjeta);
				
				linearLayoutLogo.setBackgroundColor(TarjetaActivity.this.getResources().getColor(R.color.azulado));
				imageViewLogo.setVisibility(View.GONE);
				progressBarLogo.setVisibility(View.VISIBLE);
			}
		}
		@Override
		protected String doInBackground(String... params) 
		{
			// params[0] is the user logo for personal and professional cards, but the company logo
			// for company cards, so a company logo is reported as "imagen user recuperada".
			urlImagen = params[0];
			imagenLogoTarjetaRecuperada = TarjetaActivity.this.recuperarImagenTarjeta(urlImagen);
			
			if(TarjetaActivity.this.tipoTarjeta == R.string.textTarjetaTipoTarjetaProfesional)
			{
				urlImagenEmpresa = params[1];
				
				// Only the professional type fetches a second image; for the other types
				// imagenLogoEmpresaTarjetaRecuperada keeps its initial null.
				imagenLogoEmpresaTarjetaRecuperada = TarjetaActivity.this.recuperarImagenTarjeta(urlImagenEmpresa);
			}
			
			String imagenRecuperada = "";
			
			// The status names which of the two drawables is non-null. For example, a professional
			// card whose user logo failed but whose company logo loaded returns "imagen empresa
			// recuperada". onPostExecute matches these exact strings.
			if(imagenLogoTarjetaRecuperada != null && imagenLogoEmpresaTarjetaRecuperada != null)
			{
				imagenRecuperada = "imagenes recuperadas";
			}
			else if(imagenLogoTarjetaRecuperada != null)
			{
				imagenRecuperada = "imagen user recuperada";
			}
			else if(imagenLogoEmpresaTarjetaRecuperada != null)
			{
				imagenRecuperada = "imagen empresa recuperada";
			}
			else
			{
				imagenRecuperada = "imagen NO recuperada";
			}
			
			
			return imagenRecuperada;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			
			// The views are looked up again here instead of reusing the fields set in
			// onPreExecute.
			if(TarjetaActivity.this.tipoTarjeta == R.string.textTarjetaTipoTarjetaPersonal)
			{
				linearLayoutLogo = findViewById(R.id.idViewTarjetaCabeceraPersonalImagenTarjeta);
				imageViewLogo = (ImageView) findViewById(R.id.idImgTarjetaCabeceraPersonalImagenTarjeta);
				progressBarLogo = (ProgressBar) findViewById(R.id.idProgressBarTarjetaCabeceraPersonalImagenTarjeta);
				
				if(result.equalsIgnoreCase("imagen user recuperada"))
				{
					imageViewLogo.setImageDrawable(imagenLogoTarjetaRecuperada);
					imageViewLogo.setVisibility(View.VISIBLE);
				}
				
				// After any outcome, the frame gets the default card picture as background and the
				// spinner hides. If the image is missing, the ImageView stays hidden and that
				// background shows.
				linearLayoutLogo.setBackgroundDrawable(TarjetaActivity.this.getResources().getDrawable(R.drawable._foto_default_imagen_tarjeta));
				progressBarLogo.setVisibility(View.GONE);
			} 
			else if(TarjetaActivity.this.tipoTarjeta == R.string.textTarjetaTipoTarjetaProfesional)
			{
				linearLayoutLogo = findViewById(R.id.idLinearLayoutTarjetaCabeceraProfesionalImagenPersonal);
				linearLayoutLogoEmpresa = findViewById(R.id.idLinearLayoutTarjetaCabeceraProfesionalImagenEmpresa);
				imageViewLogo = (ImageView) findViewById(R.id.idImgTarjetaCabeceraProfesionalImagenPersonal);
				imageViewLogoEmpresa = (ImageView) findViewById(R.id.idImgTarjetaCabeceraProfesionalImagenEmpresa);
				progressBarLogo = (ProgressBar) findViewById(R.id.idProgressBarTarjetaCabeceraProfesionalImagenPersonal);
				
				// Each of the three positive statuses shows only the images it names; "imagen NO
				// recuperada" shows neither.
				if(result.equalsIgnoreCase("imagenes recuperadas"))
				{
					imageViewLogo.setImageDrawable(imagenLogoTarjetaRecuperada);
					imageViewLogo.setVisibility(View.VISIBLE);
					
					imageViewLogoEmpresa.setImageDrawable(imagenLogoEmpresaTarjetaRecuperada);
					imageViewLogoEmpresa.setVisibility(View.VISIBLE);
				}
				else if(result.equalsIgnoreCase("imagen user recuperada"))
				{
					imageViewLogo.setImageDrawable(imagenLogoTarjetaRecuperada);
					imageViewLogo.setVisibility(View.VISIBLE);
				}
				else if(result.equalsIgnoreCase("imagen empresa recuperada"))
				{
					imageViewLogoEmpresa.setImageDrawable(imagenLogoEmpresaTarjetaRecuperada);
					imageViewLogoEmpresa.setVisibility(View.VISIBLE);
				}

				linearLayoutLogo.setBackgroundDrawable(TarjetaActivity.this.getResources().getDrawable(R.drawable._foto_default_imagen_tarjeta));
				linearLayoutLogoEmpresa.setBackgroundDrawable(TarjetaActivity.this.getResources().getDrawable(R.drawable._foto_default_imagen_tarjeta));
				
				progressBarLogo.setVisibility(View.GONE);
				// progressBarLogoEmpresa is not looked up again here, so it keeps the reference
				// found in onPreExecute.
				progressBarLogoEmpresa.setVisibility(View.GONE);
			} 
			else if(TarjetaActivity.this.tipoTarjeta == R.string.textTarjetaTipoTarjetaEmpresa)
			{
				linearLayoutLogo = findViewById(R.id.idViewTarjetaCabeceraEmpresaImagenTarjeta);
				imageViewLogo = (ImageView) findViewById(R.id.idImgTarjetaCabeceraEmpresaImagenTarjeta);
				progressBarLogo = (ProgressBar) findViewById(R.id.idProgressBarTarjetaCabeceraEmpresaImagenTarjeta);
				
				// For the company type the only fetched image is in imagenLogoTarjetaRecuperada,
				// so the user status is the one tested.
				if(result.equalsIgnoreCase("imagen user recuperada"))
				{
					imageViewLogo.setImageDrawable(imagenLogoTarjetaRecuperada);
					imageViewLogo.setVisibility(View.VISIBLE);
				}
				
				linearLayoutLogo.setBackgroundDrawable(TarjetaActivity.this.getResources().getDrawable(R.drawable._foto_default_imagen_tarjeta));
				progressBarLogo.setVisibility(View.GONE);
			}
			
		}
	}	
}
