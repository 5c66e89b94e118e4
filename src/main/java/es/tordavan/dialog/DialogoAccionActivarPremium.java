package es.tordavan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import es.tordavan.func_premium.ActivarTordavanPremiumActivity;

/**
 * Unlike the other dialogs, this one has no listener interface. It calls its host activity
 * directly.
 */
public class DialogoAccionActivarPremium extends DialogFragment{

	private String titulo = null;
	private String mensaje = null;
	private String botonPositivo = null;

	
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
		// En el boton positivo se avisa a la actividad que muestra el dialogo
		// y se cierra el propio dialog
		if (botonPositivo != null){
			builder.setPositiveButton(botonPositivo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					//Traemos la actividad para llamar a onClickButtonDialogoSession
					ActivarTordavanPremiumActivity hacerPremiumActivity = (ActivarTordavanPremiumActivity)getActivity();
					// The activity is told first, then the dialog is closed.
					hacerPremiumActivity.onClickButtonDialogoSession();
					//cerramos
					dialog.dismiss();
				}
			});
		}		
		// Retornamos el objeto alertdialog al la funcion padre
		return builder.create();
	}
}
