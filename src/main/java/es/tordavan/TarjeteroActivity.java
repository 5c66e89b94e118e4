/*
 * Shows the logged-in user's favorites in four tabs, or a registration prompt when no user is
 * logged in. onCreate builds the tabs and starts AsyncFavoritos, which shows a progress dialog and
 * calls recuperarFavoritos on a worker thread. recuperarFavoritos queries the web service, stores
 * the parsed reply in the datosServidor field and returns a status string. onPostExecute compares
 * that string to choose between an error dialog and MostrarResultados, which fills each tab's list
 * with section adapters and opens a card screen on item click. Server error codes are passed to
 * showDialog as dialog ids, so onCreateDialog has one case per code.
 */
package es.tordavan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import es.tordavan.opciones.OpcionesActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Tab screen whose content is either the favorites tabs or the no-login layout, chosen once in
 * onCreate.
 */
public class TarjeteroActivity extends TabActivity implements View.OnClickListener {

	/**
	 * Only assigned in the no-login branch of onCreate; it stays null when the tabs are shown.
	 */
	private Button botonRegistro;
	
	/**
	 * Local dialog ids for showDialog; they must not collide with the server error codes below,
	 * which are also used as dialog ids.
	 */
	private static final int DIALOGO_RECUPERAR_FAVORITOS = 1;
	private static final int DIALOGO_ERROR_COMUNICACION = 2;
	
	/**
	 * These values equal the error codes returned by the web service, because onPostExecute passes
	 * getErrorCode straight to showDialog; any other code reaches onCreateDialog with no matching
	 * case and gets a null dialog.
	 */
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_FAVORITOS = 100; 
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_FAVORITOS = 101;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_501_FAVORITOS = 501;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_505_FAVORITOS = 505;
	
	/**
	 * Written by recuperarFavoritos on the worker thread and read on the UI thread in
	 * onPostExecute and MostrarResultados; it stays null when the communication itself fails.
	 */
	private TarjeteroDatosServidor datosServidor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The preferences activity is instantiated only to read the stored login flag and user id.
		OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		String idUser = opcionesPref.getIdUser(this);
		
