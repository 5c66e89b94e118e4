package es.tordavan;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import es.tordavan.func_inicio.SplashActivity;
import es.tordavan.opciones.OpcionesPreferenceActivity;

public class GcmIntentService extends IntentService {
	NotificationCompat.Builder builder;
	/**
	 * One fixed id makes each message replace the previous notification and lets a count of 0
	 * cancel it.
	 */
	private static final int ID_NOTIFICACION_NUEVA_TORDAVAN = 1112;
	
	public GcmIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("GcmIntentService", "***** GcmIntentService *****");
		Log.i("GcmIntentService", "***** GcmIntentService: onHandleIntent ");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        
        // Empty or ignored intents skip straight to the wake lock release below. Returning early
        // before that release would leave the lock held.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
        	/**
        	* Filter messages based on message type, ignoring any message type
        	* that is not a regular GCM message.
        	**/
        	if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        		//Se ignora.
        	} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        		//Se ignora.
        	// If it's a regular GCM message, do some work.
        	} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        		Log.i("GCM SERVICE", "Received: " + extras.toString());
        		String titulo = null;
        		String sender = null;
        		String num_mensajes_string = null;		
        		// -1 means the count key was missing and -2 means its text was not an integer, for
        		// example "3" gives 3 and "tres" gives -2. Both are negative, so no notification
        		// is shown.
        		int num_mensajes = -1;
        		if (extras.containsKey(getString(R.string.textKeyNotificacionGCMTitulo)))
        			titulo = extras.getString(getString(R.string.textKeyNotificacionGCMTitulo));
        		if (extras.containsKey(getString(R.string.textKeyNotificacionGCMSender)))
        			sender = extras.getString(getString(R.string.textKeyNotificacionGCMSender));
        		if (extras.containsKey(getString(R.string.textKeyNotificacionGCMNum)))
        			num_mensajes_string = extras.getString(getString(R.string.textKeyNotificacionGCMNum));
        		if (num_mensajes_string!=null) {
	        		try {
	        			num_mensajes = Integer.valueOf(num_mensajes_string);
	        		}
	        		catch (Exception e) {
	        			//Error , el valor de num_mensajes sera -2
	        			num_mensajes = -2;
	        		}
        		}
        		sendNotification(titulo, sender, num_mensajes);
        	}
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);


	}
	
	private void sendNotification(String titlePromo, String sender, int num_mensajes) {
		Log.i("GCM SERVICE", "sendNotification title: " + titlePromo );
		Log.i("GCM SERVICE", "sendNotification sender: " + sender );
		Log.i("GCM SERVICE", "sendNotification badge: " + num_mensajes );
		boolean mostrarNotificacion = true;
		OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		if (!opcionesPref.isLogueado(this))
			mostrarNotificacion = false;
		// These strings are built before the count is checked, so they may receive 0 or negative
		// values. They are only displayed when the count is at least 1.
		String tituloNotificacion = getResources().getQuantityString(R.plurals.textNotificacionTordavanTitulo, num_mensajes, sender);
		String descripcionNotificacion = getResources().getQuantityString(R.plurals.textNotificacionTordavanMensaje, num_mensajes, num_mensajes);
		String tickerNotificacion = getString(R.string.textNotificacionTordavanTicker);

		
		
		// With one message its title becomes the text. The branch below effectively covers counts
		// below 1, since 1 is handled here.
		if (num_mensajes == 1) {//El titlePromo es el mensaje de un unico tordavan
			if (titlePromo!=null)
				descripcionNotificacion = titlePromo;	
		}
		else if (num_mensajes <=1 ) { 
			//No hay mensajes nuevos o el numero de mensajes no es valido.
			if (num_mensajes == 0) {
				//Borrar la notificacion si existe una mostrada en el centro de notificaciones.
				mostrarNotificacion = false;
				// A count of 0 clears the shown notification even when the user is not logged in.
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(ID_NOTIFICACION_NUEVA_TORDAVAN);
			}
			else if (num_mensajes < 0 ) { 
				//no se recibio o no se pudo parsear el numero de mensajes
				mostrarNotificacion = false;
			}
		}
		
		
		if (mostrarNotificacion) {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.putExtra(getString(R.string.textParamEntradaNotificaciones), true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The pending intent fires only once, and request code 0 makes later notifications
			// reuse the same one.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT); 
		
			NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(this)							
							.setSmallIcon(R.drawable._icon_notification)
							.setContentTitle(tituloNotificacion)
							.setContentText(descripcionNotificacion)
							.setTicker(tickerNotificacion)
							.setAutoCancel(true);
			mBuilder.setContentIntent(resultPendingIntent);
			
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(ID_NOTIFICACION_NUEVA_TORDAVAN, mBuilder.build());	
		}
	}
}
