/*
 * Holds one code search result from a web service: the code and its type, a person's name and
 * logo, company details, favourite, promo and premium flags, and a list of CoordinateWsVo points.
 * Objects come from the no-arg or all-fields constructors, from a JSON object whose key names are
 * looked up in string resources through the Context, or from a Parcel. getJSONObject writes the
 * same resource keys back and hands each coordinate to CoordinateWsVo.getJSONObject. writeToParcel
 * pairs with the Parcel constructor, which must read fields in exactly the order they are written.
 * Every field is a nullable wrapper, and each path encodes null its own way.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Informaci√≥n del Objeto CodeSearchWsVo
 *
 */
public class CodeSearchWsVo implements Parcelable {

	/**
	 * Can be null in every path. In a Parcel, null travels as -1, so an actual id of -1 comes back
	 * as null after unparceling.
	 */
	private Long idCode;
	private String code;
	private String codeType;
	private String userLogoUrl;
	private String name;
	private String surname;
	private String description;
	private String company;
	private String companyLogoUrl;
	private String companyType;
	private String companyRole;
	/**
	 * The Boolean fields have three states: true, false and null. The Parcel form stores them as
	 * the bytes 1, 0 and 2.
	 */
	private Boolean isInFavorite;
	/**
	 * Uses the same -1 null sentinel as idCode when parceled.
	 */
	private Long idUserFavorite;
	/**
	 * Unlike isInFavorite, the JSON constructor sets hasPromo and isPremium to false when their
	 * key is absent or null.
	 */
	private Boolean hasPromo;
	private Boolean isPremium;
	/**
	 * Starts empty from the no-arg constructor and as a fresh list from a Parcel. The JSON
	 * constructor leaves it null when the array key is missing, so readers must check for null.
	 */
	private List<CoordinateWsVo> coordinateWsVoList;

	/**
	 * Constructor por defecto de la clase CodeSearchWsVo
	 */
	public CodeSearchWsVo() {
		super();
		this.idCode = null;
		this.code = null;
		this.codeType = null;
		this.userLogoUrl = null;
		this.name = null;
		this.surname = null;
		this.description = null;
		this.company = null;
		this.companyLogoUrl = null;
		this.companyType = null;
		this.companyRole = null;
		this.isInFavorite = null;
		this.idUserFavorite = null;
		this.hasPromo = null;
		this.isPremium = null;

		// An empty list rather than null, so a default object can be iterated without a null
		// check.
		this.coordinateWsVoList = new ArrayList<>();
	}

	/**
	 * Constructor por datos de la clase CodeSearchWsVo
	 */
	public CodeSearchWsVo(Long idCode, String code, String codeType, String userLogoUrl, String name, String surname,
						  String description, String company, String companyLogoUrl, String companyType, String companyRole,
						  Boolean isInFavorite, Long idUserFavorite, Boolean hasPromo, Boolean isPremium,
						  List<CoordinateWsVo> coordinateWsVoList) {

		super();
		this.idCode = idCode;
		this.code = code;
		this.codeType = codeType;
		this.userLogoUrl = userLogoUrl;
		this.name = name;
		this.surname = surname;
		this.description = description;
		this.company = company;
		this.companyLogoUrl = companyLogoUrl;
		this.companyType = companyType;
		this.companyRole = companyRole;
		this.isInFavorite = isInFavorite;
		this.idUserFavorite = idUserFavorite;
		this.hasPromo = hasPromo;
		this.isPremium = isPremium;
		// The caller's list reference is stored as given, so later changes to that list show
		// through this object.
		this.coordinateWsVoList = coordinateWsVoList;
	}


