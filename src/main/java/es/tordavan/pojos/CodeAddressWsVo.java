/*
 * Holds one card address as twenty nullable fields and moves it in three forms. The JSON
 * constructor reads it from the web service, getJSONObject writes it back with the same
 * resource-string keys, and the Parcel constructor and writeToParcel carry it between activities.
 * The JSON keys are looked up through the Context on every access: the reader uses the Context
 * only when the JSON has entries, and the writer always uses it. getAddress and the package-level
 * lineaDireccion build the one-line text shown on the card, and UserAddressWsVo reuses that
 * method. A change to the field list has to be made in the JSON reader, the JSON writer,
 * vaciarCampos and both Parcel methods, in matching order.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dirección de una tarjeta (code). Se construye desde el JSON del web service, se envía de vuelta
 * como JSON y pasa entre activities como Parcelable. Todos los campos pueden ser null.
 */
public class CodeAddressWsVo implements Parcelable {

	/**
	 * Ids are Long rather than long so that a missing id can stay null. They are read with
	 * getLong, and getJSONObject sends only positive values.
	 */
	private Long idCodeAddress;
	private String description;
	private String countryCode;
	private String countryDesc;
	private String regionCode;
	private String regionDesc;
	private String provinceCode;
	private String provinceDesc;
	private String cityCode;
	private String cityDesc;
	/**
	 * Each place in the address has a code and a description. Only the description fields feed
	 * getAddress; the code fields travel only through JSON and Parcel.
	 */
	private String viaTypeCode;
	private String viaTypeDesc;
	private String viaName;
	private String viaNumber;
	private String postalCode;
	private String building;
	private String portal;
	private String floor;
	private String door;
	/**
	 * Second id, handled like idCodeAddress: it goes out as JSON null when it is not positive, and
	 * as -1 in a Parcel when it is null.
	 */
	private Long idCode;

	/**
	 * Constructor público sin argumentos: todos los campos a null.
	 */
	public CodeAddressWsVo() {
		super();
		// Leaves the object in the same all-null state that the JSON constructor produces for
		// empty or unreadable input.
		vaciarCampos();
	}

	/**
	 * Constructor público con todos los datos de la dirección.
	 */
	public CodeAddressWsVo(Long idCodeAddress, String description, String countryCode, String countryDesc, String regionCode, String regionDesc, String provinceCode, String provinceDesc, String cityCode, String cityDesc, String viaTypeCode, String viaTypeDesc, String viaName, String viaNumber, String postalCode, String building, String portal, String floor, String door, Long idCode) {
		super();
		// Stores the values as given, with no checks. Empty strings and non-positive ids are kept
		// here and are only filtered later by getAddress and getJSONObject.
		this.idCodeAddress = idCodeAddress;
		this.description = description;
		this.countryCode = countryCode;
		this.countryDesc = countryDesc;
		this.regionCode = regionCode;
		this.regionDesc = regionDesc;
		this.provinceCode = provinceCode;
		this.provinceDesc = provinceDesc;
		this.cityCode = cityCode;
		this.cityDesc = cityDesc;
		this.viaTypeCode = viaTypeCode;
		this.viaTypeDesc = viaTypeDesc;
		this.viaName = viaName;
		this.viaNumber = viaNumber;
		this.postalCode = postalCode;
		this.building = building;
		this.portal = portal;
		this.floor = floor;
		this.door = door;
		this.idCode = idCode;
	}

