package es.tordavan.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import es.tordavan.R;

/**
 * Dialog with a list of options and an optional cancel button. The chosen option index is sent to
 * the host activity.
 */
public class DialogMultiOpcion extends DialogFragment {
	
	private String titulo = null;
	private String botonNegativo = null;
	private int arrayItem = -1;
	
	// Asignacion del Listener
	// Interface del que se encarga de escuchar las acciones
	// en el AlertDialog
	public interface InterfaceDialogListener{
		public void onDialogOptionClick(DialogFragment dialog, int id);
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
	
	public void setDatosDialogo(String titulo, String botonNegativo, int arrayItem){
		this.titulo = titulo;
		this.botonNegativo = botonNegativo;
		this.arrayItem = arrayItem;
	}

	
	public void setTitulo(String titulo){
		this.titulo = titulo;
	}
	
	public void setBotonNegativo(String botonNegativo){
		this.botonNegativo = botonNegativo;
	}
	
	public void setArrayItem(int arrayItem){
		this.arrayItem = arrayItem;
	}
	
	// Construido. Se crea mediante Dialog de AlertDialog.Builder con las preferencias
	// de las opciones del dialog establecidas
	public Dialog onCreateDialog(Bundle savedInstanceState){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//CONSTRUCCIÓN DEL OBJETO
		
		if(titulo !=null){
			builder.setTitle(titulo);
		}
		if(arrayItem > 0){
			builder.setItems(R.array.textPremiumDialogoFalloRegistrarPagoPremiumOpcion, 
					new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int opcion) {
					// opcion is the zero-based position of the tapped entry in the array resource.
					mListener.onDialogOptionClick(DialogMultiOpcion.this, opcion);		
				}				
				});			
		}
		if(botonNegativo != null){
			builder.setNegativeButton(botonNegativo, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only closes the dialog. The listener is not notified.
					dialog.cancel();
					
				}
			});			
		}
		
		// Retornamos el objeto alertdialog al la funcion padre
		return builder.create();
	}
}
