/*
 * Runs a search against a web service and shows the results as a list split into sections.
 * onCreate reads the user id and login state from preferences and the search terms from the intent
 * extras, then starts AsyncBusqueda. That task shows a progress dialog and calls realizarBusqueda
 * on a background thread, which sends a GET request and stores the parsed reply in datosServidor.
 * onPostExecute then matches the returned status string to choose an error dialog, the no-results
 * view, or MostrarResultados. Tapping a result opens TarjetaActivity for a result, and a returned
 * close code makes this activity finish as well.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import es.tordavan.opciones.OpcionesActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ResultadoBusquedaActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOGO_REALIZAR_BUSQUEDA=1;
	private static final int DIALOGO_ERROR_COMUNICACION=2;
	
	/**
	 * These must equal the error codes the server returns, because onPostExecute passes
	 * datosServidor.getErrorCode() directly to showDialog; any other code reaches the default
	 * branch of onCreateDialog.
	 */
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_BUSQUEDA=100;
	private static final int DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_BUSQUEDA=101;
	
	/**
	 * Written by realizarBusqueda on the worker thread and read afterwards on the UI thread by
	 * onPostExecute and MostrarResultados; it stays null if a communication error occurs.
	 */
	private ResultadoBusquedaDatosServidor datosServidor;
	
    /**
     * Both values are loaded in onCreate; idUser goes into the request only when isLogueado is
     * true.
     */
    private String idUser;
    private boolean isLogueado=false;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	    setContentView(R.layout.resultado_busqueda_layout);
	    
	    OpcionesPreferenceActivity opcionesPref=new OpcionesPreferenceActivity();
	    idUser=opcionesPref.getIdUser(this);
	    isLogueado=opcionesPref.isLogueado(this);
	    
		//Si se ha recibido informacion del intent
		Bundle datos=getIntent().getExtras();
		// With no extras, or without both metadata and codeType, no request is made and only the
		// no-results view is shown.
		if(datos!=null){
			//Recojo los datos pasados
			String metadata=datos.getString(getString(R.string.textResultadoBusquedaExtrasIntentNameMetadata));
			String codeType=datos.getString(getString(R.string.textResultadoBusquedaExtrasIntentNameCodeType));				
		    // Location may be null, in which case realizarBusqueda sends no coordinates.
		    Location location=datos.getParcelable(getString(R.string.textBusquedaExtrasIntentNameLocation));
		    
			//Si la metadata y el codeType son distintos de null hago la busqueda
			if(metadata!=null && codeType!=null){			
				 // The argument order matters: doInBackground reads metadata from params[0] and
				 // codeType from params[1].
				 new AsyncBusqueda(location).execute(metadata,codeType);
			}else{
				//Mostrar mensaje indicando que no se ha realizado correctamente
			      ListView listResultados=(ListView) findViewById(R.id.idListViewResultadoBusqueda);
			      listResultados.setVisibility(View.GONE);			      
			      View viewNoResult=findViewById(R.id.idViewResultadoBusquedaNoResultados);
			      viewNoResult.setVisibility(View.VISIBLE);
			}
		}else{
			//Mostrar mensaje indicando que no se ha realizado correctamente
		      ListView listResultados=(ListView) findViewById(R.id.idListViewResultadoBusqueda);
		      listResultados.setVisibility(View.GONE);			      
		      View viewNoResult=findViewById(R.id.idViewResultadoBusquedaNoResultados);
		      viewNoResult.setVisibility(View.VISIBLE);
		}		
	}

	public void onClick(View v) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    //Se ha cerrado la activity y me han devuelto un codigo para cerrar ellos tambien
	    if(resultCode==getResources().getInteger(R.integer.resultCodeCerrarActivity)){
	    	//con este resultado cierro yo tambien
	    	setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
	    	finish();
	    }
	}
	
    
	/**
	 * Builds the GET parameters, makes the request synchronously and returns one of three resource
	 * strings that onPostExecute compares against. It blocks on the network, so it is only called
	 * from doInBackground.
	 */
	private String realizarBusqueda(String metadata,String codeType,Location location){
		String respuesta="";
		
		//Obtenemos la informacion del servicio web a llamar
		String url=getString(R.string.textWSSearchTordavanUrl);		
		
		//Envio datos por get
		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchTordavanInputFieldMetadata),
											   metadata));
		// A codeType equal, ignoring case, to the configured null value is left out of the request
		// entirely.
		if(! codeType.equalsIgnoreCase(getString(R.string.textWSSearchTordavanInputValueCodeTypeNull))){
			paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchTordavanInputFieldCodeType),
			   codeType));
		}
		// Page number and page size always use the default resources, so only that one page of
		// results is requested.
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchTordavanInputFieldPageNumber),
							   getString(R.string.textWSSearchTordavanInputValuePageNumberDefault)));
		paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchTordavanInputFieldPageSize),
							   getString(R.string.textWSSearchTordavanInputValuePageSizeDefault)));
		//Si me he logueado en tordavan envio tambien el iduser
		if (isLogueado){
			paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchTordavanInputFieldIdUSer),
					   idUser));
		}
		
		//Si se ha obtenido la localizacion del usuario la envio
		if(location!=null){
			double longitud=location.getLongitude();
			double latitud=location.getLatitude();
			// Coordinates are sent as the string form of the double, so a longitude of -3.7
			// becomes "-3.7".
			paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchTordavanInputFieldLongitud),
					   longitud+""));
			paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSSearchTordavanInputFieldLatitud),
					   latitud+""));
		}
		
		//Envio los datos
		ComunicacionWS comunicacionWS=new ComunicacionWS();
		comunicacionWS.enviarDatosGet(paramEnviar, url);
		
		//Si se ha producido error de comunicacion
		if (comunicacionWS.isErrorComunicacion()) {
			respuesta = getString(R.string.textResultadoBusquedaRespuestaErrorComunicacion);
			
		} else {
			// The reply is parsed in the error branch too, so that onPostExecute can read its
			// error code.
			if (comunicacionWS.isErrorProducidoWS()) {
				JSONObject datosServidorJSON=comunicacionWS.getDatosServidor();
				datosServidor = new ResultadoBusquedaDatosServidor(datosServidorJSON,this);
				respuesta = getString(R.string.textResultadoBusquedaRespuestaErrorProducidoEnWS);
			} else {
				JSONObject datosServidorJSON=comunicacionWS.getDatosServidor();
				datosServidor = new ResultadoBusquedaDatosServidor(datosServidorJSON,this);
				respuesta = getString(R.string.textResultadoBusquedaRespuestaBusquedaCorrecta);
			}
		}		
	    
		return respuesta;
	}
	
	/**
	 * Adds one section per group that is non-null and non-empty, always in the order companies,
	 * professionals, personal contacts. Each section is keyed by its icon resource, so the three
	 * icons must stay distinct or one section would overwrite another.
	 */
	private void MostrarResultados(){
		 
		//Creo el adaptador para el listView		
	    ResultadoBusquedaAdapter adapter=new ResultadoBusquedaAdapter(this);
	    
	    //Si hay empresas las muestro
	    if(datosServidor.getListEmpresa()!=null && datosServidor.getListEmpresa().size()>0){
		    ResultadoBusquedaItemsArrayAdapter adapterListaItemsEmpresa= new ResultadoBusquedaItemsArrayAdapter(this,R.layout.resultado_busqueda_items_layout,datosServidor.getListEmpresa());	    
		    adapter.addSection(R.drawable._icon_user_buss_peq,getString(R.string.textResultadoBusquedaCabecerasListadoEmpresas), adapterListaItemsEmpresa);
	    }
	    //Si hay profesionales los muestro
	    if(datosServidor.getListProfesionales()!=null && datosServidor.getListProfesionales().size()>0){
		    ResultadoBusquedaItemsArrayAdapter adapterListaItemsProfesionales= new ResultadoBusquedaItemsArrayAdapter(this,R.layout.resultado_busqueda_items_layout,datosServidor.getListProfesionales());
		    adapter.addSection(R.drawable._icon_user_pro_peq, getString(R.string.textResultadoBusquedaCabecerasListadoContactosProfesionales), adapterListaItemsProfesionales);
	    }
	    //Si hay contactos personales los muestro
	    if(datosServidor.getListPersonales()!=null && datosServidor.getListPersonales().size()>0){
		    ResultadoBusquedaItemsArrayAdapter adapterListaItemsPersonales= new ResultadoBusquedaItemsArrayAdapter(this,R.layout.resultado_busqueda_items_layout,datosServidor.getListPersonales());	    
		    adapter.addSection(R.drawable._icon_user_pers_peq, getString(R.string.textResultadoBusquedaCabecerasListadoContactosPersonales), adapterListaItemsPersonales);
	    }
	    
	    //Creo el listview
	    ListView listResultados=(ListView) findViewById(R.id.idListViewResultadoBusqueda);
	    listResultados.setAdapter(adapter);
	    
	    //Escucho los clicks al listView
		listResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				//Al hacer click en un listiItem
				public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {			   	    
				      
					  // Reads values stored on the row view under these string resource ids. The
					  // casts expect an Integer, a Boolean and a Long, and unboxing idCode and
					  // isInFavorite fails if those tags are missing. Header rows are disabled by
					  // isEnabled, so only item rows reach this code.
					  int idCode =(Integer) view.getTag(R.string.textResultadoBusquedaExtrasIntentNameIdCode);  
					  boolean isInFavorite=(Boolean) view.getTag(R.string.textResultadoBusquedaExtrasIntentNameIsInFavorite);
					  Long idUserFavorite=(Long) view.getTag(R.string.textResultadoBusquedaExtrasIntentNameIdUserFavorite);					  
					  //Inicio la activity que me muestra la tarjeta al pasar el idCode como extras
					  Intent intent = new Intent(ResultadoBusquedaActivity.this, TarjetaActivity.class);
					  intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameIdCode), idCode);
					  intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameIsInFavorite), isInFavorite);
					  intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameIdUserFavorite), idUserFavorite);
					  //Indico a la tarjeta que muestre el check de favorito
					  intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
					  //inicio la activity esperando resultados
					  startActivityForResult(intent,getApplicationContext().getResources().getInteger(R.integer.intResultadoBusquedaRequestCodeResultBusquedaResultadoBusqueda));
					  
				  }
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_general_menu, menu);
	    return true;		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		   boolean resultado;
		   switch (item.getItemId()) {
		//Si pulso en opciones inicio la activity de Opciones
		   case R.id.idMenuOpciones:
			   //Inicio la activity de opciones
			   Intent intent = new Intent(this, OpcionesActivity.class);
			   // Uses the same request code, so a close code returned from the options screen also
			   // finishes this activity.
			   startActivityForResult(intent,getResources().getInteger(R.integer.intResultadoBusquedaRequestCodeResultBusquedaResultadoBusqueda));    	   
			   resultado=true;
			   break;
		   default:
			   resultado=super.onOptionsItemSelected(item);			    
		   }
		   return resultado;
	  }
	
	@Override
    protected void onSaveInstanceState(Bundle state) {
		// Removes the progress dialog so it is not restored on recreation. A recreated activity
		// runs onCreate again, which starts a fresh search with its own dialog.
		removeDialog(DIALOGO_REALIZAR_BUSQUEDA);
		super.onSaveInstanceState(state);			
    }
	
	@Override 
    protected Dialog onCreateDialog(int id) {
        Dialog dialogo; 
        String titulo;
        String mensaje;
        String boton;
        switch(id) {
        //Dialogo informando que se esta realizando la busqueda
        case DIALOGO_REALIZAR_BUSQUEDA:
        	// Each case reads a title, a message and a button label from resources and hands them
        	// to one of the two builder methods.
        	titulo=(String) getText(R.string.textResultadoBusquedaDialogoRealizarBusquedaTitulo);
        	mensaje=(String) getText(R.string.textResultadoBusquedaDialogoRealizarBusquedaMensaje);
        	boton=(String) getText(R.string.textResultadoBusquedaDialogoRealizarBusquedaBoton);
        	dialogo=crearDialogoProgress(titulo,mensaje,boton);
            break;        
        //Dialogo indicando que se ha producido un error de comunicacion
        case DIALOGO_ERROR_COMUNICACION:
        	titulo=(String) getText(R.string.textResultadoBusquedaDialogoErrorComunicacionTitulo);
        	mensaje=(String) getText(R.string.textResultadoBusquedaDialogoErrorComunicacionMensaje);
        	boton=(String) getText(R.string.textResultadoBusquedaDialogoErrorComunicacionBoton);
        	// No cancel label is passed, so the only button is the positive one, which closes the
        	// activity.
        	dialogo=crearDialogoAlerta(titulo,mensaje,boton,null);
            break;        
            
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_100_BUSQUEDA:
        	titulo=(String) getText(R.string.textResultadoBusquedaDialogoErrorProducidoWSTitulo);
        	mensaje=(String) getText(R.string.textResultadoBusquedaDialogoErrorProducidoWSGeneralMensaje);
        	boton=(String) getText(R.string.textResultadoBusquedaDialogoErrorProducidoWSBoton);
        	dialogo=crearDialogoAlerta(titulo,mensaje,boton,null);
            break;
            
        case DIALOGO_ERROR_PRODUCIDO_WS_CODE_101_BUSQUEDA:
        	titulo=(String) getText(R.string.textResultadoBusquedaDialogoErrorProducidoWSTitulo);
        	mensaje=(String) getText(R.string.textResultadoBusquedaDialogoErrorProducidoWSParametrosIlegalesMensaje);
        	boton=(String) getText(R.string.textResultadoBusquedaDialogoErrorProducidoWSBoton);
        	dialogo=crearDialogoAlerta(titulo,mensaje,boton,null);
            break;
            
        default:
            // Ids with no case, including server error codes other than 100 and 101, yield no
            // dialog.
            dialogo = null;
        }
        return dialogo;
    }
	
	/**
	 * The positive button cancels the dialog and then finishes the activity, since there is no
	 * data left to show. The negative button only dismisses the dialog. Either button is added
	 * only when its label is non-null.
	 */
	private Dialog crearDialogoAlerta(String titulo,String mensaje,String botonOK,String botonCancel){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(titulo);            
	    builder.setMessage(mensaje);
	    if(botonOK!=null)
	    	builder.setPositiveButton(botonOK,new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			dialog.cancel();
	    			//Destruido a no poder recuperarse debido a que no puede recuperar los datos
	    			finish();
	    		}
	    	});
	    if(botonCancel!=null)
		builder.setNegativeButton(botonCancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	    return builder.create();
	}
	
	private Dialog crearDialogoProgress(String titulo,String mensaje,String boton){
		ProgressDialog dialog = new ProgressDialog(this);
	    dialog.setTitle(titulo);            
        dialog.setMessage(mensaje);
        // Not cancelable, so the user cannot dismiss it with back while the request runs; only
        // onPostExecute or onSaveInstanceState removes it.
        dialog.setCancelable(false);
        return dialog;
	}
	
	/*
	 * Tareas asincronas
	 */
	
	class AsyncBusqueda extends AsyncTask<String, String, String> {
		  /**
		   * An inner, non-static class, so it can call the activity's dialog and search methods
		   * directly.
		   */
		  String metadata;
		  String codeType;
		  Location location;
		  
		  public AsyncBusqueda(Location location) {
			  this.location=location;
		  }
		  
		  @Override
		  protected void onPreExecute() {
		    showDialog(DIALOGO_REALIZAR_BUSQUEDA);		    
		  }
		  
		  @Override
		  protected String doInBackground(String... params) {
			  metadata = params[0];			  
			  codeType = params[1];
			  String busquedaRealizada=realizarBusqueda(metadata, codeType,location);
			  return busquedaRealizada;
		  }
		  
		  @Override
		  protected void onPostExecute(String result) {
			  // Los resultados llego. Cierro el dialogos
			  removeDialog(DIALOGO_REALIZAR_BUSQUEDA);
			  //Miro que resultado ha devuelto la busqueda
			  //Si ha habido error de comunicacion
			  if(result.equalsIgnoreCase(getString(R.string.textResultadoBusquedaRespuestaErrorComunicacion))){				  
				  showDialog(DIALOGO_ERROR_COMUNICACION);
			  }else{
				  //Si el web service ha devuelto un error
				  if(result.equalsIgnoreCase(getString(R.string.textResultadoBusquedaRespuestaErrorProducidoEnWS))){
					  showDialog(datosServidor.getErrorCode());
				  }else{
					  //Si la busqueda se realiza correctamente
					  if(result.equalsIgnoreCase(getString(R.string.textResultadoBusquedaRespuestaBusquedaCorrecta))){
						
						  // A successful reply with zero records found gets the same no-results
						  // view as missing input.
						  if(datosServidor.getNumberOfRecordsFound()>0){
							  //Muestro los resultados obtenidos			  
							  MostrarResultados();
						  }else{
							  //Mostrar mensaje indicando que no hay resultados						    
						      ListView listResultados=(ListView) findViewById(R.id.idListViewResultadoBusqueda);
						      listResultados.setVisibility(View.GONE);
						      
						      View viewNoResult=findViewById(R.id.idViewResultadoBusquedaNoResultados);
						      viewNoResult.setVisibility(View.VISIBLE);
						  } 
						  
					  }					 
				  }				  
			  }
		  }
		}
	
	
	
}
