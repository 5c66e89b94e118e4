package es.tordavan;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CLASE CrearTarjetaDatosServidor.java
 * 
 * Entidad con los datos devueltos por el servidor relativos a "OPERACION CREAR TORDAVAN" (con o
 * sin imágenes). Las pantallas de crear tarjeta solo leen el código de error.
 */
public class CrearTarjetaDatosServidor {

	/**
	 * -1 indica una respuesta sin datos útiles (nula, vacía o con un código que no es un entero).
	 * Una respuesta sin código de error, o con el código a null, es correcta: 0.
	 */
	private Integer errorCode;

	public CrearTarjetaDatosServidor() {
		this.errorCode = -1;
	}

	/**
	 * Las claves JSON se leen de las cadenas textWSCreateTordavanOutputField..., que valen lo
	 * mismo que las de textWSCreateTordavanWithImgOutputField...
	 */
	public CrearTarjetaDatosServidor(JSONObject datosJSON, Context context) {
		if (datosJSON != null && datosJSON.length() > 0) {
			try {
				this.errorCode = datosJSON.isNull(context.getString(R.string.textWSCreateTordavanOutputFieldErrorCode)) ? 0
						: datosJSON.getInt(context.getString(R.string.textWSCreateTordavanOutputFieldErrorCode));
			} catch (JSONException e) {
				e.printStackTrace();
				this.errorCode = -1;
			}
		} else {
			this.errorCode = -1;
		}
	}

	/**
	 * Nunca es null: las pantallas llaman a intValue() directamente.
	 */
	public Integer getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "CrearTarjetaDatosServidor: { errorCode= " + errorCode + " }";
	}
}
