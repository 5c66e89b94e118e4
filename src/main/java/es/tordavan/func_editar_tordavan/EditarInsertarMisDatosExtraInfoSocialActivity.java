package es.tordavan.func_editar_tordavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.tordavan.R;

/**
 * 
 * Esta clase activity recibirá las páginas de redes sociales del usuario
 * que se encuentra creando una nueva tarjeta.
 * Se mostrará al usuario la posibilidad de insertar estos datos en la tarjeta.
 * Si el usuario lo desea, el activity devolverá los datos seleccionados al activity anterior.
 *
 */

public class EditarInsertarMisDatosExtraInfoSocialActivity extends Activity implements View.OnClickListener {

	/**
	 * Both accept buttons follow the same validation and return path in onClick.
	 */
	private Button botonAceptar;
	private Button botonAceptar2;
	
    /**
     * This is the dialog id passed to showDialog when field validation fails.
     */
    private static final int DIALOGO_VALIDACION_ERRONEA = 2;
  
    private String paginaFacebook;
    private String paginaLinkedIn;
    private String paginaGooglePlus;
    private String paginaTuenti;
    private String paginaTwitter;
    private String paginaFoursquare;

    private CheckBox checkBoxFacebook;
    private CheckBox checkBoxLinkedIn;
    private CheckBox checkBoxGooglePlus;
    private CheckBox checkBoxTuenti;
    private CheckBox checkBoxTwitter;
    private CheckBox checkBoxFoursquare;
    

