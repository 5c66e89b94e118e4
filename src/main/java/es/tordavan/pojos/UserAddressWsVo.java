/*
 * Holds one user address as twenty nullable fields, read from the web service JSON and carried
 * between activities as a Parcel. It has the same layout and rules as CodeAddressWsVo, except that
 * the last id is idUser. The JSON keys come from string resources through the Context. getAddress
 * delegates to CodeAddressWsVo.lineaDireccion, so both classes print addresses the same way. The
 * fields are protected and only getters are public, so after construction only subclasses or code
 * in the same package can change the values.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dirección guardada en los datos del usuario. Se construye desde el JSON del web service y pasa
 * entre activities como Parcelable. Todos los campos pueden ser null.
 */
public class UserAddressWsVo implements Parcelable {

	/**
	 * Protected so that subclasses starting from the empty constructor can fill them directly;
	 * there are no public setters.
	 */
	protected Long idUserAddress;
	protected String description;
	protected String countryCode;
	protected String countryDesc;
	protected String regionCode;
	protected String regionDesc;
	protected String provinceCode;
	protected String provinceDesc;
	protected String cityCode;
	protected String cityDesc;
	protected String viaTypeCode;
	protected String viaTypeDesc;
	protected String viaName;
	protected String viaNumber;
	protected String postalCode;
	protected String building;
	protected String portal;
	protected String floor;
	protected String door;
	/**
	 * Last id in both the JSON and the Parcel order. Like idUserAddress, a null value travels as
	 * -1 in a Parcel.
	 */
	protected Long idUser;

	/**
	 * Dirección vacía, para las subclases que la rellenan a mano.
	 */
	protected UserAddressWsVo() {
		// Every field keeps the Java default of null until the subclass assigns it.
		super();
	}

