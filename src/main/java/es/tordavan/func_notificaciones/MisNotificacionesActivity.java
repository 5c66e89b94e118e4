package es.tordavan.func_notificaciones;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import es.tordavan.ComunicacionWS;
import es.tordavan.R;
import es.tordavan.RegistroActivity;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.dialog.DialogoProggress;
import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.opciones.OpcionesPreferenceActivity;
import es.tordavan.pojos.UserInboxSearchListWsVo;
import es.tordavan.pojos.UserInboxSearchWsVo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Shows the signed-in user's inbox. Without a session or stored user id it shows a registration
 * prompt instead, and the list views stay null.
 */
public class MisNotificacionesActivity extends FragmentActivity implements View.OnClickListener{

	private ErroresComunicacion errorComunicacion = null;
	private UserInboxSearchListWsVo userInboxSearchListWsVo = null;
	
	private ListView listViewMisNotificaciones = null;
	private View viewMensajes = null;
	private TextView textViewMensajes = null;
    private Button botonRegistro;
    private String idUser = null;
    private AsyncListadoNotificaciones tareaNotificaciones = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		
        //Recuperamos el ID del usuario
        OpcionesPreferenceActivity opcionesPref =new  OpcionesPreferenceActivity();
        idUser = opcionesPref.getIdUser(this);
        
