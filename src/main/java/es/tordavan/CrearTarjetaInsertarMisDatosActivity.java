/*
 * Shows one card section's saved entries as checkable rows and returns the checked ones to the
 * caller. onCreate reads extras keyed by string resources, and the section's layout id picks one
 * of two modes. Address mode reads thirteen parallel arrays, builds a one-line summary per row and
 * stores each row's full field map as the row's tag. Every other section reads parallel label and
 * value arrays. Each row is a LinearLayout whose child 0 is a ViewGroup holding the label and
 * value TextViews and whose child 1 is a CheckBox; onCreate builds rows in that shape and onClick
 * reads them back by index, so both depend on that layout.
 */
package es.tordavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Lists the user's existing entries for one card section (address, phone, email, Skype, web,
 * Tordavan or others) as checkable rows. It returns the checked ones to the caller.
 */
public class CrearTarjetaInsertarMisDatosActivity extends Activity implements OnClickListener {

	/**
	 * Both accept buttons use this activity as their listener and produce the same result;
	 * onCreate enables both.
	 */
	private Button botonAceptar = null;
	
	private Button botonAceptar2 = null;

	/**
	 * Ends up pointing at the second title view assigned in onCreate, and the section icon is
	 * drawn only on that view.
	 */
	private TextView textTitulo;

	/**
	 * Stays null when there are no extras, the id is 0 or the id matches no known section; in that
	 * case the title views are left untouched.
	 */
	private String titulo = null;

	/**
	 * Drawable for the section icon; 0 means no icon. It is set in the same branches as titulo, so
	 * a non-zero value implies textTitulo was assigned.
	 */
	private int idImgTipo = 0;

	/**
	 * Read from the extras; it selects the mode in onCreate and in onClick, and simple mode
	 * returns it to the caller.
	 */
	private int idLayoutParent = 0;

	/**
	 * One entry per row. Index i lines up with index i of every other array read for the same
	 * section.
	 */
	private String[] descripciones = null;

	/**
	 * Used only in simple mode, as the value text of row i.
	 */
	private String[] valuesDatos = null;

