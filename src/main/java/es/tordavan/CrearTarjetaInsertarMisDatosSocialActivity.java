/*
 * Shows up to six social-network profile pages as checkboxes and returns the ones the user ticks.
 * The pages arrive as intent extras. Each non-empty page becomes an enabled checkbox with its "on"
 * icon and a tappable row, and the others stay disabled. Pressing either accept button puts each
 * checked entry's text back under the same extra key it came in with, sets RESULT_OK and finishes.
 * A close-app result from a child activity is passed up the chain in the same way.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener for both accept buttons and for the rows of enabled
 * entries, and onClick tells them apart by view id first and then by view class.
 */
public class CrearTarjetaInsertarMisDatosSocialActivity extends Activity  implements View.OnClickListener {

		//Constantes para identificar los distintos dialogos:
		private static final int DIALOGO_CAMPOS_VACIOS	=	1;
		/**
		 * These ids go to showDialog and are matched in onCreateDialog, so each value must stay
		 * distinct.
		 */
		private static final int DIALOGO_VALIDACION_ERRONEA	=	2;
		
		//Campos de texto:
		private CheckBox checkBoxFacebook;
		private CheckBox checkBoxLinkedIn;
		private CheckBox checkBoxGooglePlus;
		private CheckBox checkBoxTuenti;
		private CheckBox checkBoxTwitter;
		private CheckBox checkBoxFoursquare;

		/**
		 * Each page stays null when there are no extras or its key is missing, and null and empty
		 * are both treated as "no page for this network".
		 */
		private String paginaFacebook;
		private String paginaLinkedIn;
		private String paginaGooglePlus;
		private String paginaTuenti;
		private String paginaTwitter;
		private String paginaFoursquare;
		
		//Botones:
		private Button botonAceptar;
		/**
		 * The second accept button is registered with the same listener and is handled exactly
		 * like the first.
		 */
		private Button botonAceptar2;
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//Postcondicion: la actividad se crea por primera vez.
			
			setContentView(R.layout.crear_tarjeta_insertar_mis_datos_social_layout);
			
			//Botones:
			botonAceptar = (Button) findViewById(R.id.idButtonCrearTarjInsertMisDatosSocialAceptar);
			botonAceptar.setOnClickListener(this);
			
			botonAceptar2 = (Button) findViewById(R.id.idButtonCrearTarjInsertMisDatosSocialAceptar2);
			botonAceptar2.setOnClickListener(this);
	
