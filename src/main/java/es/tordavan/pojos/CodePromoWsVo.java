/*
 * Holds one promotion linked to a code: a promotion id, a title, a description, the code id, a
 * logo URL and a status string. It converts this data to and from JSON, using keys read from
 * string resources through a Context, and to and from an Android Parcel. A null or empty JSON
 * object, or a JSONException while reading, leaves all six fields null. The null-or-empty case
 * does this without printing anything, while the exception case prints its stack trace. Writing
 * JSON turns each null field into JSONObject.NULL and returns null if the write fails.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Clase POJO para recoger los datos de una promociones asociadas al código.
 * 
 */

public class CodePromoWsVo implements Parcelable {

	// Constantes y variables de la clase.
	private Long idPromo;
	private String title;
	private String description;
	private Long idCode;
	private String logoUrl;
	private String statusPromo;



    public CodePromoWsVo() {
		super();
		this.idPromo = null;
		this.title = null;
		this.description = null;
		this.idCode = null;
		this.logoUrl = null;
		this.statusPromo = null;
	}

    public CodePromoWsVo(Long idPromo, String title, String description, Long idCode, String logoUrl, String statusPromo) {
		super();
		this.idPromo = idPromo;
		this.title = title;
		this.description = description;
		this.idCode = idCode;
		this.logoUrl = logoUrl;
		this.statusPromo = statusPromo;
	}

