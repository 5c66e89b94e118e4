/*
 * Collects an address in thirteen text fields and hands it back to the launching activity as
 * extras of a result intent. onCreate looks up the controls and attaches one TextWatcher to
 * editTextDescripcion, editTextPais, editTextCiudad and editTextNombreVia. If the launch extras
 * carry the modify option, it prefills every field and remembers posHijo. While any of those four
 * fields is empty, both accept buttons are disabled and the first is greyed. onClick runs the same
 * empty check again before it builds the result intent and finishes. Alerts go through showDialog,
 * whose id picks the texts in onCreateDialog.
 */
package es.tordavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrearTarjetaInsertarDatosDireccionActivity extends Activity implements View.OnClickListener {

    /**
     * Ids passed to showDialog and matched in onCreateDialog's switch, so each must differ from
     * the other.
     */
    private static final int DIALOGO_CAMPOS_VACIOS = 1;
    private static final int DIALOGO_VALIDACION_ERRONEA = 2;
    private Button botonAceptar;
    /**
     * Second accept button, handled exactly like botonAceptar in onClick; only botonAceptar also
     * has its text colour switched between gris and blanco.
     */
    private Button botonAceptar2;
    private EditText editTextDescripcion;
    private EditText editTextPais;
    private EditText editTextRegion;
    private EditText editTextProvincia;
    private EditText editTextCiudad;
    private EditText editTextCodigoPostal;
    private EditText editTextTipoVia;
    private EditText editTextNombreVia;
    private EditText editTextEdificio;
    private EditText editTextNumero;
    private EditText editTextPortal;
    private EditText editTextPlanta;
    private EditText editTextPuerta;
    /**
     * Raw option string from the launch extras; modify mode is entered only when it equals,
     * ignoring case, the modify option resource.
     */
    private String opcionDatos = null;
    /**
     * Stays -1 unless modify mode reads it from the extras, and is sent back only when
     * modificarDatos is true.
     */
    private int posHijo = -1;
    /**
     * Set only after all fields have been prefilled; onClick uses it to decide whether the result
     * carries posHijo.
     */
    private boolean modificarDatos = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crear_tarjeta_insertar_datos_direccion_layout);

        // Referencias a los controles.
        botonAceptar = (Button) findViewById(R.id.idButtonCrearTarjInsertDatosDireccionAceptar);
        botonAceptar2 = (Button) findViewById(R.id.idButtonCrearTarjInsertDatosDireccionAceptar2);
        editTextDescripcion = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionDescripcion);
        editTextPais = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionPais);
        editTextRegion = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionRegion);
        editTextProvincia = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionProvincia);
        editTextCiudad = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionCiudad);
        editTextCodigoPostal = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionCodigoPostal);
        editTextTipoVia = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionTipoVia); 
        editTextNombreVia = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionNombreVia); 
        editTextEdificio = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionEdificio);
        editTextNumero = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionNumero);
        editTextPortal = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionPortal);
        editTextPlanta = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionPlanta);
        editTextPuerta = (EditText) findViewById(R.id.idEditCrearTarjInsertDatosDireccionPuerta);
        
        // Para deshabilitar el botón mientras que algún campo esté vacío.
        TextWatcher tw = new TextWatcher() {
            // Reads the current text of every mandatory field rather than just the changed
            // sequence s, so the result does not depend on which field fired.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // El botón solo se habilita si están rellenos los campos obligatorios.
                boolean camposObligatoriosVacios = validarCamposVacios();
                if (camposObligatoriosVacios) {
                    botonAceptar.setEnabled(false);
                    botonAceptar.setTextColor(getResources().getColor(R.color.gris));
                    botonAceptar2.setEnabled(false);
                } else {
                    botonAceptar.setEnabled(true);
                    botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
                    botonAceptar2.setEnabled(true);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        };
        // Only the fields checked in validarCamposVacios are watched; editing the optional ones
        // (editTextRegion, editTextCodigoPostal, etc.) never changes button state.
        editTextDescripcion.addTextChangedListener(tw);
        editTextPais.addTextChangedListener(tw);
        editTextCiudad.addTextChangedListener(tw);
        editTextNombreVia.addTextChangedListener(tw);

        // Se recupera y se muestra algún valor pasado desde el lanzador.
        Bundle bundle = getIntent().getExtras();
        // With no extras the screen stays in create mode: opcionDatos null, posHijo -1, all fields
        // empty, which leaves the buttons disabled by the check below.
        if (bundle != null) {
            this.opcionDatos = bundle.getString(getString(R.string.textCrearTarjDatosParametroOpcion));
            
            // Si habia un valor se recupera la opción para saber si se van a modificar datos existentes.
            if ((this.opcionDatos != null) && 
                (this.opcionDatos.equalsIgnoreCase(getString(R.string.textCrearTarjDatosParametroOpcionModificar)))) {
                // Se recupera la posición del hijo a modificar y los datos asociados.
                this.posHijo = bundle.getInt(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar));

                // The watcher is already attached, so each setText on a watched field re-runs the
                // button check; the explicit check after this block still sets the final state.
                this.editTextDescripcion.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion)));
                this.editTextPais.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPais)));
                this.editTextRegion.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionRegion)));
                this.editTextProvincia.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionProvincia)));
                this.editTextCiudad.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionCiudad)));
                this.editTextCodigoPostal.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal)));
                this.editTextTipoVia.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia)));
                this.editTextNombreVia.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia)));
                this.editTextEdificio.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionEdificio)));
                this.editTextNumero.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionNumero)));
                this.editTextPortal.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPortal)));
                this.editTextPlanta.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPlanta)));
                this.editTextPuerta.setText(bundle.getString(getString(R.string.textCrearTarjDatosParametroDireccionPuerta)));

                // Set last so that modify mode only counts once the fields have been prefilled.
                this.modificarDatos = true;
            }
        }
    
        // Se añade el escuchador a los botones.
        botonAceptar.setOnClickListener(this);
        botonAceptar2.setOnClickListener(this);
        
        // Se comprueba si se han introducido todos los campos cuando se carga por primera vez.
        if (validarCamposVacios()) {
            // Se deshabilita el botón de aceptar.
            botonAceptar.setEnabled(false);
            botonAceptar.setTextColor(getResources().getColor(R.color.gris));
            botonAceptar2.setEnabled(false);
        } else {
            // Se habilita el botón de aceptar.
            botonAceptar.setEnabled(true);
            botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
            botonAceptar2.setEnabled(true);
        }
    }

    // Recibe el código de resultado de la activity (por ahora solo para cerrarse).
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the configured close code is acted on; any other resultCode is ignored and the
        // screen stays open.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {
            // Passes the same close code on to this activity's own caller before finishing, so the
            // caller can react the same way.
            setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
            finish();
        }
    }
        
    /**
     * Order of checks: empty mandatory fields first, then field format, and only then the result;
     * each failure shows a dialog and keeps the activity open.
     */
    public void onClick(View v) {
                // Se comprueban los campos y se devuelve el resultado.
        if ((v.getId() == R.id.idButtonCrearTarjInsertDatosDireccionAceptar) ||
            (v.getId() == R.id.idButtonCrearTarjInsertDatosDireccionAceptar2)) {
          // Se comprueba que los campos obligatorios se han rellenado.
          if (validarCamposVacios()) {
              showDialog(CrearTarjetaInsertarDatosDireccionActivity.DIALOGO_CAMPOS_VACIOS);
          } else if (!validarFormatoCampos()) {
              showDialog(CrearTarjetaInsertarDatosDireccionActivity.DIALOGO_VALIDACION_ERRONEA);
          } else {
              // Se construye el intent con todos los datos.
              Intent intent = new Intent();
              // Every field is sent, the optional ones as empty strings rather than null when left
              // blank.
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion), 
                              editTextDescripcion.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPais), 
                              editTextPais.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionRegion), 
                              editTextRegion.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionProvincia), 
                              editTextProvincia.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionCiudad), 
                              editTextCiudad.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal), 
                              editTextCodigoPostal.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia), 
                              editTextTipoVia.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia), 
                              editTextNombreVia.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionEdificio), 
                              editTextEdificio.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionNumero), 
                              editTextNumero.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPortal), 
                              editTextPortal.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPlanta), 
                              editTextPlanta.getText().toString());
              intent.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPuerta), 
                              editTextPuerta.getText().toString());
              // The position is present only in modify mode, so the caller can tell an edit from a
              // new address by whether this key exists.
              if (this.modificarDatos) {
                  intent.putExtra(getString(R.string.textCrearTarjDatosParametroPosLayoutHijoModificar), 
                                  this.posHijo);
              }

              // RESULT_OK together with finish returns the intent to the launching activity's
              // onActivityResult.
              this.setResult(Activity.RESULT_OK, intent);
              finish();
          }
        }
    }
    
    /**
     * Returns true when at least one mandatory field has zero length; for example, editTextPais
     * empty with the other three filled gives true. Whitespace counts as content, so a single
     * space passes.
     */
    private boolean validarCamposVacios() {
        return ((editTextDescripcion.getText().length() == 0) ||
                (editTextPais.getText().length() == 0) ||
                (editTextCiudad.getText().length() == 0) ||
                (editTextNombreVia.getText().length() == 0));
    }
    
    private boolean validarFormatoCampos() {
        boolean validacion = true;
        
        return validacion;
    }
    
    public boolean isEmail(String email) {
        final Pattern p = Pattern.compile("[a-zA-Z0-9]+[.[a-zA-Z0-9_-]+]*@[a-z0-9][\\w\\.-]*[a-z0-9]\\.[a-z][a-z\\.]*[a-z]$");
        final Matcher m = p.matcher(email);
        return m.matches();
    }

    //*************************************************************
    //Métodos para la utilización del diálogo.
    //*************************************************************
    protected Dialog onCreateDialog(int id) {
        // Builds a fresh alert for the requested id; unknown ids yield null, which showDialog
        // treats as no dialog to show.
        Dialog dialogo = null;
        String titulo;
        String mensaje;
        String boton;

        switch(id) {
        // Title, message and button text come from resources shared with the social-data screen.
        case  DIALOGO_CAMPOS_VACIOS:
            // Aviso de campos obligatorios vacíos.
            titulo = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosTitulo);
            mensaje = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosMensaje);
            boton = (String) getText(R.string.textCrearTarjInsertDatosDialogoCamposVaciosBoton);
            dialogo = crearDialogoAlerta(titulo ,mensaje, boton);
            break;
        // Same construction as the empty-fields case, with the field-error texts.
        case DIALOGO_VALIDACION_ERRONEA:
            titulo = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoTitulo);
            mensaje = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoMensaje);
            boton = (String) getText(R.string.textCrearTarjInsertDatosDialogoCampoErroneoBoton);
            dialogo = crearDialogoAlerta(titulo ,mensaje, boton);
            break;
        default:
            dialogo = null;
        }
    
        return dialogo;
    }

    /**
     * Every alert built here has a single positive button that cancels it; no result or state
     * change happens on dismissal.
     */
    private Dialog crearDialogoAlerta(String titulo ,String mensaje, String boton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(mensaje);
        builder.setPositiveButton(boton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel only closes the alert; the form keeps its contents so the user can
                // correct them.
                dialog.cancel();
            }
        });
    
        return builder.create();
    }

}
