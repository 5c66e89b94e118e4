/*
 * Lets the user enter or edit six social-page fields and returns them to the launching activity as
 * result extras. onCreate finds the controls, reads any pages passed in the launch extras and
 * copies each non-null one into its EditText. Unlike the address screen, the accept buttons are
 * never disabled and no field is mandatory. onClick passes only the format check and then returns
 * all six texts. onActivityResult and the dialog helpers work the same way as on the address
 * screen.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrearTarjetaInsertarDatosSocialActivity extends Activity implements View.OnClickListener {

    private static final int DIALOGO_CAMPOS_VACIOS = 1;
            /**
             * Dialog ids matched in onCreateDialog; onClick here only ever shows
             * DIALOGO_VALIDACION_ERRONEA.
             */
            private static final int DIALOGO_VALIDACION_ERRONEA = 2;
    private Button botonAceptar;
    private Button botonAceptar2;
    private EditText editTextFacebook;
    private EditText editTextLinkedIn;
    private EditText editTextGooglePlus;
    private EditText editTextTuenti;
    private EditText editTextTwitter;
    private EditText editTextFoursquare;
    /**
     * These hold the launch values only for prefilling; the result is always read back from the
     * EditTexts, not from these fields.
     */
    private String paginaFacebook = null;
    private String paginaLinkedIn = null;
    private String paginaGooglePlus = null;
    private String paginaTuenti = null;
    private String paginaTwitter = null;
    private String paginaFoursquare = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crear_tarjeta_insertar_datos_social_layout);

        // Referencias a los controles.
        botonAceptar = (Button) findViewById(R.id.idButtonCrearTarjInsertDatosSocialAceptar);
        // Listeners are attached as soon as each button is found, and no enable/disable logic
        // follows, so both buttons stay clickable at all times.
        botonAceptar.setOnClickListener(this);
        botonAceptar2 = (Button) findViewById(R.id.idButtonCrearTarjInsertDatosSocialAceptar2);
        botonAceptar2.setOnClickListener(this);
        editTextFacebook = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosSocialCampoFB);
        editTextLinkedIn = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosSocialCampoLI);
        editTextGooglePlus = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosSocialCampoGo);
        editTextTuenti = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosSocialCampoTu);
        editTextTwitter = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosSocialCampoTw);
        editTextFoursquare = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosSocialCampoFS);


        // Se rescatan los valores recibidos.
        Bundle bundle = getIntent().getExtras();
        // Without extras all six pagina fields stay null and every EditText keeps its
        // layout-defined content.
        if (bundle != null) {
            // Se recuperan las páginas recibidas.
            this.paginaFacebook = bundle
                    .getString(getString(R.string.textCrearTarjDatosParametroPagFacebook));
            this.paginaLinkedIn = bundle
                    .getString(getString(R.string.textCrearTarjDatosParametroPagLinkedIn));
            this.paginaGooglePlus = bundle
                    .getString(getString(R.string.textCrearTarjDatosParametroPagGooglePlus));
            this.paginaTuenti = bundle
                    .getString(getString(R.string.textCrearTarjDatosParametroPagTuenti));
            this.paginaTwitter = bundle
                    .getString(getString(R.string.textCrearTarjDatosParametroPagTwitter));
            this.paginaFoursquare = bundle
                    .getString(getString(R.string.textCrearTarjDatosParametroPagFoursquare));
        }

        // Se modifican los datos mostrados.
        if (this.paginaFacebook != null) {
            this.editTextFacebook.setText(this.paginaFacebook);
        }
        if (this.paginaLinkedIn != null) {
            this.editTextLinkedIn.setText(this.paginaLinkedIn);
        }
        if (this.paginaGooglePlus != null) {
            this.editTextGooglePlus.setText(this.paginaGooglePlus);
        }
        if (this.paginaTuenti != null) {
            this.editTextTuenti.setText(this.paginaTuenti);
        }
        if (this.paginaTwitter != null) {
            this.editTextTwitter.setText(this.paginaTwitter);
        }
        if (this.paginaFoursquare != null) {
            this.editTextFoursquare.setText(this.paginaFoursquare);
        }
    }

    // Recibe el código de resultado de la activity (por ahora solo para cerrarse).
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the configured close code triggers propagation; other result codes leave this
        // screen open.
        if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
            // Forwards the same close code to this activity's caller and finishes.
            setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
            finish();
        }
    }

    /**
     * There is no empty-field check here, so an entirely blank form still produces a RESULT_OK
     * result.
     */
    public void onClick(View v) {
        if ((v.getId() == R.id.idButtonCrearTarjInsertDatosSocialAceptar) ||
            (v.getId() == R.id.idButtonCrearTarjInsertDatosSocialAceptar2)) {
                // Se comprueban los campos y se devuelve el resultado.
            
            if (!validarFormatoCampos()) {
                // A format failure keeps the activity open behind the alert; the entered texts are
                // preserved.
                showDialog(CrearTarjetaInsertarDatosSocialActivity.DIALOGO_VALIDACION_ERRONEA);
            } else {
                // Se construye el intent con todos los datos.
                Intent intent = new Intent();
                // Keys match those read in onCreate, so the returned extras can be fed back in to
                // edit the same pages; blank fields are sent as empty strings.
                intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFacebook),
                                editTextFacebook.getText().toString());
                intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagLinkedIn),
                                editTextLinkedIn.getText().toString());
                intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagGooglePlus),
                                editTextGooglePlus.getText().toString());
                intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTuenti),
                                editTextTuenti.getText().toString());
                intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagTwitter),
                                editTextTwitter.getText().toString());
                intent.putExtra(getString(R.string.textCrearTarjDatosParametroPagFoursquare),
                                editTextFoursquare.getText().toString());

                // RESULT_OK plus finish delivers the intent to the caller's onActivityResult.
                this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private boolean validarFormatoCampos() {
        boolean validacion = true;

        return validacion;
    }

    public boolean isEmail(String email) {
        final Pattern p = Pattern
                .compile("[a-zA-Z0-9]+[.[a-zA-Z0-9_-]+]*@[a-z0-9][\\w\\.-]*[a-z0-9]\\.[a-z][a-z\\.]*[a-z]$");
        final Matcher m = p.matcher(email);
        return m.matches();
    }

    // *************************************************************
    // Métodos para la utilización del diálogo.
    // *************************************************************
    protected Dialog onCreateDialog(int id) {
        // Creates the alert matching the id; any other id returns null so nothing is shown.
        Dialog dialogo = null;
        String titulo;
        String mensaje;
        String boton;

        switch (id) {
            // Uses the same string resources as the address screen's empty-fields alert.
            case DIALOGO_CAMPOS_VACIOS:
                // Aviso de campos vacíos.
                titulo = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosTitulo);
                mensaje = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosMensaje);
                boton = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosBoton);
                dialogo = crearDialogoAlerta(titulo, mensaje, boton);
                break;
            // Same construction as above, with the field-error texts.
            case DIALOGO_VALIDACION_ERRONEA:
                titulo = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoTitulo);
                mensaje = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoMensaje);
                boton = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoBoton);
                dialogo = crearDialogoAlerta(titulo, mensaje, boton);
                break;
            default:
                dialogo = null;
        }

        return dialogo;
    }

    /**
     * One positive button whose handler only cancels the dialog, leaving the form and activity
     * state unchanged.
     */
    private Dialog crearDialogoAlerta(String titulo, String mensaje, String boton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(mensaje);
        builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        return builder.create();
    }
}
