/*
 * Carries a promotion to send: a promo code, a title, a description and a user id. It can be built
 * from a JSON reply, turned back into a JSON request with getJSONObject, or passed between Android
 * components as a Parcelable. Both JSON directions take key names from the same string resources
 * through the Context, so reading and writing use matching keys. In a Parcel, a null id is written
 * as -1 and read back as null.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPromoWsVo implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; createFromParcel hands off to the
     * protected Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<SendPromoWsVo> CREATOR = new Creator<SendPromoWsVo>() {
        @Override
        public SendPromoWsVo createFromParcel(Parcel in) {
            return new SendPromoWsVo(in);
        }

        @Override
        public SendPromoWsVo[] newArray(int size) {
            return new SendPromoWsVo[size];
        }
    };
    private Long idCode;
    private String title;
    private String description;
    private Long idUser;

    public SendPromoWsVo() {
        this.idCode = null;
        this.title = null;
        this.description = null;
        this.idUser = null;
    }

    /**
     * The first parameter is named idPromo, but its value goes into idCode.
     */
    public SendPromoWsVo(Long idPromo, String title, String description, Long idUser) {
        this.idCode = idPromo;
        this.title = title;
        this.description = description;
        this.idUser = idUser;
    }

    public SendPromoWsVo(JSONObject datosJSON, Context context) {
        if (datosJSON != null && datosJSON.length() > 0) {
            try {
                // getLong takes a JSON number or a numeric string; any other value throws, and the
                // catch then resets all four fields.
                this.idCode = (datosJSON.isNull(context.getString(R.string.textWSSendPromoWsVoFieldIdCode)) ? null : datosJSON.getLong(context.getString(R.string.textWSSendPromoWsVoFieldIdCode)));
                this.title = (datosJSON.isNull(context.getString(R.string.textWSSendPromoWsVoFieldTitle)) ? null : datosJSON.getString(context.getString(R.string.textWSSendPromoWsVoFieldTitle)));
                this.description = (datosJSON.isNull(context.getString(R.string.textWSSendPromoWsVoFieldDescription)) ? null : datosJSON.getString(context.getString(R.string.textWSSendPromoWsVoFieldDescription)));
                this.idUser = (datosJSON.isNull(context.getString(R.string.textWSSendPromoWsVoFieldIdUser)) ? null : datosJSON.getLong(context.getString(R.string.textWSSendPromoWsVoFieldIdUser)));
            } catch (JSONException e) {
                // When parsing fails, the stack trace is printed before the fields are cleared.
                e.printStackTrace();
                // Error en JSON
                this.idCode = null;
                this.title = null;
                this.description = null;
                this.idUser = null;
            }
        } else {
            this.idCode = null;
            this.title = null;
            this.description = null;
            this.idUser = null;
        }
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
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

    @Override
    public String toString() {
        String datosSendPromo = "\n\n****** SendPromoWsVo **********************************\n" +
                " idCode = " + idCode +
                "\n idUser = " + idUser +
                "\n title = " + title +
                "\n description = " + description +
                "\n**************************************************";
        return datosSendPromo;
    }

    public JSONObject getJSONObject(Context context) {
        JSONObject jsonPromoWsVo = new JSONObject();
        try {
            // A null field is written as JSONObject.NULL rather than left out, so every key is
            // always present in the request; a null title, for example, maps to JSON null under
            // the title key.
            jsonPromoWsVo.put(context.getString(R.string.textWSSendPromoWsVoFieldIdCode), (idCode != null ? idCode : JSONObject.NULL));
            jsonPromoWsVo.put(context.getString(R.string.textWSSendPromoWsVoFieldTitle), (title != null ? title : JSONObject.NULL));
            jsonPromoWsVo.put(context.getString(R.string.textWSSendPromoWsVoFieldDescription), (description != null ? description : JSONObject.NULL));
            jsonPromoWsVo.put(context.getString(R.string.textWSSendPromoWsVoFieldIdUser), (idUser != null ? idUser : JSONObject.NULL));
        } catch (JSONException e) {
            // If any put fails, the whole method returns null instead of a partly filled object,
            // so callers must check the result.
            jsonPromoWsVo = null;
            e.printStackTrace();
        }

        return jsonPromoWsVo;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them (idCode, idUser, title,
     * description); changing the order on one side only scrambles every field after the change.
     */
    protected SendPromoWsVo(Parcel in) {
        // -1 marca un identificador nulo
        this.idCode = in.readLong();
        // Because -1 is the null marker, a real id of -1 does not survive a round trip through a
        // Parcel: it comes back as null.
        this.idCode = (this.idCode == -1L ? null : this.idCode);
        this.idUser = in.readLong();
        this.idUser = (this.idUser == -1L ? null : this.idUser);
        this.title = in.readString();
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed Long ids cannot be passed to writeLong as null, so they need the -1 marker;
        // writeString accepts null, so title and description are written as they are.
        dest.writeLong((this.idCode != null ? this.idCode : -1L));
        dest.writeLong((this.idUser != null ? this.idUser : -1L));
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

}
