package es.tordavan.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

// Clase que implementa el DialogFragment
public class DialogAlert extends DialogFragment{

	/**
	 * Title, message and button text are each optional. Only those set before onCreateDialog
	 * appear in the dialog.
	 */
	private String titulo = null;
	private String mensaje = null;
	private String botonPositivo = null;
	
	// Asignacion del Listener
	// Interface del que se encarga de escuchar las acciones
	// en el AlertDialog
	public interface InterfaceDialogListener{
		public void onDialogAlertButtonClick(DialogFragment dialog);
	}
	
	/**
	 * Set in onAttach. It is null until the fragment is attached to an activity.
	 */
	InterfaceDialogListener mListener;
	
	// Asignación del listener
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The host activity must implement InterfaceDialogListener. Otherwise attaching fails at
		// once with a message naming the activity.
		try{
			mListener = (InterfaceDialogListener) activity;
		}catch (ClassCastException e){
			throw new ClassCastException(activity.toString()
					+" must implement InterfaceDialogListener");
		}
	}
	
	public void setDatosDialogo(String titulo, String mensaje, String botonPositivo){
		this.titulo = titulo;
		this.mensaje = mensaje;
		this.botonPositivo = botonPositivo;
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
	
	// Construido. Se crea mediante Dialog de AlertDialog.Builder con las preferencias
	// de las opciones del dialog establecidas
	public Dialog onCreateDialog(Bundle savedInstanceState){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//CONSTRUCCIÓN DEL OBJETO
		
		if(mensaje != null){
			// definimos el mensaje que debe tener el dialog 
			builder.setMessage(mensaje);
		}
		//Mediante un metodo hay que poner el titulo del dialog
		if(titulo !=null){
			builder.setTitle(titulo);
		}
		//especificamos el texto y el comportamiento del boton positivo
		// En el boton positivo se asigna un OnClicklistener que llama
		// al listener para que este ejecute el onDialogAlertButtonClick
		// que se sobreescribe en la actividad que llama al dialogata
		// y también se cierra en el propio dialog
		if (botonPositivo != null){
			// The fragment itself is passed to the listener, so one activity can tell apart
			// several dialogs it shows. AlertDialog closes the dialog after the click.
			builder.setPositiveButton(botonPositivo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// LLamada de Listener a la actividad que implementa el DialogAlert
					mListener.onDialogAlertButtonClick(DialogAlert.this);			
				}
			});
		}
		
		// Retornamos el objeto alertdialog al la funcion padre
		return builder.create();
	}
	
}
