package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form for one label/value pair of a card section. The section comes from the idLayoutParent
 * extra, and the pair goes back to the caller with RESULT_OK.
 */
public class CrearTarjetaInsertarDatosActivity extends Activity implements android.view.View.OnClickListener {

	private TextView textTitulo;
	private EditText editTextEtiqueta;
	private EditText editTextDato;
	private Button botonAceptar;
	private Button botonAceptar2;
	
	private static final int DIALOGO_CAMPOS_VACIOS =	1;
	private static final int DIALOGO_VALIDACION_ERRONEA = 2;
	
	private String titulo=null;
	private String hintEtiqueta=null;
	private String hintDato=null;

	/**
	 * Stays 0 when no section is passed. Then no title, hint or input type is set and the layout
	 * defaults remain.
	 */
	private int idLayoutParent=0;

	private String opcionDatos=null;
	private String etiqueta=null;
	private String dato=null;
	/**
	 * Stays -1 unless the caller asks for modification. It is only sent back when modificarDatos
	 * is true.
	 */
	private int posHijo=-1;
	private boolean modificarDatos=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.crear_tarjeta_insertar_datos_layout);
		
		botonAceptar= (Button)findViewById( R.id.idButtonCrearTarjInsertDatosAceptar);
		botonAceptar2= (Button)findViewById( R.id.idButtonCrearTarjInsertDatosAceptar2);
		
		editTextEtiqueta= (EditText)findViewById( R.id.idEditCrearTarjInsertDatosCampoEtiqueta);
		editTextDato= (EditText)findViewById( R.id.idEditCrearTarjInsertDatosCampoDato);		
		
		//Recuperar parametros de la actividad "madre" y configurar pantalla
		Bundle extras=this.getIntent().getExtras();
		if (extras!=null){
			
			//Recuperar Id del layout principal de crear tarjeta, dependiendo de la seccion elegida en la actividad "madre" 
			this.idLayoutParent=extras.getInt(this.getString(R.string.textCrearTarjDatosParametroIdLayautParent));
			this.opcionDatos=extras.getString(this.getString(R.string.textCrearTarjDatosParametroOpcion));
			
			// Each known section id picks the title, both hints and the keyboard for the value
			// field. An unknown nonzero id leaves all of them unset.
			if(this.idLayoutParent!=0){
				//Elegir titulo a mostrar y tipos de teclado a utilizar y hint de la caja de texto
				//dependiendo del idLayoutParent de la actividad "madre"
				if(this.idLayoutParent==R.id.idLinearLayoutDatosTelefono){
					this.titulo=this.getString(R.string.textCrearTarjDatosTituloPantallaTelefono);
					this.hintEtiqueta=this.getString(R.string.textCrearTarjDatosHintEtiquetaTelefono);;
					this.hintDato=this.getString(R.string.textCrearTarjDatosHintDatosTelefono);					
					editTextDato.setInputType(InputType.TYPE_CLASS_PHONE);
					
				}else if(this.idLayoutParent==R.id.idLinearLayoutDatosEmail){
					this.titulo=this.getString(R.string.textCrearTarjDatosTituloPantallaEmail);
					this.hintEtiqueta=this.getString(R.string.textCrearTarjDatosHintEtiquetaEmail);;
					this.hintDato=this.getString(R.string.textCrearTarjDatosHintDatosEmail);					
					editTextDato.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					
				}else if(this.idLayoutParent==R.id.idLinearLayoutDatosDireccion){
					this.titulo=this.getString(R.string.textCrearTarjDatosTituloPantallaDireccion);
					this.hintEtiqueta=this.getString(R.string.textCrearTarjDatosHintEtiquetaDireccion);;
					this.hintDato=this.getString(R.string.textCrearTarjDatosHintDatosDireccion);					
					editTextDato.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					
				}else if(this.idLayoutParent==R.id.idLinearLayoutDatosSkype){
					this.titulo=this.getString(R.string.textCrearTarjDatosTituloPantallaSkype);
					this.hintEtiqueta=this.getString(R.string.textCrearTarjDatosHintEtiquetaSkype);;
					this.hintDato=this.getString(R.string.textCrearTarjDatosHintDatosSkype);					
					editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
					
				}else if(this.idLayoutParent==R.id.idLinearLayoutDatosWeb){
					this.titulo=this.getString(R.string.textCrearTarjDatosTituloPantallaWeb);
					this.hintEtiqueta=this.getString(R.string.textCrearTarjDatosHintEtiquetaWeb);;
					this.hintDato=this.getString(R.string.textCrearTarjDatosHintDatosWeb);					
					editTextDato.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
					
				}else if(this.idLayoutParent==R.id.idLinearLayoutDatosTordavan){
					this.titulo=this.getString(R.string.textCrearTarjDatosTituloPantallaTordavan);
					this.hintEtiqueta=this.getString(R.string.textCrearTarjDatosHintEtiquetaTordavan);;
					this.hintDato=this.getString(R.string.textCrearTarjDatosHintDatosTordavan);					
					editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
					
				}else if(this.idLayoutParent==R.id.idLinearLayoutDatosOtros){
					this.titulo=this.getString(R.string.textCrearTarjDatosTituloPantallaOtros);
					this.hintEtiqueta=this.getString(R.string.textCrearTarjDatosHintEtiquetaOtros);;
					this.hintDato=this.getString(R.string.textCrearTarjDatosHintDatosOtros);					
					editTextDato.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				
				
			}
			
			//Identificar si estamos insertando nuevos datos, o modificando datos ya existentes
			if(this.opcionDatos!=null && this.opcionDatos.equalsIgnoreCase(this.getString(R.string.textCrearTarjDatosParametroOpcionModificar))){
				//Modificar
				//Recuperar contenido la posicion en el linearLayout del campo a modificar
				this.posHijo=extras.getInt(this.getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar));
				
				//Recuperar datos de etiqueta y dato a editar
				this.etiqueta=extras.getString(this.getString(R.string.textCrearTarjDatosParametroEtiqueta));
				this.dato=extras.getString(this.getString(R.string.textCrearTarjDatosParametroDatos));
				// True only when the option extra equals the modify string, ignoring case. It
				// controls both pre-filling the fields and returning posHijo.
				this.modificarDatos=true;
			}		
		}
		
		//Establecer titulo a la pantalla si se le asigno anteriormente alguno
		if(this.titulo!=null){
			// The title view is looked up only when a title was chosen; otherwise the layout text
			// stays.
			textTitulo=(TextView)this.findViewById( R.id.idTextCrearTarjInsertDatosTitulo);	
			textTitulo.setText(this.titulo);
		}
		
		//Establecer el hint de las cajas de textos
		if(this.hintEtiqueta!=null){
			editTextEtiqueta.setHint(this.hintEtiqueta);
		}
		if(this.hintDato!=null){
			editTextDato.setHint(this.hintDato);
		}
		
		//Configurar deteccion de eventos de la caja de texto para ver posibles cambios en el contenido
		TextWatcher fieldValidatorTextWatcher = new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            
            // Both fields share this watcher, so an edit in either one re-checks both. The Accept
            // buttons are enabled only while both fields hold at least one character.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	//Cada que se edita el contenido de las cajas de texto validar si se pueden estar o no vacias y actuar en consecuencia
            	//por ejemplo, activando/desactivando el boton aceptar
            	boolean campoVacio=validarCamposVacios();
            	if(campoVacio){
            		//Desactivar el boton aceptar cuando al menos una caja de texto esta vacia
	            	botonAceptar.setEnabled(false);	 
	            	botonAceptar.setTextColor(getResources().getColor(R.color.gris));
	            	botonAceptar2.setEnabled(false);
            	}else{
            		//Volver a activar boton aceptar cuando esta desactivado y ambas cajas no estan vacias
            		botonAceptar.setEnabled(true);
	            	botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
	            	botonAceptar2.setEnabled(true);
            	}
            }
        };

        //Se establece el listener para detectar cambos en las cajas de texto, especificando el
        //TextWatcher creado anteriormente
        editTextEtiqueta.addTextChangedListener(fieldValidatorTextWatcher);
        // The watchers are attached before the pre-fill below, so setText already runs them. The
        // explicit check after it covers empty fields, where no change event fires.
        editTextDato.addTextChangedListener(fieldValidatorTextWatcher);	
        
        //Si modificarDatos esta activado, se rellenan las cajas de texto con los datos a modificar
	    if(this.modificarDatos){
	    	if(this.etiqueta!=null){
	    		editTextEtiqueta.setText(this.etiqueta);
	    	}    	
	    	if(this.dato!=null){
	    		editTextDato.setText(this.dato);
	    	}	
	    }
		
	    //Establecer las acciones cuando se produce un click en los botones aceptar
		botonAceptar.setOnClickListener(this);
		botonAceptar2.setOnClickListener(this);

		//Si las cajas de texto estan vacias al entrar a la pantalla, desactivar el boton aceptar hasta que se modifique una caja de texto
		boolean campoVacio=validarCamposVacios();
        // Sets the initial button state, because the watcher only reacts to later edits.
        if(campoVacio){
    		//Desactivar el boton aceptar cuando al menos una caja de texto esta vacia
        	botonAceptar.setEnabled(false);    	
	    	botonAceptar.setTextColor(getResources().getColor(R.color.gris)); 
	    	botonAceptar2.setEnabled(false);           	
    	}else{
    		//activa el boton aceptar
	    	botonAceptar.setEnabled(true);	    	
	    	botonAceptar.setTextColor(getResources().getColor(R.color.blanco)); 
	    	botonAceptar2.setEnabled(true);
    	}
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		if(resultCode==this.getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			setResult(this.getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		//Controlar acciones despues de pulsar los botones de aceptar
		if(v.getId()==R.id.idButtonCrearTarjInsertDatosAceptar || v.getId()==R.id.idButtonCrearTarjInsertDatosAceptar2){
			
			//Antes de crear un nuevo layout Hijo en el layout principal con los datos insertados por el usuario
			//se validan esos datos para comprobar que no estan vacios y tienen el formato adecuado
			
			boolean campoVacio=validarCamposVacios();
            // Checked again at click time, independent of the button state set by the watcher.
            if(campoVacio){
            	//Campo vacio		
            	this.showDialog(DIALOGO_CAMPOS_VACIOS);
            	
        	}else{
        		// validarFormatoCampos currently always returns true, so
        		// DIALOGO_VALIDACION_ERRONEA is not reached from here.
        		boolean campoValido=validarFormatoCampos();
        		if(!campoValido){
        			//Error de formato en los datos introducidos
                	this.showDialog(DIALOGO_VALIDACION_ERRONEA);
        		}else{
        		
		        	//Obtener datos de etiqueta y dato
		        	String etiqueta=editTextEtiqueta.getText().toString();
		        	String dato=editTextDato.getText().toString();	        	
		        	
		        	//Si no hay errores en los datos insertados, devolver a la actividad principal (crear tarjeta)
		        	//los datos introducidos para que cree un nuevo layout Hijo dentro del layoutContenido con los
		        	//datos introducidosa y posteriormente cierra esta activida y vuelve la principal
		        	Intent intent = new Intent();
		        	intent.putExtra(this.getString(R.string.textCrearTarjDatosParametroEtiqueta), etiqueta);
		        	intent.putExtra(this.getString(R.string.textCrearTarjDatosParametroDatos), dato);
		        	// Echoes the section id so the result can be matched to its section. It is 0
		        	// if none was passed.
		        	intent.putExtra(this.getString(R.string.textCrearTarjDatosParametroIdLayautParent), idLayoutParent);
		        	
		        	//Si se han modificado los datos de etiqueta y dato, se devuelve la posicion hijo en el LinearLayout principal
		        	//para que se modifique ese hijo con los nuevos datos introducidos en lugar de insertar un nuevo layout hijo
		        	if(this.modificarDatos){
		        		intent.putExtra(this.getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar), posHijo);
		        	}
		        	
		        	setResult(RESULT_OK, intent);
		        	this.finish();	        	
        		}
        	}
		
		}
		
	}
	
	//Comprobar si alguno de los campos de texto esta vacio
	private boolean validarCamposVacios(){
		// Only zero length counts as empty; a field holding just spaces counts as filled.
		return editTextEtiqueta.getText().length()==0 || editTextDato.getText().length()==0;
	}
	
	//Comprobar si los datos introducidos en los campos tienen el formato correcto
	//actualmente todos los formatos se aceptan
	private boolean validarFormatoCampos(){
		return true;
	}
	
	//Comprobar direccion de correo electronico introducida tenga un formato correcto
	public boolean isEmail(String email)
	{
	   Pattern p = Pattern.compile("[a-zA-Z0-9]+[.[a-zA-Z0-9_-]+]*@[a-z0-9][\\w\\.-]*[a-z0-9]\\.[a-z][a-z\\.]*[a-z]$");
	   Matcher m = p.matcher(email);
	   return m.matches();
	 }	
	
	//Crear Dialogos de aviso en caso de estar vacios los campos o el formato de algun dato es erroneo
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo;
		// With showDialog, Android calls this once per id and reuses the same Dialog afterwards.
		// Ids other than 1 and 2 return null.
		switch(id) {
	        case DIALOGO_CAMPOS_VACIOS:	        
	        	String tituloDialogto=(String)this.getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosTitulo);
	        	String mensajeDialogo=(String)this.getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosMensaje);
	        	String botonDialogo2=(String)this.getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosBoton);
	        	dialogo=this.crearDialogoAlerta(tituloDialogto, mensajeDialogo, botonDialogo2);
	            break;
	        case DIALOGO_VALIDACION_ERRONEA:	        
	        	String tituloDialogo3=(String)this.getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoTitulo);
	        	String mensajeDialogo3=(String)this.getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoMensaje);
	        	String botonDialogo3=(String)this.getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoBoton);
	        	dialogo=this.crearDialogoAlerta(tituloDialogo3, mensajeDialogo3, botonDialogo3);	      
	            break;
	        default:
	        	dialogo = null;
	        	break;
	    }
	    return dialogo;		
	}
	
	
	//Crear dialogos de alerta por defecto en caso de error, etiqueta y campo vacio
	private Dialog crearDialogoAlerta(String titulo, String mensaje, String boton){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);        
        builder.setTitle(titulo);
        builder.setMessage(mensaje);
        builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
    	   @Override
    	   public void onClick(DialogInterface dialog, int id) {
        	   // Only closes the dialog; the user stays on the form and keeps the typed text.
        	   dialog.cancel();
    	   }
    	});
        return builder.create();
	}


}