	/**
	 * Constructor por JSONObject con los datos de la clase CodeSearchWsVo
	 */
	public CodeSearchWsVo(JSONObject datosJSON, Context context) {
		super();

		// A null or empty object takes the else branch and leaves every field null. That includes
		// the list and the two flags that otherwise default to false.
		if(datosJSON != null && datosJSON.length() > 0) {
			try {
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case gives a null field. A value that getLong or getBoolean cannot convert
				// throws JSONException, which is handled by the catch below.
				this.idCode = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIdCode)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodeSearchWsVoFieldIdCode));
				this.code = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCode)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldCode));
				this.codeType = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCodeType)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldCodeType));
				this.userLogoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldUserLogoUrl)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldUserLogoUrl));
				this.name = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldName)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldName));
				this.surname = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldSurName)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldSurName));
				this.description = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldDescription)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldDescription));
				this.company = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompany)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldCompany));
				this.companyLogoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyLogoUrl)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyLogoUrl));
				this.companyType = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyType)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyType));
				this.companyRole = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyRole)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyRole));
				this.isInFavorite = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIsInFavorite)) ? null : datosJSON.getBoolean(context.getString(R.string.textWSCodeSearchWsVoFieldIsInFavorite));
				this.idUserFavorite = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIdUserFavorite)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodeSearchWsVoFieldIdUserFavorite));
				// Here an absent flag becomes false rather than null. For example, a response
				// without the promo key yields hasPromo == false, while a response without the
				// favourite key leaves isInFavorite null.
				this.hasPromo = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldHasPromo)) ? false : datosJSON.getBoolean(context.getString(R.string.textWSCodeSearchWsVoFieldHasPromo));
				this.isPremium = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIsPremium)) ? false : datosJSON.getBoolean(context.getString(R.string.textWSCodeSearchWsVoFieldIsPremium));
				// The list is filled only by the separate step below, so a failure in the scalar
				// fields does not stop the coordinates from being read.
				this.coordinateWsVoList = null;

			} catch (JSONException e) {
				// Any JSONException above discards every scalar field read so far, so the object
				// never mixes parsed and unread values. Note that hasPromo and isPremium become
				// null here, not false.
				e.printStackTrace();
				this.idCode = null;
				this.code = null;
				this.codeType = null;
				this.userLogoUrl = null;
				this.name = null;
				this.surname = null;
				this.description = null;
				this.company = null;
				this.companyLogoUrl = null;
				this.companyType = null;
				this.companyRole = null;
				this.isInFavorite = null;
				this.idUserFavorite = null;
				this.hasPromo = null;
				this.isPremium = null;
				this.coordinateWsVoList = null;
			}

			// Read in its own try, apart from the scalar fields. A missing key or a non-array
			// value makes getJSONArray throw, which is logged and leaves the list null.
			JSONArray coordinateWsVoListJSONArray = null;

			try {
				coordinateWsVoListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeSearchWsVoFieldCoordinateWsVoList));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (coordinateWsVoListJSONArray != null) {
				// A present but empty array gives an empty list, which differs from the null left
				// by an absent key.
				this.coordinateWsVoList = new ArrayList<>();

				for (int i = 0; i < coordinateWsVoListJSONArray.length(); i++) {
					try {
						JSONObject coordinateWsVoListJSONObject = coordinateWsVoListJSONArray.getJSONObject(i);
						// Each object becomes a CoordinateWsVo, added in array order.
						// CoordinateWsVo deals with its own missing longitude or latitude.
						if (coordinateWsVoListJSONObject != null) {
							CoordinateWsVo coordinateWsVo = new CoordinateWsVo(coordinateWsVoListJSONObject, context);
							this.coordinateWsVoList.add(coordinateWsVo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						this.coordinateWsVoList = null;
					}
				}
			}
		} else {
			this.idCode = null;
			this.code = null;
			this.codeType = null;
			this.userLogoUrl = null;
			this.name = null;
			this.surname = null;
			this.description = null;
			this.company = null;
			this.companyLogoUrl = null;
			this.companyType = null;
			this.companyRole = null;
			this.isInFavorite = null;
			this.idUserFavorite = null;
			this.hasPromo = null;
			this.isPremium = null;
			this.coordinateWsVoList = null;
		}
	}

	/**
	 * @return the idCode
	 */
	public Long getIdCode() {
		return idCode;
	}

	/**
	 * @param idCode
	 *            the idCode to set
	 */
	public void setIdCode(Long idCode) {
		this.idCode = idCode;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the codeType
	 */
	public String getCodeType() {
		return codeType;
	}

	/**
	 * @param codeType
	 *            the codeType to set
	 */
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	/**
	 * @return the userLogoUrl
	 */
	public String getUserLogoUrl() {
		return userLogoUrl;
	}

	/**
	 * @param userLogoUrl
	 *            the userLogoUrl to set
	 */
	public void setUserLogoUrl(String userLogoUrl) {
		this.userLogoUrl = userLogoUrl;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the surname
	 */
	public String getSurname() {
		return surname;
	}

	/**
	 * @param surname
	 *            the surname to set
	 */
	public void setSurname(String surname) {
		this.surname = surname;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the company
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * @param company
	 *            the company to set
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * @return the companyLogoUrl
	 */
	public String getCompanyLogoUrl() {
		return companyLogoUrl;
	}

	/**
	 * @param companyLogoUrl
	 *            the companyLogoUrl to set
	 */
	public void setCompanyLogoUrl(String companyLogoUrl) {
		this.companyLogoUrl = companyLogoUrl;
	}

	/**
	 * @return the companyType
	 */
	public String getCompanyType() {
		return companyType;
	}

	/**
	 * @param companyType
	 *            the companyType to set
	 */
	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}

	/**
	 * @return the companyRole
	 */
	public String getCompanyRole() {
		return companyRole;
	}

	/**
	 * @param companyRole
	 *            the companyRole to set
	 */
	public void setCompanyRole(String companyRole) {
		this.companyRole = companyRole;
	}

	/**
	 * @return the isInFavorite
	 */
	public Boolean getIsInFavorite() {
		return isInFavorite;
	}

	/**
	 * @param isInFavorite
	 *            the isInFavorite to set
	 */
	public void setIsInFavorite(Boolean isInFavorite) {
		this.isInFavorite = isInFavorite;
	}

	/**
	 * @return the idUserFavorite
	 */
	public Long getIdUserFavorite() {
		return idUserFavorite;
	}

	/**
	 * @param idUserFavorite
	 *            the idUserFavorite to set
	 */
	public void setIdUserFavorite(Long idUserFavorite) {
		this.idUserFavorite = idUserFavorite;
	}

	/**
	 * @return the isPremium
	 */
	public Boolean getIsPremium() {
		return isPremium;
	}

	/**
	 * @param isPremium
	 *            the isPremium to set
	 */
	public void setIsPremium(Boolean isPremium) {
		this.isPremium = isPremium;
	}

	/**
	 * @return the hasPromo
	 */
	public Boolean getHasPromo() {
		return hasPromo;
	}

	/**
	 * @param hasPromo
	 *            the hasPromo to set
	 */
	public void setHasPromo(Boolean hasPromo) {
		this.hasPromo = hasPromo;
	}

	/**
	 * @return the coordinateWsVoList
	 */
	public List<CoordinateWsVo> getCoordinateWsVoList() {
		return coordinateWsVoList;
	}

	/**
	 * @param coordinateWsVoList
	 *            the coordinateWsVoList to set
	 */
	public void setCoordinateWsVoList(List<CoordinateWsVo> coordinateWsVoList) {
		this.coordinateWsVoList = coordinateWsVoList;
	}

	@Override
	public String toString() {

		// A multi-line dump meant for logs. The list is summarised only by its size, for example
		// "(size=3)", or printed as null.
		String datosCodeSearch = "\n\n******"
				+ " CodeSearchWsVo ****************************\n"
				+ " idCode = " + this.idCode
				+ "\n code = " + this.code
				+ "\n codeType = " + this.codeType
				+ "\n userLogoUrl = " + this.userLogoUrl
				+ "\n name = " + this.name
				+ "\n surname = " + this.surname
				+ "\n description = " + this.description
				+ "\n company = " + this.company
				+ "\n companyLogoUrl = " + this.companyLogoUrl
				+ "\n companyType = " + this.companyType
				+ "\n companyRole = " + this.companyRole
				+ "\n isInFavorite = " + this.isInFavorite
				+ "\n idUserFavorite = " + this.idUserFavorite
				+ "\n hasPromo = " + this.hasPromo
				+ "\n isPremium = " + this.isPremium
				+ "\n coordinateWsVoList = " + (this.coordinateWsVoList != null ? "(size=" + this.coordinateWsVoList.size() + ")" : null)
				+ "\n**************************************************";

		return datosCodeSearch;
	}

	/**
	 * Obtiene un objeto JSON de la clase con los datos actuales del objeto
	 */
	public JSONObject getJSONObject(Context context) {

		JSONObject jsonCodeSearchWsVo = new JSONObject();

		try {
			// Null strings and ids are written as JSONObject.NULL, so the key is always present
			// with an explicit null rather than left out.
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldIdCode), this.idCode != null ? this.idCode : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldCode), this.code != null ? this.code : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldCodeType), this.codeType != null ? this.codeType : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldUserLogoUrl), this.userLogoUrl != null ? this.userLogoUrl : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldName), this.name != null ? this.name : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldSurName), this.surname != null ? this.surname : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldDescription), this.description != null ? this.description : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldCompany), this.company != null ? this.company : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyLogoUrl), this.companyLogoUrl != null ? this.companyLogoUrl : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyType), this.companyType != null ? this.companyType : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyRole), this.companyRole != null ? this.companyRole : JSONObject.NULL);
			// Null flags are not written as JSON null. isInFavorite, hasPromo and isPremium fall
			// back to boolean resource values, so the output always carries true or false for
			// them.
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldIsInFavorite),
					this.isInFavorite != null ? this.isInFavorite : context.getResources().getBoolean(R.bool.textWSCodeSearchWsVoValueIsInFavorite));
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldIdUserFavorite),
					this.idUserFavorite != null ? this.idUserFavorite : JSONObject.NULL);
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldHasPromo),
					this.hasPromo != null ? this.hasPromo : context.getResources().getBoolean(R.bool.textWSCodeSearchWsVoValueHasPromoDefault));
			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldIsPremium),
					this.isPremium != null ? this.isPremium : context.getResources().getBoolean(R.bool.textWSCodeSearchWsVoValueIsPremiumDefault));

			// A null coordinateWsVoList is written as an empty array. Coordinates are serialised
			// in list order.
			JSONArray jsonArrayCoordinateWsVo = new JSONArray();

			if (coordinateWsVoList != null) {
				for (CoordinateWsVo coordinateWsVo : coordinateWsVoList) {
					// Each element builds its own JSONObject, using the same Context for its key
					// names.
					jsonArrayCoordinateWsVo.put(coordinateWsVo.getJSONObject(context));
				}
			}

			jsonCodeSearchWsVo.put(context.getString(R.string.textWSCodeSearchWsVoFieldCoordinateWsVoList), jsonArrayCoordinateWsVo);

		} catch (JSONException e) {
			// On failure the whole result is dropped and null is returned, so callers must check
			// for null instead of expecting a partial object.
			jsonCodeSearchWsVo = null;
			e.printStackTrace();
		}

		return jsonCodeSearchWsVo;
	}

	/* *************************************************************************** */
	/* Implementaci√≥n Parcelable ************************************************* */
	/* *************************************************************************** */

	public static final Creator<CodeSearchWsVo> CREATOR = new Creator<CodeSearchWsVo>() {
		@Override
		public CodeSearchWsVo createFromParcel(Parcel in) {
			// Delegates to the protected Parcel constructor. Android locates it through this
			// public static CREATOR field.
			return new CodeSearchWsVo(in);
		}

		@Override
		public CodeSearchWsVo[] newArray(int size) {
			// Used when Parcel reads arrays of this type; every slot starts null.
			return new CodeSearchWsVo[size];
		}
	};

	/**
	 * Constructor
	 */
	protected CodeSearchWsVo(Parcel in) {

		// Reads must follow writeToParcel field for field: a long, ten strings, a byte, a long,
		// two bytes, then the typed list. Any mismatch shifts every later field.
		this.idCode = in.readLong();
		// -1 is the null sentinel from writeToParcel. For example, idCode null is written as -1,
		// read back as -1 and turned into null.
		this.idCode = (this.idCode == -1) ? null : this.idCode;
		this.code = in.readString();
		this.codeType = in.readString();
		this.userLogoUrl = in.readString();
		this.name = in.readString();
		this.surname = in.readString();
		this.description = in.readString();
		this.company = in.readString();
		this.companyLogoUrl = in.readString();
		this.companyType = in.readString();
		this.companyRole = in.readString();
		Byte isInFavoriteByte = in.readByte();
		// Decodes the three-state byte: 2 gives null, 0 gives false, and any other value gives
		// true.
		this.isInFavorite = (isInFavoriteByte == 2) ? null : (isInFavoriteByte != 0);
		this.idUserFavorite = in.readLong();
		this.idUserFavorite = (this.idUserFavorite == -1) ? null : this.idUserFavorite;
		Byte hasPromoByte = in.readByte();
		this.hasPromo = (hasPromoByte == 2) ? null : (hasPromoByte != 0);
		Byte isPremiumByte = in.readByte();
		this.isPremium = (isPremiumByte == 2) ? null : (isPremiumByte != 0);

		// A fresh list is filled, so this constructor never leaves the field null, even when the
		// sender's list was null.
		this.coordinateWsVoList = new ArrayList<>();
		in.readTypedList(this.coordinateWsVoList, CoordinateWsVo.CREATOR);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null id is written as -1 because writeLong cannot carry null.
		dest.writeLong(this.idCode != null ? this.idCode : -1);
		dest.writeString(this.code);
		dest.writeString(this.codeType);
		dest.writeString(this.userLogoUrl);
		dest.writeString(this.name);
		dest.writeString(this.surname);
		dest.writeString(this.description);
		dest.writeString(this.company);
		dest.writeString(this.companyLogoUrl);
		dest.writeString(this.companyType);
		dest.writeString(this.companyRole);
		// Three-state encoding: true becomes 1, false becomes 0 and null becomes 2, decoded the
		// same way in the Parcel constructor.
		dest.writeByte((byte) (this.isInFavorite != null ? (this.isInFavorite ? 1 : 0) : 2));
		dest.writeLong(this.idUserFavorite != null ? this.idUserFavorite : -1);
		dest.writeByte((byte) (this.hasPromo != null ? (this.hasPromo ? 1 : 0) : 2));
		dest.writeByte((byte) (this.isPremium != null ? (this.isPremium ? 1 : 0) : 2));

		// Each element is written through CoordinateWsVo.writeToParcel. This must stay last to
		// match the readTypedList call in the constructor.
		dest.writeTypedList(this.coordinateWsVoList);

	}


}
