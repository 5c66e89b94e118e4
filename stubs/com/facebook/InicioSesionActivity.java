// Sustituto del SDK 3.x de Facebook: la pantalla de inicio de sesión, escrita para este proyecto; no es el SDK real.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Pantalla de inicio de sesión de Facebook sustituta. No pide nada: la persona configurada (ver
 * {@link Request}) ya ha entrado, así que termina en el acto con {@link Activity#RESULT_OK}. La
 * {@link Session} que la lanzó se abre cuando la aplicación le pasa este resultado.
 */
public class InicioSesionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		finish();
	}
}
