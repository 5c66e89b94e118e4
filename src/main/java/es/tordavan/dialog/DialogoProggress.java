/*
 * Wraps a ProgressDialog in a DialogFragment so it can be shown through the fragment manager,
 * using a title and message set beforehand through the setters; either one left null is simply not
 * shown. The user cannot dismiss it, so the caller must dismiss the fragment.
 */
package es.tordavan.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DialogoProggress extends DialogFragment {

    private String titulo = null;
    private String mensaje = null;

    public void setDatosDialogo(String titulo, String mensaje) {
        this.titulo = titulo;
        this.mensaje = mensaje;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        if(mensaje != null) {
            progressDialog.setMessage(mensaje);
        }
        if(titulo != null) {
            progressDialog.setTitle(titulo);
        }

        progressDialog.setCancelable(false);

        return progressDialog;
    }
}