			//Campos de texto:
			checkBoxFacebook = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoFB);
			checkBoxLinkedIn = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoLI);
			checkBoxGooglePlus = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoGo);
			checkBoxTuenti = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoTu);
			checkBoxTwitter = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoTw);
			checkBoxFoursquare = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoFS);
					
			
			// Extras can be null when the activity is started without any, and then every page
			// stays null and every checkbox below is disabled.
			Bundle extras = getIntent().getExtras();
		    if (extras != null)	{
		    	paginaFacebook = extras.getString(getString(R.string.textCrearTarjDatosParametroPagFacebook));
		    	paginaLinkedIn = extras.getString(getString(R.string.textCrearTarjDatosParametroPagLinkedIn));
		    	paginaGooglePlus = extras.getString(getString(R.string.textCrearTarjDatosParametroPagGooglePlus));
		    	paginaTuenti = extras.getString(getString(R.string.textCrearTarjDatosParametroPagTuenti));
		    	paginaTwitter = extras.getString(getString(R.string.textCrearTarjDatosParametroPagTwitter));
		    	paginaFoursquare = extras.getString(getString(R.string.textCrearTarjDatosParametroPagFoursquare));
		   }
		    
		    // The layout must have the checkbox's parent be a LinearLayout whose child 0 is the
		    // icon ImageView and whose child 1 is the checkbox, because onClick reads child 1
		    // back. Only enabled rows get the click listener, so tapping a disabled row does
		    // nothing.
		    if (paginaFacebook != null && !paginaFacebook.equalsIgnoreCase("")) {
				checkBoxFacebook.setText(paginaFacebook);
				((LinearLayout)checkBoxFacebook.getParent()).setOnClickListener(this);
				checkBoxFacebook.setEnabled(true);
				((ImageView)((LinearLayout)checkBoxFacebook.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_fb_on);
			}
			else {
				// A disabled entry keeps its layout text and default icon and cannot be ticked, so
				// it never reaches the result intent.
				checkBoxFacebook.setEnabled(false);
			}
		    
			// The same enable-or-disable pattern repeats for each network, each with its own "on"
			// icon.
			if (paginaLinkedIn != null && !paginaLinkedIn.equalsIgnoreCase("")) {
				checkBoxLinkedIn.setText(paginaLinkedIn);
				((LinearLayout)checkBoxLinkedIn.getParent()).setOnClickListener(this);
				checkBoxLinkedIn.setEnabled(true);
				((ImageView)((LinearLayout)checkBoxLinkedIn.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_in_on);
			}
			else {
				checkBoxLinkedIn.setEnabled(false);
			}
		
			if (paginaGooglePlus != null && !paginaGooglePlus.equalsIgnoreCase("")) {
				checkBoxGooglePlus.setText(paginaGooglePlus);
				((LinearLayout)checkBoxGooglePlus.getParent()).setOnClickListener(this);
				checkBoxGooglePlus.setEnabled(true);
				((ImageView)((LinearLayout)checkBoxGooglePlus.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_go_on);
			}
			else {
				checkBoxGooglePlus.setEnabled(false);
			}
			
			if (paginaTuenti != null && !paginaTuenti.equalsIgnoreCase("")) {
				checkBoxTuenti.setText(paginaTuenti);
				((LinearLayout)checkBoxTuenti.getParent()).setOnClickListener(this);
				checkBoxTuenti.setEnabled(true);
				((ImageView)((LinearLayout)checkBoxTuenti.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_tu_on);
			}
			else {
				checkBoxTuenti.setEnabled(false);
			}
		
			if (paginaTwitter != null && !paginaTwitter.equalsIgnoreCase("")) {
				checkBoxTwitter.setText(paginaTwitter);
				((LinearLayout)checkBoxTwitter.getParent()).setOnClickListener(this);
				checkBoxTwitter.setEnabled(true);
				((ImageView)((LinearLayout)checkBoxTwitter.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_tw_on);
			}
			else {
				checkBoxTwitter.setEnabled(false);
			}
				
			if (paginaFoursquare != null && !paginaFoursquare.equalsIgnoreCase("")) {
				checkBoxFoursquare.setText(paginaFoursquare);
				((LinearLayout)checkBoxFoursquare.getParent()).setOnClickListener(this);
				checkBoxFoursquare.setEnabled(true);			
				((ImageView)((LinearLayout)checkBoxFoursquare.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_fs_on);
			}
			else {
				checkBoxFoursquare.setEnabled(false);
			}
					
		}
		

		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    //Postcondicion: ha finalizado una actividad invocada desde ésta actividad.

		    if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
		        //Desde la actividad que llamamos se ha solicitado salir de la aplicacion.
		        setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity)); //resultado de salir de la activity.
		        finish(); //salimos de la activity, volveremos a la activity que nos llamó, y se procesará el resultado en ésta activity para salir de la app.
		    }
		}
		
		
		@Override
		public void onClick(View view) {
			//Precondicion: el usuario ha pulsado sobre algun boton o link.
			
			if (view.getId() == R.id.idButtonCrearTarjInsertMisDatosSocialAceptar || view.getId() == R.id.idButtonCrearTarjInsertMisDatosSocialAceptar2) {
				//Ha pulsado sobre el boton aceptar.
				if (!validarFormatoCampos()) {
					showDialog(DIALOGO_VALIDACION_ERRONEA);
				}
				else {
					// The result holds only checked entries, so an unticked network shows up to
					// the caller as a missing key rather than an empty value. For example, if only
					// Twitter and LinkedIn are ticked, the result has exactly those two extras.
					Intent returnIntent = new Intent();
					if (checkBoxFacebook.isChecked()) {
						returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook),checkBoxFacebook.getText().toString());
					}
					if (checkBoxLinkedIn.isChecked()) {
						returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn),checkBoxLinkedIn.getText().toString());
					}
					if (checkBoxGooglePlus.isChecked()) {
						returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus),checkBoxGooglePlus.getText().toString());
					}
					if (checkBoxTuenti.isChecked()) {
						returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti),checkBoxTuenti.getText().toString());
					}
					if (checkBoxTwitter.isChecked()) {
						returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter),checkBoxTwitter.getText().toString());
					}
					if (checkBoxFoursquare.isChecked()) {
						returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare),checkBoxFoursquare.getText().toString());
					}
					// RESULT_OK is set even when nothing is checked, and in that case the intent
					// carries no extras.
					setResult(RESULT_OK,returnIntent);
					finish();			
				}
			}
			else if (view.getClass().equals(LinearLayout.class)) {
				LinearLayout linearLayout = (LinearLayout)view;
				// Child 1 is the checkbox, following the row layout that onCreate relies on.
				CheckBox checkBox = (CheckBox)linearLayout.getChildAt(1);
				// Flipping the state lets a tap anywhere on the row act like a tap on the box.
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				}
				else {
					checkBox.setChecked(true);
				}
			}
		}
		
				
		
		private boolean validarFormatoCampos() {
			//Postcondicion: el valor de devolución determina si los campos introducidos tienen el formato correcto.
			
			boolean valido = true;
			
			return valido;
		}
		
		
		public boolean isEmail(String email) {
			//Postcondicion: el valor de devolución determina si el email tiene formato correcto.
			
		    Pattern p = Pattern.compile("[a-zA-Z0-9]+[.[a-zA-Z0-9_-]+]*@[a-z0-9][\\w\\.-]*[a-z0-9]\\.[a-z][a-z\\.]*[a-z]$");
		    Matcher m = p.matcher(email);
		    return m.matches();
		}
		
		
		/**
		 * showDialog creates each id's dialog once and reuses it. An id not listed here returns
		 * null, so no dialog is shown.
		 */
		@Override
		protected Dialog onCreateDialog(int id) {
			//Precondicion: Se crea el dialogo con el id=id
			
		    Dialog dialogo = null;
		    String titulo;
		    String mensaje;
		    String boton;

		    switch(id) {
		        
		    case DIALOGO_CAMPOS_VACIOS:
		    	//Se ha pulsado el boton Aceptar sin rellenar algun campo necesario para compartir el mensaje.
		        titulo = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosTitulo);
		        mensaje = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosMensaje);
		        boton = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosBoton);
		        dialogo = crearDialogoAlerta(titulo, mensaje, boton);
		        break;
		    
		    // This case is the one reached from the accept button path.
		    case DIALOGO_VALIDACION_ERRONEA:
		    	//El formato de algun campo es erroneo.
		        titulo = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoTitulo);
		        mensaje = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoMensaje);
		        boton = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoBoton);
		        dialogo = crearDialogoAlerta(titulo, mensaje, boton);
		        break;
		    default:
		        dialogo = null;
		    }
		    
		    return dialogo;
		}

		
		
		/**
		 * Builds a plain alert with a title, a message and one positive button.
		 */
		private Dialog crearDialogoAlerta(String titulo, String mensaje, String boton) {
			//Postcondicion: el valor de devolucion es un dialogo de alerta con los parametros especificados.
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle(titulo);
	    	builder.setMessage(mensaje);
	    	builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			// The only button just cancels the dialog, so the user returns to the form
	    			// with their ticks unchanged.
	    			dialog.cancel();
	    		}
	    	});
			return builder.create();	
		}
		

	
	
}