	/**
	 * Builds every row before wiring the buttons, so the result built in onClick only ever sees
	 * rows created here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view must be set before any findViewById call, or those lookups return null.
		setContentView(R.layout.crear_tarjeta_insertar_mis_datos_layout);

		botonAceptar = (Button) findViewById(R.id.idButtonCrearTarjInsertMisDatosAceptar);
		botonAceptar2 = (Button) findViewById(R.id.idButtonCrearTarjInsertMisDatosAceptar2);

		// With no extras, no rows are built and no title is set, but both buttons still work and
		// return empty arrays.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// getInt gives 0 when the key is absent, and 0 is treated as no section.
			idLayoutParent = bundle.getInt(getString(R.string.textCrearTarjDatosParametroIdLayautParent));

			if (idLayoutParent != 0) {

				LinearLayout linearLayoutMisDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosMisDatos);

				View viewInsertar = null;

				if (idLayoutParent == R.id.idLinearLayoutDatosDireccion) {

					titulo = getString(R.string.textCrearTarjDatosTituloPantallaDireccion);

					idImgTipo = R.drawable._icon_adress_on;

					// The loop below indexes all twelve other address arrays with the same i, so
					// each must be at least as long as descripciones.
					descripciones = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion));
					

					String[] paises = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPais));
					String[] regiones = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionRegion));
					String[] provincias = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionProvincia));
					String[] ciudades = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionCiudad));
					String[] codigoPostales = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal));
					String[] tipoVias = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia));
					String[] nombreVias = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia));
					String[] edificios = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionEdificio));
					String[] numeros = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionNumero));
					String[] portales = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPortal));
					String[] plantas = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPlanta));
					String[] puertas = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDireccionPuerta));

					if (descripciones.length > 0) {
						for (int i = 0; i < descripciones.length; i++) {

							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							// Inflating with a null root and no attach returns the row itself,
							// which is added to the container explicitly at the end of the loop.
							viewInsertar = inflater.inflate(R.layout.crear_tarjeta_insertar_datos_mis_datos_layout, null, false);

							// Keeps every raw field under the same keys used in the extras. As the
							// row's tag, it lets onClick return the checked addresses field by
							// field without parsing the summary text.
							TreeMap<String, String> datosDireccion = new TreeMap<String, String>();
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion), descripciones[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionPais), paises[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionRegion), regiones[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionProvincia), provincias[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionCiudad), ciudades[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal), codigoPostales[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia), tipoVias[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia), nombreVias[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionEdificio), edificios[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionNumero), numeros[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionPortal), portales[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionPlanta), plantas[i]);
							datosDireccion.put(getString(R.string.textCrearTarjDatosParametroDireccionPuerta), puertas[i]);

							viewInsertar.setTag(datosDireccion);

							// Relies on the row layout: child 0 holds the label at index 0 and the
							// value at index 1.
							TextView textViewEtiqueta = (TextView) ((ViewGroup) ((LinearLayout) viewInsertar).getChildAt(0)).getChildAt(0);
							TextView textViewDatos = (TextView) ((ViewGroup) ((LinearLayout) viewInsertar).getChildAt(0)).getChildAt(1);

							textViewEtiqueta.setText(descripciones[i]);

							// Null or empty parts are skipped. For example, street type "Calle",
							// street name "Mayor", number "5", floor "3", door "B", postcode
							// "28001" and city "Madrid" give "Calle Mayor 5 , 3-B , 28001 , Madrid
							// ".
							String dato = "";

							if (tipoVias[i] != null && !tipoVias[i].equalsIgnoreCase("")) {
								dato = dato + tipoVias[i] + " ";
							}

							if (nombreVias[i] != null && !nombreVias[i].equalsIgnoreCase("")) {
								dato = dato + nombreVias[i] + " ";
							}

							if (numeros[i] != null && !numeros[i].equalsIgnoreCase("")) {
								dato = dato + numeros[i] + " ";
							}

							if (edificios[i] != null && !edificios[i].equalsIgnoreCase("")) {
								dato = dato + ", " + edificios[i] + " ";
							}

							if (portales[i] != null && !portales[i].equalsIgnoreCase("")) {
								dato = dato + ", " + portales[i] + " ";
							}

							if (plantas[i] != null && !plantas[i].equalsIgnoreCase("")) {
								// The floor ends with a hyphen so that the door joins it directly,
								// as in "3-B". With no door the summary keeps the trailing hyphen.
								dato = dato + ", " + plantas[i] + "-";
							}

							if (puertas[i] != null && !puertas[i].equalsIgnoreCase("")) {
								dato = dato + puertas[i] + " ";
							}

							if (codigoPostales[i] != null && !codigoPostales[i].equalsIgnoreCase("")) {
								dato = dato + ", " + codigoPostales[i] + " ";
							}

							if (ciudades[i] != null && !ciudades[i].equalsIgnoreCase("")) {
								dato = dato + ", " + ciudades[i] + " ";
							}

							if (provincias[i] != null && !provincias[i].equalsIgnoreCase("")) {
								dato = dato + ", " + provincias[i] + " ";
							}

							if (regiones[i] != null && !regiones[i].equalsIgnoreCase("")) {
								dato = dato + ", " + regiones[i] + " ";
							}

							if (paises[i] != null && !paises[i].equalsIgnoreCase("")) {
								dato = dato + ", " + paises[i] + " ";
							}

							textViewDatos.setText(dato);

							// A tap anywhere on the row flips the checkbox at child 1. The result
							// is the same as setChecked(!isChecked()).
							viewInsertar.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									CheckBox checkBox = (CheckBox) ((LinearLayout) v).getChildAt(1);

									if (checkBox.isChecked()) {
										checkBox.setChecked(false);
									} else {
										checkBox.setChecked(true);
									}
								}
							});

							// Rows form one rounded block. A single row gets the fully rounded
							// background; otherwise three rows get top, centre and bottom.
							if (descripciones.length == 1) {
								viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_selector);
							} else if (i == 0) {
								viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
							} else if (i == descripciones.length - 1) {
								viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
							} else {
								viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_centro_selector);
							}

							linearLayoutMisDatos.addView(viewInsertar);
						}
					}

				} else {

					// Sections with no matching id keep titulo null and idImgTipo 0, but rows are
					// still built from the generic arrays below.
					if (idLayoutParent == R.id.idLinearLayoutDatosTelefono) {

						titulo = getString(R.string.textCrearTarjDatosTituloPantallaTelefono);

						idImgTipo = R.drawable._icon_phone_on;

					} else if (idLayoutParent == R.id.idLinearLayoutDatosEmail) {

						titulo = getString(R.string.textCrearTarjDatosTituloPantallaEmail);

						idImgTipo = R.drawable._icon_mail_on;

					} else if (idLayoutParent == R.id.idLinearLayoutDatosSkype) {

						titulo = getString(R.string.textCrearTarjDatosTituloPantallaSkype);

						idImgTipo = R.drawable._icon_skype_on;

					} else if (idLayoutParent == R.id.idLinearLayoutDatosWeb) {

						titulo = getString(R.string.textCrearTarjDatosTituloPantallaWeb);

						idImgTipo = R.drawable._icon_web_on;

					} else if (idLayoutParent == R.id.idLinearLayoutDatosTordavan) {

						titulo = getString(R.string.textCrearTarjDatosTituloPantallaTordavan);

						idImgTipo = R.drawable._icon_tordavan_on;

					} else if (idLayoutParent == R.id.idLinearLayoutDatosOtros) {

						titulo = getString(R.string.textCrearTarjDatosTituloPantallaOtros);

						idImgTipo = R.drawable._icon_others_on;
					}

					descripciones = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroDescripciones));
					valuesDatos = bundle.getStringArray(getString(R.string.textCrearTarjDatosParametroValoress));

					if (descripciones.length > 0) {
						for (int i = 0; i < descripciones.length; i++) {

							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							viewInsertar = inflater.inflate(R.layout.crear_tarjeta_insertar_datos_mis_datos_layout, null, false);

							TextView textViewEtiqueta = (TextView) ((ViewGroup) ((LinearLayout) viewInsertar).getChildAt(0)).getChildAt(0);
							TextView textViewDatos = (TextView) ((ViewGroup) ((LinearLayout) viewInsertar).getChildAt(0)).getChildAt(1);

							textViewEtiqueta.setText(descripciones[i]);
							// valuesDatos must be at least as long as descripciones. Rows in this
							// mode carry no tag, so onClick reads the label and value back from
							// the TextViews.
							textViewDatos.setText(valuesDatos[i]);

							viewInsertar.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									CheckBox checkBox = (CheckBox) ((LinearLayout) v).getChildAt(1);

									if (checkBox.isChecked()) {
										checkBox.setChecked(false);
									} else {
										checkBox.setChecked(true);
									}
								}
							});

							if (descripciones.length == 1) {
								viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_selector);
							} else if (i == 0) {
								viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
							} else if (i == descripciones.length - 1) {
								viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
							} else {
								viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_centro_selector);
							}

							linearLayoutMisDatos.addView(viewInsertar);
						}
					}
				}
			}
		}

		// Both title views get the same text. textTitulo is left on the second view, which the
		// icon step below uses.
		if (titulo != null) {

			textTitulo = (TextView) findViewById(R.id.idTextCrearTarjInsertMisDatosTitulo);
			textTitulo.setText(titulo);

			textTitulo = (TextView) findViewById(R.id.idTextInsertarMisDatos);
			textTitulo.setText(titulo);
		}

		// Only the second title view gets the icon, drawn at the start of its text.
		if (idImgTipo != 0) {
			textTitulo.setCompoundDrawablesWithIntrinsicBounds(idImgTipo, 0, 0, 0);
		}

		botonAceptar.setOnClickListener(this);
		// The buttons are enabled whether or not any row is checked, so accepting with nothing
		// checked returns zero-length arrays.
		botonAceptar.setEnabled(true);
		botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
		
		botonAceptar2.setOnClickListener(this);
		botonAceptar2.setEnabled(true);
	}

	/**
	 * When a screen reports the close code, this activity passes the same code up and finishes, so
	 * the close carries on back through the chain. Any other result code is ignored here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)) {

			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
	}

	/**
	 * Only the two accept buttons build a result. finish runs for every click, so a path that
	 * never calls setResult leaves the caller with the platform default of RESULT_CANCELED.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.idButtonCrearTarjInsertMisDatosAceptar 
				|| v.getId() == R.id.idButtonCrearTarjInsertMisDatosAceptar2){

			switch (idLayoutParent) {
			case R.id.idLinearLayoutDatosTelefono:
			case R.id.idLinearLayoutDatosEmail:
			case R.id.idLinearLayoutDatosSkype:
			case R.id.idLinearLayoutDatosWeb:
			case R.id.idLinearLayoutDatosTordavan:
			case R.id.idLinearLayoutDatosOtros:

				// Keyed by label, so two checked rows with the same label keep only the later one.
				// Pairs come back sorted by label, not in screen order: checked "Trabajo"/"600"
				// then "Casa"/"700" return labels ["Casa", "Trabajo"].
				TreeMap<String, String> datosEnviar = new TreeMap<String, String>();
				CheckBox checkBox;
				String etiqueta;
				String valor;

				LinearLayout linearLayoutMisDatos = (LinearLayout) findViewById(R.id.idLinearLayoutDatosMisDatos);

				for (int i = 0; i < linearLayoutMisDatos.getChildCount(); i++) {
					// Assumes every child of the container is a row built in onCreate, with its
					// checkbox at index 1.
					checkBox = (CheckBox) ((LinearLayout) linearLayoutMisDatos.getChildAt(i)).getChildAt(1);

					if (checkBox.isChecked()) {

						// Reads the label and value from child 0 of the row, the same positions
						// onCreate filled.
						etiqueta = (String) ((TextView) ((LinearLayout) ((LinearLayout) linearLayoutMisDatos.getChildAt(i))
								.getChildAt(0)).getChildAt(0)).getText();
						valor = (String) ((TextView) ((LinearLayout) ((LinearLayout) linearLayoutMisDatos.getChildAt(i))
								.getChildAt(0)).getChildAt(1)).getText();
						datosEnviar.put(etiqueta, valor);
					}
				}

				// Both arrays are sized to the map and filled in key order, so index n pairs a
				// label with its value.
				String[] etiquetas = new String[datosEnviar.size()];
				String[] datos = new String[datosEnviar.size()];

				int n = 0;
				for (String key : datosEnviar.keySet()) {

					etiquetas[n] = key;
					datos[n] = datosEnviar.get(key);
					n = n + 1;
				}

				Intent intent = new Intent();
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroEtiqueta), etiquetas);
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroDatos), datos);
				// Returning the section id lets the caller know which section these values belong
				// to.
				intent.putExtra(getString(R.string.textCrearTarjDatosParametroIdLayautParent), idLayoutParent);

				setResult(RESULT_OK, intent);

				break;

			// Address mode keeps checked rows in screen order and keeps duplicates, because it
			// collects into a list rather than a map.
			case R.id.idLinearLayoutDatosDireccion:

				ArrayList<TreeMap<String, String>> datosDireccionEnviar = new ArrayList<TreeMap<String, String>>();

				LinearLayout linearLayoutMisDatosDireccion = (LinearLayout) findViewById(R.id.idLinearLayoutDatosMisDatos);

				for (int i = 0; i < linearLayoutMisDatosDireccion.getChildCount(); i++) {
					checkBox = (CheckBox) ((LinearLayout) linearLayoutMisDatosDireccion.getChildAt(i)).getChildAt(1);

					if (checkBox.isChecked()) {

						@SuppressWarnings("unchecked")
						TreeMap<String, String> datosDireccion = (TreeMap<String, String>) ((LinearLayout) linearLayoutMisDatosDireccion
								.getChildAt(i)).getTag();

						datosDireccionEnviar.add(datosDireccion);
					}
				}

				// Each of these thirteen arrays has one slot per checked address, and index j
				// across all of them is one address.
				String[] descripciones = new String[datosDireccionEnviar.size()];
				String[] paises = new String[datosDireccionEnviar.size()];
				String[] regiones = new String[datosDireccionEnviar.size()];
				String[] provincias = new String[datosDireccionEnviar.size()];
				String[] ciudades = new String[datosDireccionEnviar.size()];
				String[] codigoPostales = new String[datosDireccionEnviar.size()];
				String[] tipoVias = new String[datosDireccionEnviar.size()];
				String[] nombreVias = new String[datosDireccionEnviar.size()];
				String[] edificios = new String[datosDireccionEnviar.size()];
				String[] numeros = new String[datosDireccionEnviar.size()];
				String[] portales = new String[datosDireccionEnviar.size()];
				String[] plantas = new String[datosDireccionEnviar.size()];
				String[] puertas = new String[datosDireccionEnviar.size()];

				int j = 0;

				for (TreeMap<String, String> keyDireccion : datosDireccionEnviar) {

					// The same resource keys used for the extras read the fields back out of the
					// tag map. A field never stored would come back null.
					descripciones[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion));
					paises[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionPais));
					regiones[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionRegion));
					provincias[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionProvincia));
					ciudades[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionCiudad));
					codigoPostales[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal));
					tipoVias[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia));
					nombreVias[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia));
					edificios[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionEdificio));
					numeros[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionNumero));
					portales[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionPortal));
					plantas[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionPlanta));
					puertas[j] = keyDireccion.get(getString(R.string.textCrearTarjDatosParametroDireccionPuerta));

					j = j + 1;
				}

				Intent intentDireccion = new Intent();

				// Results go under the same keys the activity received, so the caller can read the
				// result with its own key set.
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionDescripcion), descripciones);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPais), paises);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionRegion), regiones);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionProvincia), provincias);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionCiudad), ciudades);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionCodigoPostal), codigoPostales);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionTipoVia), tipoVias);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionNombreVia), nombreVias);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionEdificio), edificios);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionNumero), numeros);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPortal), portales);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPlanta), plantas);
				intentDireccion.putExtra(getString(R.string.textCrearTarjDatosParametroDireccionPuerta), puertas);

				setResult(RESULT_OK, intentDireccion);

				break;
			default:

				// An unknown section sets no result, and the finish below then closes the screen.
				break;
			}		
		}
		// Runs for every click this listener receives, including the accept paths after setResult.
		finish();
	}
}