	/////////////
    // ONCREATE

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crear_tarjeta_insertar_mis_datos_social_layout);
		

		//1.- Asociar los widgets de la interfaz a variables
		botonAceptar = (Button) findViewById(R.id.idButtonCrearTarjInsertMisDatosSocialAceptar);
        // Asociar al boton un listener
		botonAceptar.setOnClickListener(this);
		
		botonAceptar2 = (Button) findViewById(R.id.idButtonCrearTarjInsertMisDatosSocialAceptar2);
        // Asociar al boton un listener
		botonAceptar2.setOnClickListener(this);
		
					
		checkBoxFacebook = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoFB);
		checkBoxLinkedIn = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoLI);
		checkBoxGooglePlus = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoGo);
		checkBoxTuenti = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoTu);
		checkBoxTwitter = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoTw);
		checkBoxFoursquare = (CheckBox) findViewById(R.id.idCheckBoxCrearTarjInsertMisDatosSocialCampoFS);
		

			
        ///////////////////////////////////////////////////////////////
		// Comprobar si hay que recuperar los valores pasados del boton que le ha llamado
        if(getIntent().getExtras()!=null){
        	
        	Bundle extras = getIntent().getExtras();
        	
        	// The same string-resource keys are used to read these extras and to return the
        	// selection, so both activities must agree on them. A key that is not present leaves
        	// its page null.
        	paginaFacebook 		= extras.getString(getString(R.string.textCrearTarjDatosParametroPagFacebook));
        	paginaLinkedIn 		= extras.getString(getString(R.string.textCrearTarjDatosParametroPagLinkedIn));
        	paginaGooglePlus 	= extras.getString(getString(R.string.textCrearTarjDatosParametroPagGooglePlus));
        	paginaTuenti 		= extras.getString(getString(R.string.textCrearTarjDatosParametroPagTuenti));
        	paginaTwitter 		= extras.getString(getString(R.string.textCrearTarjDatosParametroPagTwitter));
        	paginaFoursquare 	= extras.getString(getString(R.string.textCrearTarjDatosParametroPagFoursquare));
     	
        }
        
        // Habilitar o deshabilitar los checkboxs de las redes sociales en función de si el usuario tiene datos o no
        if (paginaFacebook!=null && !paginaFacebook.equalsIgnoreCase("")){
			// The checkbox text becomes the page itself. Only rows with data get the listener and
			// the "on" icon.
			checkBoxFacebook.setText(paginaFacebook);
			((LinearLayout)checkBoxFacebook.getParent()).setOnClickListener(this);
			checkBoxFacebook.setEnabled(true);
			((ImageView)((LinearLayout)checkBoxFacebook.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_fb_on);
        }else{
			// A null or empty page, including the case with no extras at all, leaves the checkbox
			// disabled. Its row gets no click listener and keeps its default icon.
			checkBoxFacebook.setEnabled(false);
        }

		if (paginaLinkedIn!=null && !paginaLinkedIn.equalsIgnoreCase("")){
			checkBoxLinkedIn.setText(paginaLinkedIn);
			((LinearLayout)checkBoxLinkedIn.getParent()).setOnClickListener(this);
			checkBoxLinkedIn.setEnabled(true);
			((ImageView)((LinearLayout)checkBoxLinkedIn.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_in_on);
        }else{
			checkBoxLinkedIn.setEnabled(false);
        }
		
		if (paginaGooglePlus!=null && !paginaGooglePlus.equalsIgnoreCase("")){
			checkBoxGooglePlus.setText(paginaGooglePlus);
			((LinearLayout)checkBoxGooglePlus.getParent()).setOnClickListener(this);
			checkBoxGooglePlus.setEnabled(true);
			((ImageView)((LinearLayout)checkBoxGooglePlus.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_go_on);
        }else{
			checkBoxGooglePlus.setEnabled(false);
        }
		if (paginaTuenti!=null && !paginaTuenti.equalsIgnoreCase("")){
			checkBoxTuenti.setText(paginaTuenti);
			((LinearLayout)checkBoxTuenti.getParent()).setOnClickListener(this);
			checkBoxTuenti.setEnabled(true);
			((ImageView)((LinearLayout)checkBoxTuenti.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_tu_on);
        }else{
			checkBoxTuenti.setEnabled(false);
        }
		if (paginaTwitter!=null && !paginaTwitter.equalsIgnoreCase("")){
			checkBoxTwitter.setText(paginaTwitter);
			((LinearLayout)checkBoxTwitter.getParent()).setOnClickListener(this);
			checkBoxTwitter.setEnabled(true);
			((ImageView)((LinearLayout)checkBoxTwitter.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_tw_on);
        }else{
			checkBoxTwitter.setEnabled(false);
        }
		if (paginaFoursquare!=null && !paginaFoursquare.equalsIgnoreCase("")){
			checkBoxFoursquare.setText(paginaFoursquare);
			((LinearLayout)checkBoxFoursquare.getParent()).setOnClickListener(this);
			checkBoxFoursquare.setEnabled(true);
			((ImageView)((LinearLayout)checkBoxFoursquare.getParent()).getChildAt(0)).setImageResource(R.drawable._icon_social_fs_on);
        }else{
			checkBoxFoursquare.setEnabled(false);
        }	
        
	}	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		//Si un activity interno pide cerrar, notificar al activity anterior y cerrar también este.
		if(resultCode==this.getResources().getInteger(R.integer.resultCodeCerrarActivity)){	
			// This passes the close code up the chain so each activity in the flow finishes in
			// turn. Any other result code from a child is ignored here.
			this.setResult(this.getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
		
	}

			
	@Override
	public void onClick(View v) {
    	//Si estoy pulsando uno de los linearlayout de los campos
    	if (v.getId()!=R.id.idButtonCrearTarjInsertMisDatosSocialAceptar && v.getId()!=R.id.idButtonCrearTarjInsertMisDatosSocialAceptar2){
    		// Only a plain LinearLayout row is handled here. The row must hold the icon at child 0
    		// and the checkbox at child 1, so reordering the row layout breaks this cast and the
    		// icon change in onCreate.
    		if (v.getClass().equals(LinearLayout.class)){
				//cambiar el estado del checkbox asociado si está o no checked;
				CheckBox item = (CheckBox) ((LinearLayout)v).getChildAt(1);
				// A row tap flips the checkbox, so tapping the row and tapping the box give the
				// same result. Rows without data never reach this point because they have no
				// listener.
				if (item.isChecked())
					item.setChecked(false);
				else
					item.setChecked(true);
			}
    		
    	}else{
	    	//Si estoy pulsando uno de los botones
			
			//Validar el formato de los campos antes de devolverlos
			if (!validarFormatoCampos()){
				//Mostrar dialogo de error de algún campo
				showDialog(DIALOGO_VALIDACION_ERRONEA);
			}else{
				// Only checked networks are put in the result. An unchecked network's key is
				// absent rather than empty, so the caller must read a missing extra as "not
				// selected".
				Intent returnIntent = new Intent();

				// The value sent back is the checkbox label, which onCreate set to the page text.
				// Changing the label therefore changes what the caller receives.
				if (checkBoxFacebook.isChecked()){
					returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook), checkBoxFacebook.getText().toString());
				}
				if (checkBoxLinkedIn.isChecked()){
					returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn), checkBoxLinkedIn.getText().toString());
				}
				if (checkBoxGooglePlus.isChecked()){
					returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus), checkBoxGooglePlus.getText().toString());
				}
				if (checkBoxTuenti.isChecked()){
					returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti), checkBoxTuenti.getText().toString());
				}
				if (checkBoxTwitter.isChecked()){
					returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter), checkBoxTwitter.getText().toString());
				}
				if (checkBoxFoursquare.isChecked()){
					returnIntent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare), checkBoxFoursquare.getText().toString());
				}
				
				setResult(RESULT_OK, returnIntent);
				finish();
			}
    	}
	}
	
    private boolean validarFormatoCampos() {
   	 	//No se realiza ninguna validación
    	return true;
	}

}