        //Comprobamos que l usuario se haya logueado en la aplicación
        if (!opcionesPref.isLogueado(this) || idUser == null) {
       		setContentView(R.layout.mis_notificaciones_no_login_layout);
       		
			//Relacionamos los objetos de la pantalla con las variables
			botonRegistro = (Button)findViewById(R.id.idButtonMisNotificacionesNoLoginRegistro);
			
			//Establecemos los oyentes de los botones
			botonRegistro.setOnClickListener(this);        	
        	
        }else {
            //Cargamos el layout de las notificaciones
        	setContentView(R.layout.mis_notificaciones_layout);
        		   		
    		//Relacionamos los objetos de la pantalla con las variables
    		listViewMisNotificaciones = (ListView)findViewById(R.id.idListViewMisNotificaciones);
    		viewMensajes = findViewById(R.id.idViewMisNotificacionesNoHayNoficiaciones);
    		textViewMensajes = (TextView)findViewById(R.id.idTextMensajeMiMisNotificaciones);
    		
        	// The task fills userInboxSearchListWsVo and errorComunicacion in the background.
        	// onPostExecute reads them only after the work has finished.
        	// A dialog restored from a previous instance belongs to no running task.
        	Fragment dialogoPrevio = getSupportFragmentManager().findFragmentByTag("dialogNotificaciones");
        	if (dialogoPrevio instanceof DialogFragment) {
        		((DialogFragment) dialogoPrevio).dismiss();
        	}
        	tareaNotificaciones = new AsyncListadoNotificaciones(getSupportFragmentManager());
        	tareaNotificaciones.execute(idUser);
        }    	
				
	}
	
	
	
	@Override
	protected void onDestroy() {
		if (tareaNotificaciones != null) {
			tareaNotificaciones.cancel(false);
		}
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//Comprobamos si se tiene que cerrar la activity
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}else {
			// This request code is only used by the row click listener added in MostrarResultados.
			// So here the list and adapter are always loaded.
			if (requestCode == getResources().getInteger(R.integer.requestCodeNotificacion)) {		 
			    if (resultCode == RESULT_OK) {
			         Bundle datos = data.getExtras();
			         if (datos != null) {
			             //Almacenamos los datos en una variable
			             Long idPromo = datos.getLong(getString(R.string.textParamUserInboxSearch), -1);
			             UserInboxSearchWsVo userInboxSearchWsVo = userInboxSearchListWsVo.getUserInboxSearchWsVoById(idPromo);
			             if (userInboxSearchWsVo != null) {
			            	 // The item is marked read on this device, so the new-item dot
			            	 // disappears without reloading the inbox.
			            	 userInboxSearchWsVo.setStatusInboxItem(getString(R.string.textWSUserInboxSearchItemWsVoValueTypeStatusInboxItemRead));
			            	 // The adapter holds these same item objects, so a redraw is enough to
			            	 // show the new status.
			            	 adapter.notifyDataSetChanged();
			             }
			         }
			     }
			}
		}		 
	}	
	

	@Override
	public void onClick(View v) {
		//Comprobamos que botón se ha pulsado
		if (v.getId() == (R.id.idButtonMisNotificacionesNoLoginRegistro)) {
			// Registration replaces this screen, so going back does not return to the login
			// prompt.
			Intent mainIntent = new Intent(this, RegistroActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}
	
	/**
	 * Función que muestra el texto de los mensajes 
	 * @param mensaje String con el mensaje a mostrar en el view
	 */
	private void MostrarMensaje(String mensaje) {
		// Called for empty results and for errors; the list is hidden so only the message is
		// visible.
		listViewMisNotificaciones.setVisibility(View.GONE);
		viewMensajes.setVisibility(View.VISIBLE);
		textViewMensajes.setText(mensaje);
	}
	/**
	 * Stays null until MostrarResultados runs.
	 */
	MisNotificacionesAdapter adapter;
	
	/**
	 * Función que muestra en el listview las notificaciones 
	 */
	private void MostrarResultados() {
		listViewMisNotificaciones.setVisibility(View.VISIBLE);
		viewMensajes.setVisibility(View.GONE);

        //Asignamos el adaptador al listview
		adapter = new MisNotificacionesAdapter(
        		this, 
        		R.layout.mis_notificaciones_listado_items_layout, 
        		userInboxSearchListWsVo.getUserInboxSearchWsVoList()
        		);
        listViewMisNotificaciones.setAdapter(adapter);


        //Definimos el evento onclick sobre el listview
        listViewMisNotificaciones.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id){
                //Recuperamos los datos de la fila que se ha pulsado
            	UserInboxSearchWsVo datosUserInboxItemSearch = (UserInboxSearchWsVo)view.getTag();

                //Lanzamos la activity con el detalle de la promoción
                Intent intent = new Intent(MisNotificacionesActivity.this, PromocionActivity.class);
                
                //información del usuario
                intent.putExtra(getString(R.string.textParamUserInboxSearch), datosUserInboxItemSearch);
                
                startActivityForResult(intent, 
                		getApplicationContext().getResources().getInteger(R.integer.requestCodeNotificacion));
            }
        });
	}	
	
	
	/**
	 * Función que recupera del WS las notificaciones de un usuario
	 * @param idUser
	 * @return Devuelve un mensaje indicando si la comunicación ha ido correctamente o no
	 */
	
	private String recuperarNotificaciones(String idUser) {
		//Definir variables		
		JSONObject datosServidorJSON = null;
		// Returns one of three resource strings. onPostExecute tells the outcome apart by
		// comparing against them.
		String mensajeRespuesta = "";	
		
		String url = getString(R.string.textWSLoadInboxUrl);
		
		//Enviar al servidor los datos leídos
        ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();
        paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoadInboxInputFieldIdUser), idUser));
        // Only the first page, at the default size, is requested. Items beyond that page are never
        // loaded.
        paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoadInboxInputFieldPageNumber), getString(R.string.textWSLoadInboxInputValuePageNumberDefault)));
        paramEnviar.add(new BasicNameValuePair(getString(R.string.textWSLoadInboxInputFieldPageSize), getString(R.string.textWSLoadInboxInputValuePageSizeDefault)));
        
        
        ComunicacionWS comunicacionWS = new ComunicacionWS();
        // Called from doInBackground, so the network round trip stays off the UI thread.
        comunicacionWS.enviarDatosGet(paramEnviar, url);
        
        //Comprobamos que no se haya producido error al comunicarse
        if (comunicacionWS.isErrorComunicacion()) {
        	// Code 1 marks a failure to reach the server, as opposed to an error reported by the
        	// server.
        	errorComunicacion = new ErroresComunicacion(1, getString(R.string.textWSErrorCode1));
        	mensajeRespuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);
        }else {
            //Comprobamos que el servidor no haya devuelto un error
            if (comunicacionWS.isErrorProducidoWS()) {
            	datosServidorJSON = comunicacionWS.getDatosServidor();
            	errorComunicacion = new ErroresComunicacion(datosServidorJSON, this);
            	mensajeRespuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
            }else {
            	datosServidorJSON = comunicacionWS.getDatosServidor();
            	errorComunicacion = new ErroresComunicacion(datosServidorJSON, this);
            	// userInboxSearchListWsVo is assigned only on this path. onPostExecute reads it
            	// only when the result says the call succeeded.
            	userInboxSearchListWsVo = new UserInboxSearchListWsVo(datosServidorJSON, this);
            	mensajeRespuesta = getString(R.string.textRespuestaComunicacionCorrecto);
           }

        }
		
        //Devolvemos el mensaje
		return mensajeRespuesta;
	}	
	
	
	/**
	 * Clase que busca en segundo plano las notificaciones del usuario.
	 *
	 */
	class AsyncListadoNotificaciones extends AsyncTask<String, String, String> {
		/**
		 * Hides the activity's idUser; it holds the id passed to execute.
		 */
		String idUser;
		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		
		public AsyncListadoNotificaciones(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}
		
		@Override
		protected void onPreExecute() {
			dialogo = new DialogoProggress();
			dialogo.setDatosDialogo(getString(R.string.textMisNotificacionesDialogoRecibirNotificacionesTitulo), getString(R.string.textMisNotificacionesDialogoRecibirNotificacionesMensaje));
			// The later alerts reuse this tag. The progress dialog is dismissed before they are
			// shown.
			dialogo.show(fragmentManager, "dialogNotificaciones");
		}
		

		@Override
		protected String doInBackground(String... params) {
			//Recuperamos el id del usuario a consultar
			idUser = params[0];
			
			//Consultar al WS las notificaciones del usuario
			String notificacionesRecuperadas = recuperarNotificaciones(idUser);
			
			return notificacionesRecuperadas;
		}

		@Override
		protected void onPostExecute(String result) {	
			//Quitamos el dialogo de proseso si está activo
			if (dialogo != null) {
				dialogo.dismissAllowingStateLoss();
			}
			
			//Comprobamos el mensaje de respuesta
			if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion)) ) {
	            // This local variable hides the progress dialog field, which has already been
	            // dismissed above.
	            DialogoAlerta dialogo = new DialogoAlerta();
	            dialogo.setDatosDialogo(getString(R.string.textMisNotificacionesDialogoErrorComunicacionTitulo), getString(R.string.textMisNotificacionesDialogoErrorComunicacionMensaje), getString(R.string.textMisNotificacionesDialogoErrorComunicacionBoton));
	            fragmentManager.beginTransaction().add(dialogo, "dialogNotificaciones").commitAllowingStateLoss();
			
	            MostrarMensaje(getString(R.string.textMisNotificacionesMensajeErrorVolverACargar));
	            
			} else if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS))) {
	            DialogoAlerta dialogo = new DialogoAlerta();
	            // The text comes from the server's error reply, parsed in recuperarNotificaciones.
	            dialogo.setDatosDialogo(getString(R.string.textMisNotificacionesDialogoErrorProducidoWSTitulo), errorComunicacion.getErrorMessage(), getString(R.string.textMisNotificacionesDialogoErrorProducidoWSBoton));
	            fragmentManager.beginTransaction().add(dialogo, "dialogNotificaciones").commitAllowingStateLoss();
	            
	            MostrarMensaje(getString(R.string.textMisNotificacionesMensajeErrorVolverACargar));
				
			} else if (result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto))) {			
				// A count above 0 shows the list and exactly 0 shows the empty message. Any other
				// count is treated as a load error.
				if (userInboxSearchListWsVo.getNumberOfRecordsFound() > 0) {
					MostrarResultados();
					
				} else if (userInboxSearchListWsVo.getNumberOfRecordsFound() == 0) {
					MostrarMensaje(getString(R.string.textMisNotificacionesMensajeNoHayNotificaciones));
					
				} else {
					MostrarMensaje(getString(R.string.textMisNotificacionesMensajeErrorVolverACargar));
				}
			}
			
		}
	}	
}
