/*
 * Holds one extra-information entry tied to a code and moves it between three forms: a JSON
 * object, a Java object and an Android Parcel. The JSON constructor and getJSONObject read and
 * write the same six keys, and each key name comes from a string resource through the given
 * Context, so both need a live Context. The Parcel constructor and writeToParcel carry the same
 * six fields in one fixed order, with -1 standing in for a null Long. A null or empty JSON object,
 * or a JSONException while reading, does not reach the caller: every field is left null and a
 * stack trace is printed.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field may be null. JSON writes a null field as JSONObject.NULL, and the Parcel writes a
 * null id as -1, so an id whose real value is -1 comes back from a Parcel as null.
 */
public class CodeExtraInfoWsVo implements Parcelable {

    // Constantes y variables de la clase.
    private Long idCodeExtraInfo;
    private String categoryWsEnum;
    private String value;
    private String logoUrl;
    private String description;
    private Long idCode;

	/**
	 * Constructor público sin argumentos.
	 * 
	 */
    public CodeExtraInfoWsVo() {
		super();
		this.idCodeExtraInfo = null;
		this.categoryWsEnum = null;
		this.value = null;
		this.logoUrl = null;
		this.description = null;
		this.idCode = null;
	}

    /**
     * Constructor público con argumentos iniciales.
     * 
     * @param idCodeExtraInfo
     * @param categoryWsEnum
     * @param value
     * @param logoUrl
     * @param description
     * @param idCode
     */
	public CodeExtraInfoWsVo(Long idCodeExtraInfo, String categoryWsEnum, String value, String logoUrl, String description, Long idCode) {
		super();
		this.idCodeExtraInfo = idCodeExtraInfo;
		this.categoryWsEnum = categoryWsEnum;
		this.value = value;
		this.logoUrl = logoUrl;
		this.description = description;
		this.idCode = idCode;
	}

