/*
 * Shows an alert whose title, message and two optional buttons are set beforehand, and reports a
 * positive click to the hosting menu activity together with a message code. Values come from the
 * setters or setDatosDialogo, are saved in onSaveInstanceState and read back in onCreateDialog, so
 * the dialog keeps its text when the system recreates the fragment. Each part left null is left
 * out of the dialog.
 */
package es.tordavan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import es.tordavan.MenuInicioActivity;

public class DialogoSessionAlerta extends DialogFragment {

    private String titulo = null;
    private String mensaje = null;
    private String botonPositivo = null;
    private String botonNegativo = null;
    private Integer codeMensaje = null;

    public void setDatosDialogo(String titulo, String mensaje, String botonPositivo, String botonNegativo, Integer codeMensaje) {
        this.titulo = titulo;
        this.mensaje = mensaje;
        this.botonPositivo = botonPositivo;
        this.botonNegativo = botonNegativo;
        this.codeMensaje = codeMensaje;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setBotonPos(String botonPositivo) {
        this.botonPositivo = botonPositivo;
    }

    public void setBotonNeg(String botonNegativo) {
        this.botonNegativo = botonNegativo;
    }

    public void setCodeMensaje(Integer codeMensaje) {
        this.codeMensaje = codeMensaje;
    }

    /**
     * The setters are not called again when the system recreates the fragment, so without these
     * entries a rebuilt dialog would have no text or buttons. The keys must match those read in
     * onCreateDialog.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("titulo", titulo);
        outState.putString("mensaje", mensaje);
        outState.putString("botonPositivo", botonPositivo);
        outState.putString("botonNegativo", botonNegativo);
        // Stored as Serializable because the field is an Integer that may be null, which putInt
        // could not hold.
        outState.putSerializable("codeMensaje", codeMensaje);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            titulo = savedInstanceState.getString("titulo");
            mensaje = savedInstanceState.getString("mensaje");
            botonPositivo = savedInstanceState.getString("botonPositivo");
            botonNegativo = savedInstanceState.getString("botonNegativo");
            codeMensaje = (Integer) savedInstanceState.getSerializable("codeMensaje");
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(mensaje != null) {
            builder.setMessage(mensaje);
        }

        if(titulo != null) {
            builder.setTitle(titulo);
        }

        if(botonPositivo != null) {
            builder.setPositiveButton(botonPositivo, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Hand the message code back to the hosting activity
                    MenuInicioActivity menuInicioActivity = (MenuInicioActivity) getActivity();
                    menuInicioActivity.onClickButtonDialogoSession(codeMensaje);
                    dialog.dismiss();
                }
            });
        }

        // Without a label there is no negative button, but back still closes the dialog because
        // cancelable is not turned off.
        if(botonNegativo != null) {
            builder.setNegativeButton(botonNegativo, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    dialog.dismiss();
                }
            });
        }

        // Create the AlertDialog object and return it
        return builder.create();

    }
}