	public CodePromoWsVo(JSONObject datosJSON, Context context) {
    	super();
    	
    	// Null and empty objects both fall to the else branch, which sets every field null and
    	// prints nothing.
    	if(datosJSON != null && datosJSON.length() > 0) {
    		
        	try {
        		// The promotion id is read under the resource key
        		// textWSCodePromoWsVoFieldIdCodePromo, and getJSONObject writes it under the same
        		// key, so output from getJSONObject can be read back here. A missing key or a JSON
        		// null gives a null field.
        		this.idPromo = datosJSON.isNull(context.getString(R.string.textWSCodePromoWsVoFieldIdCodePromo)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodePromoWsVoFieldIdCodePromo));
        		this.title = datosJSON.isNull(context.getString(R.string.textWSCodePromoWsVoFieldTitle)) ? null : datosJSON.getString(context.getString(R.string.textWSCodePromoWsVoFieldTitle));
        		this.description = datosJSON.isNull(context.getString(R.string.textWSCodePromoWsVoFieldDescription)) ? null : datosJSON.getString(context.getString(R.string.textWSCodePromoWsVoFieldDescription));
        		this.idCode = datosJSON.isNull(context.getString(R.string.textWSCodePromoWsVoFieldIdCode)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodePromoWsVoFieldIdCode));
        		this.logoUrl = datosJSON.isNull(context.getString(R.string.textWSCodePromoWsVoFieldLogoUrl)) ? null : datosJSON.getString(context.getString(R.string.textWSCodePromoWsVoFieldLogoUrl));
        		this.statusPromo = datosJSON.isNull(context.getString(R.string.textWSCodePromoWsVoFieldStatusPromo)) ? null : datosJSON.getString(context.getString(R.string.textWSCodePromoWsVoFieldStatusPromo));
			
        	} catch (JSONException e) {
        		// A failure in any one field clears all six, so a half-parsed promotion is not
        		// kept.
        		this.idPromo = null;
    			this.title = null;
    			this.description = null;
    			this.idCode = null;
    			this.logoUrl = null;
    			this.statusPromo = null;
    			
        		e.printStackTrace();
			}
    	} else {
    		this.idPromo = null;
			this.title = null;
			this.description = null;
			this.idCode = null;
			this.logoUrl = null;
			this.statusPromo = null;
    	}
		
	}

	public Long getIdPromo() {
		return idPromo;
	}
	public void setIdPromo(Long idPromo) {
		this.idPromo = idPromo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getStatusPromo() {
		return statusPromo;
	}
	public void setStatusPromo(String statusPromo) {
		this.statusPromo = statusPromo;
	}

	/**
	 * idCode is printed right after idPromo rather than in field order; null fields print as the
	 * text null.
	 */
	@Override
	public String toString() {
		String datosPromo = "\n\n****** PromoWsVo **********************************"
				+ "\n idPromo = " + this.idPromo
				+ "\n idCode = " + this.idCode
				+ "\n title = " + this.title
				+ "\n description = " + this.description
				+ "\n logoUrl = " + this.logoUrl
				+ "\n statusPromo = " + this.statusPromo
				+ "\n**************************************************";
		return datosPromo;
	}
	
	/**
	 * Método público que devuelve el JSONObject correspondiente a los datos de la clase CodePromoWsVo.java
	 * 
	 * @param context
	 */
	public JSONObject getJSONObject(Context context) {
    	JSONObject jsonPromoWsVo = new JSONObject();
    	try {
    		// Ids are written whenever they are non-null, including zero or negative values, so an
    		// idPromo of 0 comes back as 0 when read again. A null field becomes JSONObject.NULL,
    		// so the key is still present.
    		jsonPromoWsVo.put(context.getString(R.string.textWSCodePromoWsVoFieldIdCodePromo), idPromo != null ? idPromo : JSONObject.NULL);
    		jsonPromoWsVo.put(context.getString(R.string.textWSCodePromoWsVoFieldTitle), title != null ? title : JSONObject.NULL);
    		jsonPromoWsVo.put(context.getString(R.string.textWSCodePromoWsVoFieldDescription), description != null ? description : JSONObject.NULL);
    		jsonPromoWsVo.put(context.getString(R.string.textWSCodePromoWsVoFieldIdCode), idCode != null ? idCode : JSONObject.NULL);
    		jsonPromoWsVo.put(context.getString(R.string.textWSCodePromoWsVoFieldLogoUrl), logoUrl != null ? logoUrl : JSONObject.NULL);
    		jsonPromoWsVo.put(context.getString(R.string.textWSCodePromoWsVoFieldStatusPromo), statusPromo != null ? statusPromo : JSONObject.NULL);
    	
		} catch (JSONException e) {
			// The caller gets null instead of a partial object and must check for it.
			jsonPromoWsVo = null;
			
			e.printStackTrace();
		}
		
		return jsonPromoWsVo;
    }

	/**
	 * Métodos de la interfaz Parcelable
	 */
    public static final Creator<CodePromoWsVo> CREATOR = new Creator<CodePromoWsVo>() {
        @Override
        public CodePromoWsVo createFromParcel(Parcel in) {
            return new CodePromoWsVo(in);
        }

        @Override
        public CodePromoWsVo[] newArray(int size) {
            return new CodePromoWsVo[size];
        }
    };

    /**
     * Fields are read in the order idPromo, idCode, then the four strings. This matches
     * writeToParcel rather than the field declaration order, and the two methods must be changed
     * together.
     */
    protected CodePromoWsVo(Parcel in) {
    	this.idPromo = in.readLong();
    	// -1 marks a null id, so an idPromo that was set to -1 returns from the Parcel as null.
    	this.idPromo = this.idPromo == -1 ? null : this.idPromo;
    	this.idCode = in.readLong();
    	this.idCode = this.idCode == -1 ? null : this.idCode;
    	this.title = in.readString();
       	this.description = in.readString();
       	this.logoUrl = in.readString();
       	this.statusPromo = in.readString();
    }

	@Override
    public int describeContents() {
        return 0;
    }

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong needs a primitive, so each null id is written as -1; the strings can be
        // written null directly.
        dest.writeLong(this.idPromo != null ? this.idPromo : -1);
        dest.writeLong(this.idCode != null ? this.idCode : -1);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.logoUrl);
        dest.writeString(this.statusPromo);
    }
}