	/**
	 * Constructor público Usado para recuperar los datos de Tordavan.
	 * 
	 * @param datosJSON
	 * @param context
	 */
    public CodeExtraInfoWsVo(JSONObject datosJSON, Context context) {
    	super();

        // An empty object is handled like a null one: both go to the else branch and leave every
        // field null.
        if(datosJSON != null && datosJSON.length() > 0) {

            try {
        		// isNull is true both for a missing key and for an explicit JSON null, so either
        		// one gives a null field instead of an exception. A value that getLong cannot read
        		// as a number does throw JSONException.
        		this.idCodeExtraInfo = datosJSON.isNull(context.getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo));
        		this.categoryWsEnum = datosJSON.isNull(context.getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum));
        		this.value = datosJSON.isNull(context.getString(R.string.textWSCodeExtraInfoWsVoFieldValue)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeExtraInfoWsVoFieldValue));
        		this.logoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl));
        		this.description = datosJSON.isNull(context.getString(R.string.textWSCodeExtraInfoWsVoFieldDescription)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeExtraInfoWsVoFieldDescription));
        		this.idCode = datosJSON.isNull(context.getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode));
    		
            } catch (JSONException e) {
        		// If any one field fails, all six are reset, so fields assigned before the failure
        		// are not kept as a partial result.
        		this.idCodeExtraInfo = null;
        		this.categoryWsEnum = null;
        		this.value = null;
        		this.logoUrl = null;
        		this.description = null;
        		this.idCode = null;

        		e.printStackTrace();
    		}

        } else {

        	// The exception is thrown and caught at once, so its only effect is the printed stack
        	// trace; the fields end up null, as in the no-argument constructor.
        	try {
	            throw new Exception("ERROR AL RECUPERAR LOS DATOS DE TORDAVAN en CodeExtraInfoWsVo.java");
	        } catch (Exception e) {
        		this.idCodeExtraInfo = null;
        		this.categoryWsEnum = null;
        		this.value = null;
        		this.logoUrl = null;
        		this.description = null;
        		this.idCode = null;

	    		e.printStackTrace();
			}
        }
    }

    public Long getIdCodeExtraInfo() {
		return idCodeExtraInfo;
	}
	public void setIdCodeExtraInfo(Long idCodeExtraInfo) {
		this.idCodeExtraInfo = idCodeExtraInfo;
	}
	public String getCategoryWsEnum() {
		return categoryWsEnum;
	}
	public void setCategoryWsEnum(String categoryWsEnum) {
		this.categoryWsEnum = categoryWsEnum;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Long getIdCode() {
		return idCode;
	}
	public void setIdCode(Long idCode) {
		this.idCode = idCode;
	}

	/**
	 * Método público que devuelve el JSONObject correspondiente a los datos de la clase CodeExtraInfoWsVo.java
	 * 
	 * @param context
	 */
	public JSONObject getJSONObject(Context context) {
    	JSONObject jsonCodeExtraInfoWsVo = new JSONObject();
    	try {

    		// An id of zero or below is written as JSONObject.NULL, just like null. For example,
    		// idCode = 0 sent through here comes back as null when the JSON constructor reads it.
    		// A null string is also mapped to JSONObject.NULL, so every key is always present in
    		// the output.
    		jsonCodeExtraInfoWsVo.put(context.getString(R.string.textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo), (idCodeExtraInfo != null && idCodeExtraInfo > 0) ? idCodeExtraInfo : JSONObject.NULL);
    		jsonCodeExtraInfoWsVo.put(context.getString(R.string.textWSCodeExtraInfoWsVoFieldCategoryWsEnum), categoryWsEnum != null ? categoryWsEnum : JSONObject.NULL);
    		jsonCodeExtraInfoWsVo.put(context.getString(R.string.textWSCodeExtraInfoWsVoFieldValue), value != null ? value : JSONObject.NULL);
    		jsonCodeExtraInfoWsVo.put(context.getString(R.string.textWSCodeExtraInfoWsVoFieldLogoUrl), logoUrl != null ? logoUrl : JSONObject.NULL);
    		jsonCodeExtraInfoWsVo.put(context.getString(R.string.textWSCodeExtraInfoWsVoFieldDescription), description != null ? description : JSONObject.NULL);
    		jsonCodeExtraInfoWsVo.put(context.getString(R.string.textWSCodeExtraInfoWsVoFieldIdCode), (idCode != null && idCode > 0) ? idCode : JSONObject.NULL);
    	
		} catch (JSONException e) {
			// On failure the caller gets null rather than a partly filled object, so the result
			// must be checked before use.
			jsonCodeExtraInfoWsVo = null;
			
			e.printStackTrace();
		}
		
		return jsonCodeExtraInfoWsVo;
    }

	@Override
	public String toString() {
		// Each field is printed on its own line between banner lines, and a null field prints as
		// the text null.
		String datosCodeExtraInfo = "\n\n****** CodeExtraInfoWsVo *************************"
				+ "\n idCodeExtraInfo = " + this.idCodeExtraInfo
				+ "\n categoryWsEnum = " + this.categoryWsEnum
				+ "\n value = " + this.value
				+ "\n logoUrl = " + this.logoUrl
				+ "\n description = " + this.description
				+ "\n idCode = " + this.idCode
				+ "\n**************************************************";
		return datosCodeExtraInfo;
	}

	/**
	 * Métodos de la interfaz Parcelable
	 */
    public static final Creator<CodeExtraInfoWsVo> CREATOR = new Creator<CodeExtraInfoWsVo>() {
        @Override
        public CodeExtraInfoWsVo createFromParcel(Parcel in) {
            return new CodeExtraInfoWsVo(in);
        }

        @Override
        public CodeExtraInfoWsVo[] newArray(int size) {
            return new CodeExtraInfoWsVo[size];
        }
    };


    protected CodeExtraInfoWsVo(Parcel in) {
        // Fields are read in the order writeToParcel writes them: id, category, value, logo URL,
        // description, then code id. Changing one order without the other shifts every value into
        // the wrong field.
        this.idCodeExtraInfo = in.readLong();
    	// -1 is the null marker, so a written id of -1 is read back as null, not -1.
    	this.idCodeExtraInfo = this.idCodeExtraInfo == -1 ? null : this.idCodeExtraInfo;
    	this.categoryWsEnum = in.readString();
       	this.value = in.readString();
       	this.logoUrl = in.readString();
       	this.description = in.readString();
        this.idCode = in.readLong();
    	this.idCode = this.idCode == -1 ? null : this.idCode;
    }

	@Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so a null id is replaced by -1. writeString accepts null,
        // so the string fields need no marker.
        dest.writeLong(this.idCodeExtraInfo != null ? this.idCodeExtraInfo : -1);
        dest.writeString(this.categoryWsEnum);
        dest.writeString(this.value);
        dest.writeString(this.logoUrl);
        dest.writeString(this.description);
        dest.writeLong(this.idCode != null ? this.idCode : -1);
    }
}
