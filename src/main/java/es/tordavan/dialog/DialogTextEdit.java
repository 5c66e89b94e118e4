package es.tordavan.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import es.tordavan.R;

/**
 * Dialog with a text field. The typed text is returned to the host activity when the positive
 * button is pressed.
 */
public class DialogTextEdit extends DialogFragment{
	
	private String titulo = null;
	private String mensaje = null;
	private String botonPositivo = null;
	private String botonNegativo = null;
	
	// Asignacion del Listener
	// Interface del que se encarga de escuchar las acciones
	// en el AlertDialog
	public interface InterfaceDialogListener{
		public void onDialogEditTextButtonClick(DialogFragment dialog, String texto);
	}
	
	InterfaceDialogListener mListener;
	
	// Asignación del listener
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try{
			// The host activity must implement InterfaceDialogListener. Otherwise attaching fails
			// with a message naming the activity.
			mListener = (InterfaceDialogListener) activity;
		}catch (ClassCastException e){
			throw new ClassCastException(activity.toString()
			+" must implement InterfaceDialogListener");
		}
	}
	
	public void setDatosDialogo(String titulo, String mensaje, 
			String botonPositivo, String botonNegativo){
		this.titulo = titulo;
		this.mensaje = mensaje;
		this.botonPositivo = botonPositivo;
		this.botonNegativo = botonNegativo;
	}
	
	
	public void setTitulo(String titulo){
		this.titulo = titulo;
	}
	
	public void setMensaje(String mensaje){
		this.mensaje = mensaje;
	}
	
	public void setBotonPos(String botonPositivo){
		this.botonPositivo = botonPositivo;
	}
	
	public void setBotonNeg(String botonNegativo){
		this.botonNegativo = botonNegativo;
	}
	
	// Construido. Se crea mediante Dialog de AlertDialog.Builder con las preferencias
	// de las opciones del dialog establecidas
	public Dialog onCreateDialog(Bundle savedInstanceState){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//Se infla el layout del dialogo con el campo de texto
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated without a parent, because AlertDialog places it through setView.
		final View layoutDialog = inflater.inflate(
				R.layout.view_dialog_edit_text_layout, null);
		
		// Final so the click listener can read the field when the button is pressed, not when the
		// dialog is built.
		final EditText editTextDialog = (EditText)layoutDialog.findViewById(R.id.idEditTextDialogEditText);
		
		// Without a message, the label keeps whatever text the layout defines.
		if(mensaje != null){
			TextView textViewMensaje = (TextView)layoutDialog.findViewById(R.id.idTextDialogEditText);
			textViewMensaje.setText(mensaje);
		}
		
		//-----Se construye logicamente el dialogo------
		//CONSTRUCCIÓN DEL OBJETO
		builder.setView(layoutDialog);

		//Mediante un metodo hay que poner el titulo del dialog
		if(titulo !=null){
			builder.setTitle(titulo);
		}
		//especificamos el texto y el comportamiento de los botones positivo
		//y negativo
		// En el boton positivo se asigna un OnClicklistener que llama
		// al listener para que este ejecute el onDialogEditTextButtonClick
		// que se sobreescribe en la actividad que llama al dialogata
		// y también se cierra en el propio dialog
		if (botonPositivo != null){
			builder.setPositiveButton(botonPositivo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// The text is passed as typed, and may be an empty string. Checking it is left
					// to the activity.
					mListener.onDialogEditTextButtonClick(DialogTextEdit.this, 
							editTextDialog.getText().toString());	
				}
			});
		}
		if(botonNegativo != null){
			builder.setNegativeButton(botonNegativo, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cancel closes without calling the listener, so the activity only hears about
					// the positive button.
					dialog.cancel();
					
				}
			});			
		}
		
		// Retornamos el objeto alertdialog al la funcion padre
		return builder.create();
	}
	
}
