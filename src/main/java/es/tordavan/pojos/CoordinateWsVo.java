/*
 * Holds one longitude/latitude pair as nullable Floats and serves as an element of
 * CodeSearchWsVo's coordinate list. It is built from a JSON object whose key names come from
 * string resources through the Context, written back by getJSONObject with the same keys, and
 * moved between components as a Parcelable. A null coordinate keeps its null through both the JSON
 * and the Parcel round trip.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Informaci√≥n del Objeto CoordinateWsVo
 *
 */
public class CoordinateWsVo implements Parcelable {

	private Float longitude;
	private Float latitude;

	/**
	 * Constructor por defecto de la clase CoordinateWsVo
	 */
	public CoordinateWsVo() {
		super();
		this.longitude = null;
		this.latitude = null;
	}

	/**
	 * Constructor por datos de la clase CoordinateWsVo
	 */
	public CoordinateWsVo(Float longitude, Float latitude) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
	}


	/**
	 * Constructor por JSONObject con los datos de la clase CoordinateWsVo
	 */
	public CoordinateWsVo(JSONObject datosJSON, Context context) {
		super();

		// A null or empty object leaves both coordinates null. The exception below is thrown and
		// caught only to log a stack trace.
		if(datosJSON != null && datosJSON.length() > 0) {
			try {
				// The value is read as text and then parsed, so a JSON number and a numeric string
				// are both accepted; for example 40.4 or "40.4" each give 40.4f. A missing key or
				// a JSON null gives a null coordinate.
				String longitudeString = datosJSON.isNull(context.getString(R.string.textWSCoordinateWsVoFieldLongitude)) ? null : datosJSON.getString(context.getString(R.string.textWSCoordinateWsVoFieldLongitude));
				this.longitude = longitudeString != null ? Float.parseFloat(longitudeString) : null;
				String latitudeString = datosJSON.isNull(context.getString(R.string.textWSCoordinateWsVoFieldLatitude)) ? null : datosJSON.getString(context.getString(R.string.textWSCoordinateWsVoFieldLatitude));
				this.latitude = latitudeString != null ? Float.parseFloat(latitudeString) : null;
			} catch (JSONException e) {
				// If either read fails, both coordinates are cleared, so a half-read pair is never
				// kept.
				e.printStackTrace();
				this.longitude = null;
				this.latitude = null;
			}
		} else {
			try {
				throw new Exception("ERROR AL RECUPERAR LOS DATOS DE COORDENADAS en CoordinateWsVo.java");
			} catch (Exception e) {
				e.printStackTrace();
				this.longitude = null;
				this.latitude = null;
			}
		}
	}

	/**
	 * @return the longitude
	 */
	public Float getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the latitude
	 */
	public Float getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	@Override
	public String toString() {

		String datosCoordinate = "\n\n******"
				+ " CoordinateWsVo **********************************\n"
				+ " longitude = " + this.longitude
				+ "\n latitude = " + this.latitude
				+ "\n**************************************************";

		return datosCoordinate;
	}

	/**
	 * Obtiene un objeto JSON de la clase con los datos actuales del objeto
	 */
	public JSONObject getJSONObject(Context context) {

		JSONObject jsonCoordinateWsVo = new JSONObject();

		try {
			// Null coordinates are written as JSONObject.NULL so the keys are always present. The
			// JSON constructor reads them back as null.
			jsonCoordinateWsVo.put(context.getString(R.string.textWSCoordinateWsVoFieldLongitude), this.longitude != null ? this.longitude : JSONObject.NULL);
			jsonCoordinateWsVo.put(context.getString(R.string.textWSCoordinateWsVoFieldLatitude), this.latitude != null ? this.latitude : JSONObject.NULL);
		} catch (JSONException e) {
			// On failure null is returned instead of a partial object. CodeSearchWsVo puts this
			// result straight into its coordinate array.
			jsonCoordinateWsVo = null;
			e.printStackTrace();
		}

		return jsonCoordinateWsVo;
	}

	/* *************************************************************************** */
	/* Implementaci√≥n Parcelable ************************************************* */
	/* *************************************************************************** */

	public static final Creator<CoordinateWsVo> CREATOR = new Creator<CoordinateWsVo>() {
		@Override
		public CoordinateWsVo createFromParcel(Parcel in) {
			// Delegates to the protected Parcel constructor. CodeSearchWsVo reaches it through
			// readTypedList.
			return new CoordinateWsVo(in);
		}

		@Override
		public CoordinateWsVo[] newArray(int size) {
			return new CoordinateWsVo[size];
		}
	};

	/**
	 * Constructor
	 */
	protected CoordinateWsVo(Parcel in) {
		// Must mirror writeToParcel: longitude then latitude, each written as a nullable value.
		this.longitude = (Float) in.readValue(Float.class.getClassLoader());
		this.latitude = (Float) in.readValue(Float.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each value with its type, so unlike the -1 sentinel in CodeSearchWsVo,
		// no float is reserved and -1.0 round-trips unchanged.
		dest.writeValue(this.longitude);
		dest.writeValue(this.latitude);
	}
}
