/*
 * Shows the logged-in user's own cards, fetched from a web service, as a sectioned list, and lets
 * them open a card, create a personal, professional or business card, or go to the options screen;
 * users who are not logged in only get a registration button. onCreate starts AsyncListado, which
 * shows a modal progress dialog and calls recuperarListado off the UI thread. That call fills the
 * shared datosServidor field and returns one of three status strings. Back on the UI thread, the
 * task then shows an error dialog or, when records were found, builds the list in
 * MostrarResultados. Dialogs are created lazily through onCreateDialog by integer id, and the web
 * service's error codes double as dialog ids. onActivityResult looks only at the result code: a
 * close code is passed upward, and a created-card code reopens this screen so the list is loaded
 * again.
 */
package es.tordavan.func_mis_tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import es.tordavan.ComunicacionWS;
import es.tordavan.CrearTarjetaEmpresaActivity;
import es.tordavan.CrearTarjetaPersonalActivity;
import es.tordavan.CrearTarjetaProfesionalActivity;
import es.tordavan.R;
import es.tordavan.RegistroActivity;
import es.tordavan.TarjetaActivity;
import es.tordavan.opciones.OpcionesActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so that one onClick serves the options, create-card and
 * registration buttons; only the buttons of the layout chosen in onCreate get this listener.
 */
public class MisTordavanActivity extends Activity implements View.OnClickListener
{
	/**
	 * Positions of the entries in the create-card item array shown by
	 * DIALOGO_OPCIONES_CREAR_TARJETAS. The builder reports the tapped index, so these values must
	 * follow the array's order: 0 personal, 1 professional, 2 business.
	 */
	private static final int OPCION_CREAR_TARJETA_PERSONAL = 0;
	private static final int OPCION_CREAR_TARJETA_PROFESIONAL = 1;
	private static final int OPCION_CREAR_TARJETA_EMPRESA = 2;

	
	private Button botonOpciones;
	private Button botonCrearTordavan;
	private Button botonRegistro;
	
	/**
	 * Dialog ids for showDialog and onCreateDialog. The web-service error ids below equal the
	 * error codes the server sends, so onPostExecute can pass getErrorCode() straight to
	 * showDialog; a code with no matching case makes onCreateDialog return null.
	 */
	private static final int DIALOGO_RECUPERAR_LISTADO = 1;
	private static final int DIALOGO_ERROR_COMUNICACION = 2;
	private static final int DIALOGO_OPCIONES_CREAR_TARJETAS = 3;


	// Códigos de los errores tipificados controlados en el WS
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_BUSQUEDA = 100;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_BUSQUEDA = 101;


	/**
	 * Written by recuperarListado on the background thread and read on the UI thread in
	 * onPostExecute and MostrarResultados. AsyncTask runs onPostExecute only after doInBackground
	 * returns, which puts the write before the reads. The field stays unset after a communication
	 * error, and that path never reads it.
	 */
	private MisTarjetasListadoDatosServidor datosServidor;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		// This id is the only parameter the list request needs; it is handed to AsyncListado as
		// its argument instead of being read again in the background.
		String idUser = opcionesPref.getIdUser(this);
		
