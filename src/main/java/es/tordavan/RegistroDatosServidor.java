package es.tordavan;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CLASE RegistroDatosServidor.java
 * 
 * Entidad con los datos devueltos por el servidor relativos a "OPERACION CREAR CUENTA". La
 * pantalla de registro solo lee el código de error, que usa como identificador de diálogo.
 */
public class RegistroDatosServidor {

	/**
	 * -1 indica una respuesta sin datos útiles (nula, vacía o con un código que no es un entero).
	 * Una respuesta sin código de error, o con el código a null, es correcta: 0.
	 */
	private int errorCode;

	public RegistroDatosServidor() {
		this.errorCode = -1;
	}

	/**
	 * La clave JSON se lee de la cadena textWSCreateAccountOutputFieldErrorCode.
	 */
	public RegistroDatosServidor(JSONObject datosJSON, Context context) {
		if (datosJSON != null && datosJSON.length() > 0) {
			try {
				this.errorCode = datosJSON.isNull(context.getString(R.string.textWSCreateAccountOutputFieldErrorCode)) ? 0
						: datosJSON.getInt(context.getString(R.string.textWSCreateAccountOutputFieldErrorCode));
			} catch (JSONException e) {
				e.printStackTrace();
				this.errorCode = -1;
			}
		} else {
			this.errorCode = -1;
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "RegistroDatosServidor: { errorCode= " + errorCode + " }";
	}
}
