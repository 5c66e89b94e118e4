package es.tordavan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Alerta de un solo botón. El botón sólo cierra el dialogo, así que la activity que lo muestra no
 * tiene que implementar ningún listener (a diferencia de DialogAlert). Los textos se asignan con
 * setDatosDialogo antes de show(); los que llegan a null no se muestran.
 */
public class DialogoAlerta extends DialogFragment {

	private String titulo = null;
	private String mensaje = null;
	private String boton = null;

	public void setDatosDialogo(String titulo, String mensaje, String boton) {
		this.titulo = titulo;
		this.mensaje = mensaje;
		this.boton = boton;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("titulo", titulo);
		outState.putString("mensaje", mensaje);
		outState.putString("boton", boton);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Al recrearse la activity (al girar la pantalla) los textos vuelven del estado guardado
		if (savedInstanceState != null) {
			titulo = savedInstanceState.getString("titulo");
			mensaje = savedInstanceState.getString("mensaje");
			boton = savedInstanceState.getString("boton");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		if (titulo != null) {
			builder.setTitle(titulo);
		}

		if (mensaje != null) {
			builder.setMessage(mensaje);
		}

		if (boton != null) {
			builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Sólo se cierra el dialogo
					dialog.dismiss();
				}
			});
		}

		return builder.create();
	}
}
