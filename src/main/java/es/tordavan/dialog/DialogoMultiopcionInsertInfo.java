/*
 * Shows a two-item chooser that lets the user either enter new data or pick from data already
 * saved, and then opens the matching editing screen. The host sets the context, the data type
 * string and the matching code object or saved list through the setters before the dialog is
 * shown. onCreateDialog builds the list, and the click handler reads those fields. The type string
 * picks between the address flow and the extra-info flow, and the chosen item picks between a
 * new-entry screen and a saved-data screen. Each screen is launched through the host Activity with
 * its own request code, so results arrive in that Activity's onActivityResult.
 */
package es.tordavan.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import es.tordavan.R;
import es.tordavan.func_editar_tordavan.EditarExtraInfoActivity;
import es.tordavan.func_editar_tordavan.EditarExtraInfoDireccionActivity;
import es.tordavan.func_editar_tordavan.EditarInsertarMisDatosExtraInfoActivity;
import es.tordavan.pojos.CodeAddressWsVo;
import es.tordavan.pojos.CodeExtraInfoWsVo;
import es.tordavan.pojos.UserAddressWsVo;
import es.tordavan.pojos.UserExtraInfoWsVo;

import java.util.ArrayList;
import java.util.List;

public class DialogoMultiopcionInsertInfo extends DialogFragment {


    /**
     * Must be an Activity, because the click handler casts it to launch screens. In the extra-info
     * and saved-data branches it also reads strings and request codes through it.
     */
    private Context context = null;
    /**
     * Compared case-insensitively against the address and extra-info parameter strings, so it must
     * be set before an item is clicked. A value that matches neither makes the click start
     * nothing.
     */
    private String tipoInfoInsert = null;
    private CodeExtraInfoWsVo codeExtraInfoWsVo = null;
    private CodeAddressWsVo codeAddressInfoWsVo = null;
    /**
     * Saved entries offered in the saved-data flow. They are copied into a new ArrayList when
     * sent, so the list must be non-null for that branch.
     */
    private List<UserExtraInfoWsVo> userExtraInfoWsVo = null;
    private List<UserAddressWsVo> userAddressWsVo = null;

    /**
     * These values are the item positions in the option array, so position 0 must be the new-data
     * entry and position 1 the saved-data entry.
     */
    private final static int OPCION_INSERTAR_DATOS_NUEVOS = 0;
    private final static int OPCION_INSERTAR_DATOS_GUARDADOS = 1;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTipoDatos(String tipoDatos) {
        this.tipoInfoInsert = tipoDatos;
    }

    public void setCodeAddressInfo(CodeAddressWsVo codeAddressInfo) {
        this.codeAddressInfoWsVo = codeAddressInfo;
    }

    public void setUserAddressInfo(List<UserAddressWsVo> userAddressInfo) {
        this.userAddressWsVo = userAddressInfo;
    }

    public void setCodeExtraInfo(CodeExtraInfoWsVo codeExtraInfo) {
        this.codeExtraInfoWsVo = codeExtraInfo;
    }

    public void setUserExtraInfo(List<UserExtraInfoWsVo> userExtraInfo) {
        this.userExtraInfoWsVo = userExtraInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.textCrearTarjDialogoOrigenDatosTitulo))
                .setItems(R.array.textCrearTarjDialogoOrigenDatosOpcion,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int opcion) {
                                Intent intentAux;

                                switch (opcion) {
                                    case OPCION_INSERTAR_DATOS_NUEVOS:
                                        // For example, a type equal to the address parameter
                                        // string, in any letter case, opens the address editor
                                        // with the address code object attached as an extra.
                                        if (tipoInfoInsert.equalsIgnoreCase(getString(R.string.textParamCodeAddressInfo))) {
                                            intentAux = new Intent(context, EditarExtraInfoDireccionActivity.class);
                                            intentAux.putExtra(getString(R.string.textParamCodeAddressInfo), codeAddressInfoWsVo);
                                            ((Activity)context).startActivityForResult(intentAux, getResources().getInteger(R.integer.requestCodeInsertarExtraInfoAddress));
                                        } else if (tipoInfoInsert.equalsIgnoreCase(getString(R.string.textParamCodeExtraInfo))) {
                                            intentAux = new Intent(context,EditarExtraInfoActivity.class);
                                            intentAux.putExtra(context.getString(R.string.textParamCodeExtraInfo), codeExtraInfoWsVo);
                                            ((Activity) context).startActivityForResult(intentAux, context.getResources().getInteger(R.integer.requestCodeInsertarExtraInfo));
                                        }
                                        break;
                                    case OPCION_INSERTAR_DATOS_GUARDADOS:
                                        if (tipoInfoInsert.equalsIgnoreCase(getString(R.string.textParamCodeAddressInfo))) {
                                            intentAux = new Intent( context, EditarInsertarMisDatosExtraInfoActivity.class);

                                            // putParcelableArrayListExtra takes an ArrayList,
                                            // hence the copy. The address list key and request
                                            // code are what separate this launch from the
                                            // extra-info one below, which targets the same screen.
                                            intentAux.putParcelableArrayListExtra(context.getString(R.string.textParamListCodeAddressInfo), new ArrayList<>(userAddressWsVo));

                                            ((Activity) context).startActivityForResult( intentAux, context.getResources().getInteger(R.integer.requestCodeInsertarMisDatosExtraInfoAddress));

                                        } else if (tipoInfoInsert.equalsIgnoreCase(getString(R.string.textParamCodeExtraInfo))) {
                                            intentAux = new Intent( context, EditarInsertarMisDatosExtraInfoActivity.class);

                                            intentAux.putParcelableArrayListExtra(context.getString(R.string.textParamListCodeExtraInfo), new ArrayList<>(userExtraInfoWsVo));

                                            ((Activity) context).startActivityForResult(intentAux, context.getResources().getInteger(R.integer.requestCodeInsertarMisDatosExtraInfo));

                                        }
                                        break;
                                }
                            }
                        })
                .setNegativeButton(getText(R.string.textCrearTarjDialogoOrigenDatosBoton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