	/**
	 * Constructor público usado para recuperar los datos del web service. Un JSON nulo o vacío,
	 * o un campo que no se puede leer, deja todos los campos a null. isNull es cierto tanto si
	 * falta la clave como si su valor es null.
	 */
	public UserAddressWsVo(JSONObject datosJSON, Context context) {
		super();
		// An empty object {} is handled like null, and the Context is used only when there are
		// entries to read.
		if (datosJSON != null && datosJSON.length() > 0) {
			try {
				// getLong rejects a non-numeric value such as "abc" with a JSONException, which
				// empties the whole object. A numeric string such as "42" becomes 42.
				this.idUserAddress = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldIdUserAddress)) ? null : datosJSON.getLong(context.getString(R.string.textWSUserAddressWsVoFieldIdUserAddress));
				// The string fields go through getString, which with Android's org.json converts
				// numbers to text, so 7 becomes "7".
				this.description = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldDescription)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldDescription));
				this.countryCode = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldCountryCode)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldCountryCode));
				this.countryDesc = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldCountryDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldCountryDesc));
				this.regionCode = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldRegionCode)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldRegionCode));
				this.regionDesc = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldRegionDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldRegionDesc));
				this.provinceCode = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldProvinceCode)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldProvinceCode));
				this.provinceDesc = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldProvinceDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldProvinceDesc));
				this.cityCode = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldCityCode)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldCityCode));
				this.cityDesc = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldCityDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldCityDesc));
				this.viaTypeCode = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldViaTypeCode)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldViaTypeCode));
				this.viaTypeDesc = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldViaTypeDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldViaTypeDesc));
				this.viaName = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldViaName)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldViaName));
				this.viaNumber = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldViaNumber)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldViaNumber));
				this.postalCode = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldPostalCode)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldPostalCode));
				this.building = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldBuilding)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldBuilding));
				this.portal = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldPortal)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldPortal));
				this.floor = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldFloor)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldFloor));
				this.door = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldDoor)) ? null : datosJSON.getString(context.getString(R.string.textWSUserAddressWsVoFieldDoor));
				this.idUser = datosJSON.isNull(context.getString(R.string.textWSUserAddressWsVoFieldIdUser)) ? null : datosJSON.getLong(context.getString(R.string.textWSUserAddressWsVoFieldIdUser));
			} catch (JSONException e) {
				// Nunca se deja un objeto a medio leer
				vaciarCampos();
				// The error is only printed, so an unreadable reply and an empty one both give an
				// all-null object.
				e.printStackTrace();
			}
		} else {
			vaciarCampos();
		}
	}

	/**
	 * Private, so subclasses cannot call it to reset the fields they inherit.
	 */
	private void vaciarCampos() {
		this.idUserAddress = null;
		this.description = null;
		this.countryCode = null;
		this.countryDesc = null;
		this.regionCode = null;
		this.regionDesc = null;
		this.provinceCode = null;
		this.provinceDesc = null;
		this.cityCode = null;
		this.cityDesc = null;
		this.viaTypeCode = null;
		this.viaTypeDesc = null;
		this.viaName = null;
		this.viaNumber = null;
		this.postalCode = null;
		this.building = null;
		this.portal = null;
		this.floor = null;
		this.door = null;
		this.idUser = null;
	}

	/**
	 * Plain getters with no conversion; any field can come back null, the ids included.
	 */
	public Long getIdUserAddress() {
		return idUserAddress;
	}
	public String getDescription() {
		return description;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public String getCountryDesc() {
		return countryDesc;
	}
	public String getRegionCode() {
		return regionCode;
	}
	public String getRegionDesc() {
		return regionDesc;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public String getProvinceDesc() {
		return provinceDesc;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getCityDesc() {
		return cityDesc;
	}
	public String getViaTypeCode() {
		return viaTypeCode;
	}
	public String getViaTypeDesc() {
		return viaTypeDesc;
	}
	public String getViaName() {
		return viaName;
	}
	public String getViaNumber() {
		return viaNumber;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public String getBuilding() {
		return building;
	}
	public String getPortal() {
		return portal;
	}
	public String getFloor() {
		return floor;
	}
	public String getDoor() {
		return door;
	}

	/**
	 * Dirección en una línea, como la muestra la tarjeta: tipo de vía, nombre y número; después,
	 * separados por comas, edificio, portal, planta-puerta, código postal, ciudad, provincia,
	 * región y país. Los campos nulos o vacíos se omiten. Con tipo "A", nombre "B", número
	 * "1", planta "2", puerta "3", código postal "P" y ciudad "C" da "A B 1 , 2-3 , P , C ".
	 */
	public String getAddress() {
		// Passes the description fields, not the codes, in the order lineaDireccion expects. A
		// swapped String argument would still compile and misplace text in the line.
		return CodeAddressWsVo.lineaDireccion(viaTypeDesc, viaName, viaNumber, building, portal, floor, door, postalCode, cityDesc, provinceDesc, regionDesc, countryDesc);
	}

	/**
	 * Métodos de la interfaz Parcelable
	 */
	public static final Parcelable.Creator<UserAddressWsVo> CREATOR = new Parcelable.Creator<UserAddressWsVo>() {
		@Override
		public UserAddressWsVo createFromParcel(Parcel in) {
			// Always builds a UserAddressWsVo, not a subclass, so a subclass sent through a Parcel
			// needs its own CREATOR to come back as itself.
			return new UserAddressWsVo(in);
		}

		@Override
		public UserAddressWsVo[] newArray(int size) {
			return new UserAddressWsVo[size];
		}
	};

	/**
	 * Se lee en el mismo orden en que escribe writeToParcel. -1 marca un id nulo.
	 */
	protected UserAddressWsVo(Parcel in) {
		// Uses the same sentinel as writeToParcel: an id of -1 and a null id both come back as
		// null, while -2 survives unchanged.
		this.idUserAddress = in.readLong();
		this.idUserAddress = (this.idUserAddress == -1) ? null : this.idUserAddress;
		// Strings are read in the order they were written. Parcel carries null Strings as null, so
		// they need no sentinel.
		this.description = in.readString();
		this.countryCode = in.readString();
		this.countryDesc = in.readString();
		this.regionCode = in.readString();
		this.regionDesc = in.readString();
		this.provinceCode = in.readString();
		this.provinceDesc = in.readString();
		this.cityCode = in.readString();
		this.cityDesc = in.readString();
		this.viaTypeCode = in.readString();
		this.viaTypeDesc = in.readString();
		this.viaName = in.readString();
		this.viaNumber = in.readString();
		this.postalCode = in.readString();
		this.building = in.readString();
		this.portal = in.readString();
		this.floor = in.readString();
		this.door = in.readString();
		// idUser closes the sequence, matching the last write in writeToParcel.
		this.idUser = in.readLong();
		this.idUser = (this.idUser == -1) ? null : this.idUser;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the Parcel layout that the protected Parcel constructor reads. A
		// new field has to go into both methods at the same position.
		dest.writeLong(this.idUserAddress != null ? this.idUserAddress : -1);
		dest.writeString(this.description);
		dest.writeString(this.countryCode);
		dest.writeString(this.countryDesc);
		dest.writeString(this.regionCode);
		dest.writeString(this.regionDesc);
		dest.writeString(this.provinceCode);
		dest.writeString(this.provinceDesc);
		dest.writeString(this.cityCode);
		dest.writeString(this.cityDesc);
		dest.writeString(this.viaTypeCode);
		dest.writeString(this.viaTypeDesc);
		dest.writeString(this.viaName);
		dest.writeString(this.viaNumber);
		dest.writeString(this.postalCode);
		dest.writeString(this.building);
		dest.writeString(this.portal);
		dest.writeString(this.floor);
		dest.writeString(this.door);
		dest.writeLong(this.idUser != null ? this.idUser : -1);
	}
}
