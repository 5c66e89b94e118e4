package es.tordavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import es.tordavan.opciones.OpcionesActivity;

/**
 * Pantalla de búsqueda, la de inicio tras el login. El usuario escribe un texto, elige el tipo de
 * tarjeta (todas, personal, profesional o empresa) y la búsqueda se hace en
 * ResultadoBusquedaActivity, que recibe el texto, el tipo y, si se conoce, la última ubicación.
 * También da acceso a la lectura de códigos QR, al menú de pie y al menú de opciones.
 */
public class BusquedaActivity extends Activity implements View.OnClickListener {

	private EditText editTextBusqueda;
	private RadioGroup radioGroupTipo;
	private Button botonBuscar;
	private Button botonBuscar2;
	private Button botonQR;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busqueda_layout);

		editTextBusqueda = (EditText) findViewById(R.id.idEditBusquedaTexto);
		radioGroupTipo = (RadioGroup) findViewById(R.id.idRadioGroupBusquedaTipo);
		botonBuscar = (Button) findViewById(R.id.idButtonBusquedaBuscar);
		botonBuscar2 = (Button) findViewById(R.id.idButtonBusquedaBuscar2);
		botonQR = (Button) findViewById(R.id.idButtonBusquedaQR);

		botonBuscar.setOnClickListener(this);
		botonBuscar2.setOnClickListener(this);
		botonQR.setOnClickListener(this);

		// Es la pantalla principal: al cerrarla se cierra también quien la abrió para resultado
		// (el menú de inicio en el modo de prueba). El menú de pie cambia este resultado por
		// resultCodeCerrarActivity al pasar a otra pantalla.
		setResult(getResources().getInteger(R.integer.intBusquedaResultCodeCerrarActivity));
	}

	public void onClick(View v) {
		if (v.getId() == R.id.idButtonBusquedaBuscar || v.getId() == R.id.idButtonBusquedaBuscar2) {
			realizarBusqueda();
		} else if (v.getId() == R.id.idButtonBusquedaQR) {
			// Tras leer un QR de Tordavan, BusquedaQRActivity devuelve
			// intResultadoBusquedaResultCodeCerrarActivity y esta pantalla se cierra
			Intent intent = new Intent(this, BusquedaQRActivity.class);
			startActivityForResult(intent, getResources().getInteger(R.integer.intBusquedaRequestCodeResultBusquedaResultadoBusqueda));
		}
	}

	/**
	 * Lanza ResultadoBusquedaActivity con el texto, el tipo elegido y la última ubicación conocida
	 * (sólo si la hay).
	 */
	private void realizarBusqueda() {
		Intent intent = new Intent(this, ResultadoBusquedaActivity.class);
		intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameMetadata), editTextBusqueda.getText().toString().trim());
		intent.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameCodeType), getTipoSeleccionado());

		Location location = getUltimaLocalizacion();
		if (location != null) {
			intent.putExtra(getString(R.string.textBusquedaExtrasIntentNameLocation), location);
		}

		startActivityForResult(intent, getResources().getInteger(R.integer.intBusquedaRequestCodeResultBusquedaResultadoBusqueda));
	}

	/**
	 * Valor del tipo de tarjeta para el web service. "Todas" es el valor "null", que
	 * ResultadoBusquedaActivity deja fuera de la petición.
	 */
	private String getTipoSeleccionado() {
		String codeType;
		int idSeleccionado = radioGroupTipo.getCheckedRadioButtonId();
		if (idSeleccionado == R.id.idRadioBusquedaTipoPersonal) {
			codeType = getString(R.string.textWSSearchTordavanInputValueCodeTypeAddressBook);
		} else if (idSeleccionado == R.id.idRadioBusquedaTipoProfesional) {
			codeType = getString(R.string.textWSSearchTordavanInputValueCodeTypeVCardProfesional);
		} else if (idSeleccionado == R.id.idRadioBusquedaTipoEmpresa) {
			codeType = getString(R.string.textWSSearchTordavanInputValueCodeTypeVCardCompany);
		} else {
			codeType = getString(R.string.textWSSearchTordavanInputValueCodeTypeNull);
		}
		return codeType;
	}

	/**
	 * La ubicación más reciente que conozca algún proveedor activo, o null si no hay permiso de
	 * localización o ningún proveedor tiene una.
	 */
	private Location getUltimaLocalizacion() {
		if (checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}

		Location ultimaLocalizacion = null;
		try {
			for (String proveedor : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(proveedor);
				if (location != null && (ultimaLocalizacion == null || location.getTime() > ultimaLocalizacion.getTime())) {
					ultimaLocalizacion = location;
				}
			}
		} catch (SecurityException e) {
			ultimaLocalizacion = null;
		}
		return ultimaLocalizacion;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Una pantalla abierta desde aquí pide cerrar: se cierra también ésta
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)
				|| resultCode == getResources().getInteger(R.integer.intResultadoBusquedaResultCodeCerrarActivity)) {
			setResult(getResources().getInteger(R.integer.intBusquedaResultCodeCerrarActivity));
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_general_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado;
		switch (item.getItemId()) {
			case R.id.idMenuOpciones:
				Intent intent = new Intent(this, OpcionesActivity.class);
				startActivityForResult(intent, getResources().getInteger(R.integer.intBusquedaRequestCodeResultBusquedaResultadoBusqueda));
				resultado = true;
				break;
			default:
				resultado = super.onOptionsItemSelected(item);
		}
		return resultado;
	}
}