		// Without a session or user id only the registration layout is shown and no list is
		// requested. botonOpciones and botonCrearTordavan stay null in that case.
		if (!opcionesPref.isLogueado(this) || idUser == null){
			setContentView(R.layout.mis_tarjetas_no_login_layout);
			
			//Get components
			botonRegistro  = (Button) findViewById(R.id.idButtonMisTarjNoLoginRegistro);
			botonRegistro.setOnClickListener(this);
			
		} else {
			setContentView(R.layout.mis_tordavan_layout);
			
			// The task's onPreExecute shows the progress dialog at once, on the UI thread; the
			// list arrives later through onPostExecute, after the buttons below have been wired.
			new AsyncListado().execute(idUser);
			
			//Get components
			botonOpciones = (Button) findViewById(R.id.idButtonMisTordavanOpciones);
			botonCrearTordavan= (Button) findViewById(R.id.idButtonMisTordavanCrearTordavan);
				
			//Set listeners for each button
			botonOpciones.setOnClickListener(this);
			botonCrearTordavan.setOnClickListener(this);
		}
	}
	
	// recargar Mis tarjetas , por si se han modificado/creado tarjetas
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
			
		// Only resultCode is checked, so these branches apply whichever request code (options,
		// create card or card detail) launched the child screen.
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity))
		{
			// PROPAGAR HACIA ARRIBA EL CERRAR ACTIVITY
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}
		
		// After a card is created, a fresh MisTordavanActivity is started, which runs onCreate and
		// a new list request. This instance then sets the close code and finishes, so a caller
		// that handles that code as above closes too.
		if (resultCode == getResources().getInteger(R.integer.resultCodeTordavanCreado)){
			
			Intent intent = new Intent(this,MisTordavanActivity.class);
			startActivityForResult(intent, 1);
			
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}
		
	}  //onActivityResult
	
	
	/**
	 * Dispatches on view id. The registration button exists only in the logged-out layout and the
	 * other two only in the logged-in one. Registration finishes this screen, so going back from
	 * RegistroActivity does not return here.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.idButtonMisTordavanOpciones){
			Intent intent = new Intent(this,OpcionesActivity.class);
			startActivityForResult(intent, getResources().getInteger(R.integer.requestCode));
		} else if (v.getId() == R.id.idButtonMisTordavanCrearTordavan){
		 	showDialog(DIALOGO_OPCIONES_CREAR_TARJETAS);
		} else if (v.getId() == R.id.idButtonMisTarjNoLoginRegistro){
			Intent mainIntent = new Intent(this, RegistroActivity.class);
	       	startActivity(mainIntent);
	       	this.finish();
		} 
		
	}
	
	/**
	 * Runs on the AsyncListado worker thread. It sends idUser as a single GET parameter and maps
	 * the outcome to one of three resource strings that onPostExecute compares against:
	 * communication failure, error reported by the web service, or successful search.
	 */
	private String recuperarListado(String idUser) {
		// obtener el listado de tarjetas del usuario desde el web service
		String url = getString(R.string.textWSSearchMyTordavanUrl);

		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchMyTordavanInputFieldIdUSer), idUser));
	
		// Realizar lamada al web service
		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet(paramEnviar,url);
	
		String mensajeRespuesta;
			
		// A communication error is checked first and leaves datosServidor unchanged. Both other
		// branches parse the server's JSON into datosServidor; in the error branch this is done so
		// the error code can be read later.
		if (comunicacionWS.isErrorComunicacion()) {
			
			mensajeRespuesta = getString(R.string.textMisTarjetasListadoRespuestaErrorComunicacion);
			
		} else if (comunicacionWS.isErrorProducidoWS()) {
			
			JSONObject datosServidorJSON;
			datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new MisTarjetasListadoDatosServidor(datosServidorJSON,this);
			
			mensajeRespuesta = getString(R.string.textMisTarjetasListadoRespuestaErrorProducidoEnWS);
		} else {
			
			JSONObject datosServidorJSON;
			datosServidorJSON = comunicacionWS.getDatosServidor();
			datosServidor = new MisTarjetasListadoDatosServidor(datosServidorJSON,this);
			
			mensajeRespuesta = getString(R.string.textMisTarjetasListadoRespuestaBusquedaCorrecta);
		
		}
		
		return mensajeRespuesta;
		
	}
	
	/**
	 * Adds one section per non-empty group, in the fixed order personal, professional, business. A
	 * group that is null or has size 0 gets no header. It is called only when the record count is
	 * above zero.
	 */
	private void MostrarResultados()
	{
				
		MisTarjetasListadoAdapter adapter = new MisTarjetasListadoAdapter(this);
		 
		if (datosServidor.getListPersonales() != null && datosServidor.getListPersonales().size() > 0){
			
			// título de la lista
			MisTarjetasListadoItemsArrayAdapter adapterListaItemsPersonales = new MisTarjetasListadoItemsArrayAdapter(this, 
																										R.layout.mis_tarjetas_listado_items_layout, datosServidor.getListPersonales());
			adapter.addSection(R.drawable._icon_user_pers_peq,getString(R.string.textMisTarjetasListadoCabecerasListadoContactosPersonales), adapterListaItemsPersonales );
		} 
		
		if (datosServidor.getListProfesionales() != null && datosServidor.getListProfesionales().size() > 0){
			
			// título de la lista
			MisTarjetasListadoItemsArrayAdapter adapterListaItemsProfesionales = new MisTarjetasListadoItemsArrayAdapter(this, 
																										R.layout.mis_tarjetas_listado_items_layout, datosServidor.getListProfesionales());
			adapter.addSection(R.drawable._icon_user_pro_peq,getString(R.string.textMisTarjetasListadoCabecerasListadoContactosProfesionales), adapterListaItemsProfesionales );
		} 
		
		if (datosServidor.getListEmpresa() != null && datosServidor.getListEmpresa().size() > 0){
			
			// título de la lista
			MisTarjetasListadoItemsArrayAdapter adapterListaItemsEmpresa = new MisTarjetasListadoItemsArrayAdapter(this, 
																								R.layout.mis_tarjetas_listado_items_layout, datosServidor.getListEmpresa());
			adapter.addSection(R.drawable._icon_user_buss_peq,getString(R.string.textMisTarjetasListadoCabecerasListadoEmpresas), adapterListaItemsEmpresa );
		}

	
		// Setting the adapter replaces whatever the list showed before.
		ListView list = (ListView)findViewById(R.id.idListViewMisTarjetasListado);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				
				// The cast unboxes an Integer tag stored on the clicked row view under this
				// resource key, so the row must carry that tag; a missing one would throw a
				// NullPointerException here.
				int idCode = (Integer) view.getTag(R.string.textMisTarjetasListadoExtrasIntentNameIdCode);
				
				Intent intent = new Intent(MisTordavanActivity.this,TarjetaActivity.class);
				intent.putExtra(getString(R.string.textMisTarjetasListadoExtrasIntentNameIdCode), idCode);
				intent.putExtra(getString(R.string.textMisTarjetasListadoExtrasIntentNametNameMostrarIsFavorito), false);
				intent.putExtra(getString(R.string.textMisTarjetasListadoExtrasIntentNameDeMisTarjetas), true);
					
				// Opens the card with the favourite marker hidden and flagged as coming from the
				// user's own cards. Its result goes to onActivityResult, which looks only at the
				// result code.
				MisTordavanActivity.this.startActivityForResult(intent,getApplicationContext().getResources().getInteger(R.integer.intMisTarjetasListadoRequestCodeResult));
			}
		});


	}
	
	 /** Incialitzate the menu associate XML */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_general_menu, menu);
        return true;
    }
    
    /** Manage option menu events */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Returns true when the options item was handled; otherwise it returns whatever the
    	// superclass reports.
    	boolean enc = false;
    	
        // Detect item
        switch (item.getItemId()) {
            case R.id.idMenuOpciones:  
            	enc = true;
	           	 Intent intent = new Intent(MisTordavanActivity.this,OpcionesActivity.class);
	             startActivityForResult(intent, getResources().getInteger(R.integer.intMisTarjetasListadoRequestCodeResult));
	             
	             break;
            default:
            	enc = super.onOptionsItemSelected(item);	
	             break;
	             
	         }
        
        return enc;
	}
    
	/**
	 * Called by showDialog the first time each id is shown. The dialog is then reused until
	 * removeDialog discards it, as is done for the progress dialog. Ids not listed return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo = null;
		
		switch (id) {
            case DIALOGO_RECUPERAR_LISTADO:		
            	   
            	String titulo = (String)getText(R.string.textMisTarjetasListadoDialogoRecuperarListadoTitulo);
            	String mensaje = (String)getText(R.string.textMisTarjetasListadoDialogoRecuperarListadoMensaje);
            	String boton = (String)getText(R.string.textMisTarjetasListadoDialogoRecuperarListadoBoton);
            	
                dialogo =  crearDialogoProgress(titulo, mensaje, boton);
            	
                break;
            case DIALOGO_ERROR_COMUNICACION:
            	titulo = (String)getText(R.string.textMisTarjetasListadoDialogoErrorComunicacionTitulo);
               	mensaje = (String)getText(R.string.textMisTarjetasListadoDialogoErrorComunicacionMensaje);
               	boton = (String)getText(R.string.textMisTarjetasListadoDialogoErrorComunicacionBoton);

                dialogo = crearDialogoAlerta(titulo,mensaje,boton,null);
            	
                break;
            case DIALOGO_OPCIONES_CREAR_TARJETAS:
            	titulo = (String)getText(R.string.textMisTarjMenuDialogoOpcionesCrearTarjetasTitulo);
               	boton = (String)getText(R.string.textMisTarjMenuDialogoOpcionesCrearTarjetasBoton);
               	
          	   	// preparar lista de valores
          	   	AlertDialog.Builder builder = new AlertDialog.Builder(this);
          	   	builder.setTitle(titulo);
          	   	// The tapped index maps through the OPCION_ constants to one create-card screen,
          	   	// each started with the same request code; any other index does nothing.
          	   	builder.setItems(R.array.textMisTarjMenuDialogoOpcionesCrearTarjetasOpcion, new DialogInterface.OnClickListener() {
          	   		public void onClick(DialogInterface dialog, int opcion) {
          	   			
          	   			switch(opcion)
          	   			{    
          	   				case OPCION_CREAR_TARJETA_PERSONAL:
          	   					// llamar a crear tarjeta personal
          	   					Intent intent = new Intent(MisTordavanActivity.this, CrearTarjetaPersonalActivity.class);
          	   					MisTordavanActivity.this.startActivityForResult(intent, getResources().getInteger(R.integer.intMisTarjetasMenuRequestCodeResultBusquedaResultadoBusqueda));
          	   					break;
          	   				
          	   				case OPCION_CREAR_TARJETA_PROFESIONAL:
          	   					// llamar a crear tarjeta profesional
          	   					intent = new Intent(MisTordavanActivity.this, CrearTarjetaProfesionalActivity.class);
          	   					MisTordavanActivity.this.startActivityForResult(intent, getResources().getInteger(R.integer.intMisTarjetasMenuRequestCodeResultBusquedaResultadoBusqueda));
       			
          	   					break;
          	   				
          	   				case OPCION_CREAR_TARJETA_EMPRESA:
          	   					intent = new Intent(MisTordavanActivity.this, CrearTarjetaEmpresaActivity.class);
          	   					MisTordavanActivity.this.startActivityForResult(intent, getResources().getInteger(R.integer.intMisTarjetasMenuRequestCodeResultBusquedaResultadoBusqueda));
          	   					
          	   					break;
          	   				
          	   					
          	   				default:
          	   					break;
          	   			}
          		
          	   		}
          	   		
          	   	});
          	   	// Option CANCEL - usuario ha cancelado el formulario
          	   	builder.setNegativeButton(boton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
          	   	});
          	   		
          	   	dialogo = builder.create();
    	   		
          	   	break;

            //****** ERRORES PRODUCIDOS EN EL WEB SERVICE - se carga su código
            case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_BUSQUEDA:	
               	titulo = (String)getText(R.string.textMisTarjetasListadoDialogoErrorProducidoWSTitulo);
               	mensaje = (String)getText(R.string.textMisTarjetasListadoDialogoErrorProducidoWSGeneralMensaje);
               	boton = (String)getText(R.string.textMisTarjetasListadoDialogoErrorProducidoWSBoton);

                dialogo = crearDialogoAlerta(titulo,mensaje,boton,null);
            	
                break;
               
          	case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_BUSQUEDA:	
           	
               	titulo = (String)getText(R.string.textMisTarjetasListadoDialogoErrorProducidoWSTitulo);
               	mensaje = (String)getText(R.string.textMisTarjetasListadoDialogoErrorProducidoWSParametrosIlegalesMensaje);
               	boton = (String)getText(R.string.textMisTarjetasListadoDialogoErrorProducidoWSBoton);
               	
               	dialogo = crearDialogoAlerta(titulo,mensaje,boton,null);
            	
                break;

	         default:
            	dialogo = null;
            	break;
            
        }
		return dialogo;
	}

	/**
	 * Either button is optional: a null label adds no button. The positive listener can stay empty
	 * because tapping an AlertDialog button already dismisses the dialog; the negative one cancels
	 * it.
	 */
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String botonOK, String botonCancel) {
    	
    	Dialog dialogo;      
    
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	 builder.setTitle(titulo);
    	 builder.setMessage(mensaje);
    	 if (botonOK != null){
	         builder.setPositiveButton(botonOK, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
	         });
    	 }
    	 if (botonCancel != null){
    		 builder.setNegativeButton(botonCancel, new DialogInterface.OnClickListener() {
    			 public void onClick(DialogInterface dialog, int which) {
    				 dialog.cancel();
    			 }
    		 });
    	 }
         dialogo = builder.create();
        
    	 
    	 
    	 return dialogo;
    	
    }

	private Dialog crearDialogoProgress(String titulo, String mensaje, String boton) {
		
		Dialog dialogo;  
		
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(titulo);
		dialog.setMessage(mensaje);
		// Without this the back key could dismiss the progress dialog. It stays up until
		// onPostExecute calls removeDialog.
		dialog.setCancelable(false);

		dialogo = dialog;
	
		return dialogo;
	}
 
	
	/**
	 * Clase utilizada para llamar al listado en segundo plano, y de esta forma mostrar el dialogo de espera
	 *
	 */
	class AsyncListado extends AsyncTask<String, String, String> {
		
		/**
		 * Holds the id passed to execute(); doInBackground reads only the first parameter.
		 */
		String idUser;
	
		@Override
		protected void onPreExecute() {
			/** Show dialog */
			showDialog(DIALOGO_RECUPERAR_LISTADO);
		}

	
		@Override
		protected String doInBackground(String... params) {
			
			String listadoRecuperado;
			this.idUser = params[0];
			
			//RECUPERAR DATOS DEL WS
			listadoRecuperado = recuperarListado(idUser);
			
			return listadoRecuperado;
			 
		}
		

		@Override
		protected void onPostExecute(String result) {
			/** Hide dialog */
			removeDialog(DIALOGO_RECUPERAR_LISTADO);
			
			// The result string is matched case-insensitively against the same resources that
			// recuperarListado returned. The web-service-error branch shows the dialog whose id
			// equals the server's error code. A successful search with zero records leaves the
			// list empty and shows no message.
			if (result.equalsIgnoreCase(getString(R.string.textMisTarjetasListadoRespuestaErrorComunicacion))){
				/** Show error comunication dialog */
				showDialog(DIALOGO_ERROR_COMUNICACION);
			} else if (result.equalsIgnoreCase(getString(R.string.textMisTarjetasListadoRespuestaErrorProducidoEnWS))){
				/** Show dialog depends on ERROR_CODE code returned */
				showDialog(datosServidor.getErrorCode());
			} else if (result.equalsIgnoreCase(getString(R.string.textMisTarjetasListadoRespuestaBusquedaCorrecta))){
				/** Requested form data successfully read */ 
				 		  
				  if (datosServidor.getNumberOfRecordsFound() > 0)
				  { // Hay datos en el listado		
	
					  // Reached only when the count is above zero; the sections are built from
					  // datosServidor, which was filled in the background.
					  MostrarResultados();
					  					  
				  } else {	// No se han encontrado resultados para la búsqueda
				  }
			 }
		}

	}// SyncTask Search
	




}