		// Both the login flag and a non-null id are required; otherwise the registration prompt is
		// shown instead.
		if (opcionesPref.isLogueado(this) && idUser != null){
	        setContentView(R.layout.tarjetero_layout);
	        
			// onPostExecute runs on the UI thread, which is busy until onCreate returns, so the
			// tabs and list views below always exist before results are attached.
			new AsyncFavoritos().execute(idUser);
	        
	         TabHost tabHost = getTabHost();

	          TabHost.TabSpec spec;
	          // Each tab uses the same string as tag and label, and its content is a ListView from
	          // tarjetero_layout that MostrarResultados fills later.
	          spec = tabHost.newTabSpec(getString(R.string.textTarjeteroPestanaPersonales)).setIndicator(getString(R.string.textTarjeteroPestanaPersonales)).setContent(R.id.idListViewFavoritosPersonales);
	          tabHost.addTab(spec);
	         
	          spec = tabHost.newTabSpec(getString(R.string.textTarjeteroPestanaProfesionales)).setIndicator(getString(R.string.textTarjeteroPestanaProfesionales)).setContent(R.id.idListViewFavoritosProfesionales);
	          tabHost.addTab(spec);
	          
	          spec = tabHost.newTabSpec(getString(R.string.textTarjeteroPestanaEmpresas)).setIndicator(getString(R.string.textTarjeteroPestanaEmpresas)).setContent(R.id.idListViewFavoritosEmpresas);
	          tabHost.addTab(spec);
	          
	          spec = tabHost.newTabSpec(getString(R.string.textTarjeteroPestanaTodas)).setIndicator(getString(R.string.textTarjeteroPestanaTodas)).setContent(R.id.idListViewFavoritosTodos);
	          tabHost.addTab(spec);
	          
	          // Custom look for each tab: background, no icon, small text
	          for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) {
	        	         	  
	              // Assumes each tab indicator is a RelativeLayout with the icon at child 0 and
	              // the title at child 1; a different indicator layout would throw
	              // ClassCastException here.
	              RelativeLayout tabWidget = (RelativeLayout)tabHost.getTabWidget().getChildAt(i);

	        	  tabWidget.setBackgroundResource(R.drawable._pestana_naranja_1_selector);
	       	   	  tabWidget.setFadingEdgeLength(0);
	       	   	  tabWidget.setVerticalGravity(Gravity.FILL_VERTICAL);
	    
		          ImageView imageView = (ImageView)tabWidget.getChildAt(0);
		          imageView.setVisibility(View.GONE);
		          
		          TextView textTab = (TextView)tabWidget.getChildAt(1);
		          textTab.setTextSize(12);
		          textTab.setPadding(0, 4, 0, 0);	        
	          }		
	        
		}else{
			
			setContentView(R.layout.tarjetero_no_login_layout);

			botonRegistro = (Button) findViewById(R.id.idButtonTarjeteroNoLoginRegistro);
			botonRegistro.setOnClickListener(this);
		}
	      
	}
	
	@Override 
	 public void onActivityResult(int requestCode, int resultCode, Intent data){
	     super.onActivityResult(requestCode, resultCode, data);
	     
	     // Passes the close result code from a child screen up to this activity's caller and
	     // finishes, so a chain of screens closes together.
	     if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)){
	    	 this.setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
	    	 finish();
	      }
	}
			
	@Override
	public void onClick(View v) {
		// After opening registration this screen finishes, so pressing back does not return to the
		// prompt.
		if (v.getId() == R.id.idButtonTarjeteroNoLoginRegistro){
			Intent mainIntent = new Intent(this, RegistroActivity.class);
            TarjeteroActivity.this.startActivity(mainIntent);
            finish();
		}
	}
	
	/**
	 * Runs on the worker thread and returns one of three resource strings that onPostExecute
	 * compares. In both the server-error case and the success case, datosServidor is replaced so
	 * that getErrorCode or the lists can be read afterwards.
	 */
	private String recuperarFavoritos(String idUser){
		String string;
		
		String url = getString(R.string.textWSSearchMyFavoritesUrl);
		
		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchMyFavoritesInputFieldIdUser),idUser));
		
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		// A single GET parameter is sent: the user id under the field name from resources.
		comunicacionWS.enviarDatosGet(paramEnviar,url);
		// A communication failure is checked first and leaves datosServidor untouched, since there
		// is no server reply to parse.
		if  (comunicacionWS.isErrorComunicacion()){
			string = getString(R.string.textTarjeteroRespuestaErrorComunicacion);
		} else if (comunicacionWS.isErrorProducidoWS()){
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new TarjeteroDatosServidor(datosServidorJSON,this);
			string = getString(R.string.textTarjeteroRespuestaErrorProducidoEnWS);
		} else {
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new TarjeteroDatosServidor(datosServidorJSON,this);
			string = getString(R.string.textTarjeteroRespuestaRecuperarFavoritosCorrecta);
		}
	
		
		return string;
	}
	
	/**
	 * Requires datosServidor to hold a successful reply. The all-favorites adapter receives every
	 * non-empty list, in the order companies, professionals, personal; each other tab receives
	 * only its own list.
	 */
	private void MostrarResultados() {
		
		TarjeteroAdapter adapterTodos = new TarjeteroAdapter(this);
		TarjeteroAdapter adapterPersonales = new TarjeteroAdapter(this);;
		TarjeteroAdapter adapterProfesionales = new TarjeteroAdapter(this);;
		TarjeteroAdapter adapterEmpresas = new TarjeteroAdapter(this);;
		
		// Null or empty lists are skipped, so no header appears without rows beneath it.
		if (datosServidor.getListVoEmpresa() != null && datosServidor.getListVoEmpresa().size() > 0){
			// One item adapter instance backs the same section in two tab adapters.
			TarjeteroItemsArrayAdapter adapterListaItemsEmpresa = new TarjeteroItemsArrayAdapter(this,R.layout.tarjetero_items_layout, datosServidor.getListVoEmpresa());
			adapterTodos.addSection(R.drawable._icon_user_buss_peq, getString(R.string.textTarjeteroCabecerasListadoEmpresas), adapterListaItemsEmpresa);	
			adapterEmpresas.addSection(R.drawable._icon_user_buss_peq, getString(R.string.textTarjeteroCabecerasListadoEmpresas), adapterListaItemsEmpresa);
		}
		
		if (datosServidor.getListVoProfesionales() != null && datosServidor.getListVoProfesionales().size() > 0){
			TarjeteroItemsArrayAdapter adapterListaItemsProfesionales = new TarjeteroItemsArrayAdapter(this,R.layout.tarjetero_items_layout, datosServidor.getListVoProfesionales());
			adapterTodos.addSection(R.drawable._icon_user_pro_peq, getString(R.string.textTarjeteroCabecerasListadoContactosProfesionales), adapterListaItemsProfesionales);	
			adapterProfesionales.addSection(R.drawable._icon_user_pro_peq, getString(R.string.textTarjeteroCabecerasListadoContactosProfesionales), adapterListaItemsProfesionales);	
		}
		
		if (datosServidor.getListVoPersonales() != null && datosServidor.getListVoPersonales().size() > 0){
			TarjeteroItemsArrayAdapter adapterListaItemsPersonales = new TarjeteroItemsArrayAdapter(this,R.layout.tarjetero_items_layout, datosServidor.getListVoPersonales());
			adapterTodos.addSection(R.drawable._icon_user_pers_peq, getString(R.string.textTarjeteroCabecerasListadoContactosPersonales), adapterListaItemsPersonales);	
			adapterPersonales.addSection(R.drawable._icon_user_pers_peq, getString(R.string.textTarjeteroCabecerasListadoContactosPersonales), adapterListaItemsPersonales);
		}
		
		ListView listPersonales = (ListView) this.findViewById(R.id.idListViewFavoritosPersonales);
		ListView listProfesionales = (ListView) this.findViewById(R.id.idListViewFavoritosProfesionales);
		ListView listEmpresas = (ListView) this.findViewById(R.id.idListViewFavoritosEmpresas);
		ListView listTodos = (ListView) this.findViewById(R.id.idListViewFavoritosTodos); 
        
		listPersonales.setAdapter(adapterPersonales);
		listProfesionales.setAdapter(adapterProfesionales);
		listEmpresas.setAdapter(adapterEmpresas);
		listTodos.setAdapter(adapterTodos);
		
		// One listener serves all four lists. Header rows are disabled by
		// TarjeteroAdapter.isEnabled, so clicks arrive only on item rows, whose ids are read from
		// the row view's tags.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos,
					long id) {
				
				// The code tag is unboxed directly, so a row without it throws
				// NullPointerException; the two user ids may be absent and are passed on as null.
				int idCode = ((Integer) (view.getTag(R.string.textTarjeteroExtrasIntentNameIdCode))).intValue();
				
				Integer idUserFavorite = ((Integer) (view.getTag(R.string.textTarjeteroExtrasIntentNameIdUserFavorite))); 						
				Integer idUserBookmark = ((Integer) (view.getTag(R.string.textTarjeteroExtrasIntentNameIdUserBookMark)));
				
				Intent intent = new Intent(TarjeteroActivity.this,TarjetaActivity.class);
				intent.putExtra(getString(R.string.textTarjeteroExtrasIntentNameIdCode),idCode);
				intent.putExtra(getString(R.string.textTarjeteroExtrasIntentNameIsInFavorite),true);
				// The Integer is converted through its decimal text, for example 42 becomes "42"
				// and then 42L, so the extra is stored as a Long.
				intent.putExtra(getString(R.string.textTarjeteroExtrasIntentNameIdUserFavorite),(idUserFavorite != null) ? (Long.valueOf(Long.parseLong(""+idUserFavorite))) : null);
				intent.putExtra(getString(R.string.textTarjeteroExtrasIntentNameIdUserBookMark),(idUserBookmark != null) ? (Long.valueOf(Long.parseLong(""+idUserBookmark))) : null);
				intent.putExtra(getString(R.string.textTarjeteroExtrasIntentNameMostrarIsFavorito),true);
				intent.putExtra(getString(R.string.textTarjeteroExtrasIntentNameDeFavoritos),true);
								
				// The request code comes from resources; onActivityResult closes this screen if
				// the card returns the close code.
				startActivityForResult(intent, TarjeteroActivity.this.getApplicationContext().getResources().getInteger(R.integer.intTarjeteroRequestCodeResult));
			}
		};
		
		listPersonales.setOnItemClickListener(listener);
		listProfesionales.setOnItemClickListener(listener);
		listEmpresas.setOnItemClickListener(listener);
		listTodos.setOnItemClickListener(listener);
		
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_general_menu, menu);
		return true;
	}
	
	/**
	 * The options screen is opened for a result with the same request code, so a close code
	 * returned by it also finishes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean resul = true;
		
		switch (item.getItemId()){ 
		
			case R.id.idMenuOpciones:
				Intent intent = new Intent(this,OpcionesActivity.class);
				startActivityForResult(intent,getResources().getInteger(R.integer.intTarjeteroRequestCodeResult));
				break;
			default:
				// Other items fall through to the default handling.
				resul = super.onOptionsItemSelected(item);
		}
		
		return resul;
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so all view and dialog work stays outside doInBackground.
	 */
	class AsyncFavoritos extends AsyncTask<String, String, String> {

		String idUser;
		
		@Override
		protected void onPreExecute() {
			showDialog(DIALOGO_RECUPERAR_FAVORITOS);
			
		}
		@Override
		protected String doInBackground(String... params) {
			
			// Only the first parameter is used; execute is called with the single user id.
			idUser = params[0];		
			String listadoRecuperado = recuperarFavoritos(idUser);				
			
			
			return listadoRecuperado;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// removeDialog also discards the cached progress dialog, so the next showDialog call
			// builds a fresh one.
			removeDialog(DIALOGO_RECUPERAR_FAVORITOS);
			// A success reply with zero records matches no branch: no dialog is shown and the tabs
			// stay empty.
			if (result.equalsIgnoreCase(getString(R.string.textTarjeteroRespuestaErrorComunicacion))){
				showDialog(DIALOGO_ERROR_COMUNICACION);
			} else if (result.equalsIgnoreCase(getString(R.string.textTarjeteroRespuestaErrorProducidoEnWS))){
				
				// The server error code doubles as the dialog id
				showDialog(datosServidor.getErrorCode());
				
			}else if (result.equalsIgnoreCase(getString(R.string.textTarjeteroRespuestaRecuperarFavoritosCorrecta))
					&&  datosServidor.getNumberOfRecordsFound() > 0){
				// Reached only on success with at least one record, so datosServidor is non-null
				// here.
				MostrarResultados();
					
			}
		}
	}

	/**
	 * Called by showDialog for each id. The four server-code cases share a title and button and
	 * differ only in the message; ids without a case return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialogo = null;
		
		String titulo;
		String mensaje;
		String boton;
		
		switch (id){
		case DIALOGO_RECUPERAR_FAVORITOS:
			titulo = (String) getText(R.string.textTarjeteroDialogoRecuperarListadoTitulo);
			mensaje = (String) getText(R.string.textTarjeteroDialogoRecuperarListadoMensaje);
			boton = (String) getText(R.string.textTarjeteroDialogoRecuperarListadoBoton);

			dialogo = crearDialogoProgress(titulo,mensaje,boton);;
			break;
		case DIALOGO_ERROR_COMUNICACION:
			titulo = (String) getText(R.string.textTarjeteroDialogoErrorComunicacionTitulo);
			mensaje = (String) getText(R.string.textTarjeteroDialogoErrorComunicacionMensaje);
			boton = (String) getText(R.string.textTarjeteroDialogoErrorComunicacionBoton);

			dialogo = crearDialogoAlerta(titulo,mensaje,boton,null);
			break;
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_FAVORITOS:
			titulo = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSGeneralMensaje);
			boton = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSBoton);
			
			dialogo = crearDialogoAlerta(titulo,mensaje,boton,null);
			break;
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_FAVORITOS:
			titulo = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSParametrosIlegalesMensaje);
			boton = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSBoton);
			
			dialogo = crearDialogoAlerta(titulo,mensaje,boton,null);
			break;
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_501_FAVORITOS:
			titulo = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSBookMarkNoEncontrado);
			boton = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSBoton);
			
			dialogo = crearDialogoAlerta(titulo,mensaje,boton,null);
			break;	
		case DIALOGO_ERROR_PRODUCIDO_WS_CODE_505_FAVORITOS:
			titulo = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSTitulo);
			mensaje = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSBookMarkNoPerteneceAlUsuario);
			boton = (String) getText(R.string.textTarjeteroDialogoErrorProducidoWSBoton);
			
			dialogo = crearDialogoAlerta(titulo,mensaje,boton,null);
			break;	
		}
		
		return dialogo;
	}
	
	/**
	 * The positive button is added only when its label is non-null; its listener is empty because
	 * AlertDialog buttons already dismiss the dialog when tapped.
	 */
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String botonOK, String botonCancel){
		AlertDialog.Builder builder;
		Dialog dialog;
		
		builder = new AlertDialog.Builder(this);
		
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		
		if (botonOK != null){
			
			builder.setPositiveButton(botonOK, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		
		dialog = builder.create();
		
		return dialog;
	}

	/**
	 * Non-cancelable, so the dialog stays up until onPostExecute removes it.
	 */
	private Dialog crearDialogoProgress(String titulo, String mensaje, String boton){
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(titulo);
		dialog.setMessage(mensaje);
		dialog.setCancelable(false);

		return dialog;
	}
	
}