	/**
	 * Constructor público usado para recuperar los datos del web service. Un JSON nulo o vacío,
	 * o un campo que no se puede leer, deja todos los campos a null. isNull es cierto tanto si
	 * falta la clave como si su valor es null.
	 */
	public CodeAddressWsVo(JSONObject datosJSON, Context context) {
		super();
		// An empty object {} is treated like null: nothing is read and the Context is not touched,
		// so a null Context does no harm on that path only.
		if (datosJSON != null && datosJSON.length() > 0) {
			try {
				// getLong throws JSONException when the value is not a number, for example "abc",
				// and that empties the whole object. A numeric string such as "42" is accepted and
				// becomes 42.
				this.idCodeAddress = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldIdCodeAddress)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodeAddressWsVoFieldIdCodeAddress));
				// With Android's org.json, getString turns a non-string value into text, so 7
				// becomes "7". Behind the isNull guard, only the two getLong reads can throw.
				this.description = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldDescription)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldDescription));
				this.countryCode = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldCountryCode)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldCountryCode));
				this.countryDesc = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldCountryDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldCountryDesc));
				this.regionCode = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldRegionCode)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldRegionCode));
				this.regionDesc = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldRegionDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldRegionDesc));
				this.provinceCode = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldProvinceCode)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldProvinceCode));
				this.provinceDesc = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldProvinceDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldProvinceDesc));
				this.cityCode = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldCityCode)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldCityCode));
				this.cityDesc = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldCityDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldCityDesc));
				this.viaTypeCode = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldViaTypeCode)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldViaTypeCode));
				this.viaTypeDesc = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldViaTypeDesc)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldViaTypeDesc));
				this.viaName = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldViaName)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldViaName));
				this.viaNumber = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldViaNumber)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldViaNumber));
				this.postalCode = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldPostalCode)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldPostalCode));
				this.building = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldBuilding)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldBuilding));
				this.portal = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldPortal)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldPortal));
				this.floor = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldFloor)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldFloor));
				this.door = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldDoor)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeAddressWsVoFieldDoor));
				// This id is read last, so a bad value here would otherwise leave the nineteen
				// earlier fields filled. The catch below clears them.
				this.idCode = datosJSON.isNull(context.getString(R.string.textWSCodeAddressWsVoFieldIdCode)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodeAddressWsVoFieldIdCode));
			} catch (JSONException e) {
				// Nunca se deja un objeto a medio leer
				vaciarCampos();
				// The error is only printed. The caller gets an all-null object and cannot tell a
				// bad reply from an empty one.
				e.printStackTrace();
			}
		} else {
			vaciarCampos();
		}
	}

	/**
	 * Shared reset used by the no-argument constructor and by both failure branches of the JSON
	 * constructor.
	 */
	private void vaciarCampos() {
		this.idCodeAddress = null;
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
		this.idCode = null;
	}

	/**
	 * Getters and setters are plain field access with no checks, so a caller can store empty
	 * strings. getAddress then skips those strings.
	 */
	public Long getIdCodeAddress() {
		return idCodeAddress;
	}
	public void setIdCodeAddress(Long idCodeAddress) {
		this.idCodeAddress = idCodeAddress;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCountryDesc() {
		return countryDesc;
	}
	public void setCountryDesc(String countryDesc) {
		this.countryDesc = countryDesc;
	}
	public String getRegionDesc() {
		return regionDesc;
	}
	public void setRegionDesc(String regionDesc) {
		this.regionDesc = regionDesc;
	}
	public String getProvinceDesc() {
		return provinceDesc;
	}
	public void setProvinceDesc(String provinceDesc) {
		this.provinceDesc = provinceDesc;
	}
	public String getCityDesc() {
		return cityDesc;
	}
	public void setCityDesc(String cityDesc) {
		this.cityDesc = cityDesc;
	}
	public String getViaTypeDesc() {
		return viaTypeDesc;
	}
	public void setViaTypeDesc(String viaTypeDesc) {
		this.viaTypeDesc = viaTypeDesc;
	}
	public String getViaName() {
		return viaName;
	}
	public void setViaName(String viaName) {
		this.viaName = viaName;
	}
	public String getViaNumber() {
		return viaNumber;
	}
	public void setViaNumber(String viaNumber) {
		this.viaNumber = viaNumber;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public String getBuilding() {
		return building;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public String getPortal() {
		return portal;
	}
	public void setPortal(String portal) {
		this.portal = portal;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getDoor() {
		return door;
	}
	public void setDoor(String door) {
		this.door = door;
	}

	/**
	 * Dirección en una línea, como la muestra la tarjeta: tipo de vía, nombre y número; después,
	 * separados por comas, edificio, portal, planta-puerta, código postal, ciudad, provincia,
	 * región y país. Los campos nulos o vacíos se omiten. Con tipo "A", nombre "B", número
	 * "1", planta "2", puerta "3", código postal "P" y ciudad "C" da "A B 1 , 2-3 , P , C ".
	 */
	public String getAddress() {
		// Only the description fields go in, in this exact order. All twelve parameters are
		// Strings, so a swapped argument still compiles and quietly moves text within the line.
		return lineaDireccion(viaTypeDesc, viaName, viaNumber, building, portal, floor, door, postalCode, cityDesc, provinceDesc, regionDesc, countryDesc);
	}

	/**
	 * La línea de getAddress, también para UserAddressWsVo.
	 */
	static String lineaDireccion(String viaTypeDesc, String viaName, String viaNumber, String building, String portal, String floor, String door, String postalCode, String cityDesc, String provinceDesc, String regionDesc, String countryDesc) {
		// Package-private and static, so UserAddressWsVo can call it without an instance. The
		// result starts empty, so when every part is null or empty it returns "" rather than null.
		String direccion = "";
		// equalsIgnoreCase("") matches only the empty string, so a value made of spaces, such as "
		// ", is still appended.
		if (viaTypeDesc != null && !viaTypeDesc.equalsIgnoreCase("")) {
			direccion += viaTypeDesc + " ";
		}
		if (viaName != null && !viaName.equalsIgnoreCase("")) {
			direccion += viaName + " ";
		}
		if (viaNumber != null && !viaNumber.equalsIgnoreCase("")) {
			direccion += viaNumber + " ";
		}
		// From here on each part starts with ", ". If the street parts are all absent, the line
		// begins with a comma: building "E" alone gives ", E ".
		if (building != null && !building.equalsIgnoreCase("")) {
			direccion += ", " + building + " ";
		}
		if (portal != null && !portal.equalsIgnoreCase("")) {
			direccion += ", " + portal + " ";
		}
		// Floor and door form one token. The floor ends in "-" and the door follows with no comma,
		// so floor "2" alone gives ", 2-", and door "3" alone after "A B 1 " gives "A B 1 3 ".
		if (floor != null && !floor.equalsIgnoreCase("")) {
			direccion += ", " + floor + "-";
		}
		if (door != null && !door.equalsIgnoreCase("")) {
			direccion += door + " ";
		}
		if (postalCode != null && !postalCode.equalsIgnoreCase("")) {
			direccion += ", " + postalCode + " ";
		}
		if (cityDesc != null && !cityDesc.equalsIgnoreCase("")) {
			direccion += ", " + cityDesc + " ";
		}
		if (provinceDesc != null && !provinceDesc.equalsIgnoreCase("")) {
			direccion += ", " + provinceDesc + " ";
		}
		if (regionDesc != null && !regionDesc.equalsIgnoreCase("")) {
			direccion += ", " + regionDesc + " ";
		}
		if (countryDesc != null && !countryDesc.equalsIgnoreCase("")) {
			direccion += ", " + countryDesc + " ";
		}
		// Every appended part ends with a space, so a non-empty result ends in a space, or in "-"
		// when floor is the last part present.
		return direccion;
	}

	/**
	 * Método público que devuelve el JSONObject con los datos de la clase. Los ids nulos o no
	 * positivos (las direcciones nuevas llevan ids negativos) se envían como null. Si falla
	 * algún put devuelve null.
	 */
	public JSONObject getJSONObject(Context context) {
		// Uses the same resource-string keys as the JSON constructor, so that constructor can read
		// the output back.
		JSONObject jsonCodeAddressWsVo = new JSONObject();
		try {
			// Zero is also sent as null: -3 and 0 both become null, while 42 is sent as 42.
			// JSONObject.NULL is used because put with a Java null would remove the key instead of
			// writing a null value.
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldIdCodeAddress), (idCodeAddress != null && idCodeAddress > 0) ? idCodeAddress : JSONObject.NULL);
			// When every put succeeds, all twenty keys are present, with JSONObject.NULL standing
			// for absent text.
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldDescription), description != null ? description : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldCountryCode), countryCode != null ? countryCode : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldCountryDesc), countryDesc != null ? countryDesc : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldRegionCode), regionCode != null ? regionCode : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldRegionDesc), regionDesc != null ? regionDesc : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldProvinceCode), provinceCode != null ? provinceCode : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldProvinceDesc), provinceDesc != null ? provinceDesc : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldCityCode), cityCode != null ? cityCode : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldCityDesc), cityDesc != null ? cityDesc : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldViaTypeCode), viaTypeCode != null ? viaTypeCode : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldViaTypeDesc), viaTypeDesc != null ? viaTypeDesc : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldViaName), viaName != null ? viaName : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldViaNumber), viaNumber != null ? viaNumber : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldPostalCode), postalCode != null ? postalCode : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldBuilding), building != null ? building : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldPortal), portal != null ? portal : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldFloor), floor != null ? floor : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldDoor), door != null ? door : JSONObject.NULL);
			jsonCodeAddressWsVo.put(context.getString(R.string.textWSCodeAddressWsVoFieldIdCode), (idCode != null && idCode > 0) ? idCode : JSONObject.NULL);
		} catch (JSONException e) {
			// Callers must check for null, because a partly filled object is never returned.
			jsonCodeAddressWsVo = null;
			e.printStackTrace();
		}
		return jsonCodeAddressWsVo;
	}

	/**
	 * Métodos de la interfaz Parcelable
	 */
	public static final Parcelable.Creator<CodeAddressWsVo> CREATOR = new Parcelable.Creator<CodeAddressWsVo>() {
		// Delegates to the Parcel constructor, which reads the fields in the order writeToParcel
		// wrote them.
		@Override
		public CodeAddressWsVo createFromParcel(Parcel in) {
			return new CodeAddressWsVo(in);
		}

		@Override
		public CodeAddressWsVo[] newArray(int size) {
			// Only allocates the array; the caller fills the slots.
			return new CodeAddressWsVo[size];
		}
	};

	/**
	 * Se lee en el mismo orden en que escribe writeToParcel. -1 marca un id nulo.
	 */
	protected CodeAddressWsVo(Parcel in) {
		// readLong returns a primitive, so a null id has to travel as a sentinel. Because the
		// sentinel is -1, an id that really is -1 comes back as null, while -2 survives unchanged.
		this.idCodeAddress = in.readLong();
		this.idCodeAddress = (this.idCodeAddress == -1) ? null : this.idCodeAddress;
		// Parcel writeString and readString carry null Strings as null, so the text fields need no
		// sentinel.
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
		// idCode is read last because writeToParcel writes it last. Reading out of order would
		// shift every later value.
		this.idCode = in.readLong();
		this.idCode = (this.idCode == -1) ? null : this.idCode;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any change to this order must be mirrored in the Parcel constructor. The flags argument
		// is not used.
		dest.writeLong(this.idCodeAddress != null ? this.idCodeAddress : -1);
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
		dest.writeLong(this.idCode != null ? this.idCode : -1);
	}
}
