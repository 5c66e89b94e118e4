/*
 * Holds one extra-info record for a user, which can be built empty, from explicit values, from a
 * web-service JSON object, or from an Android Parcel. The JSON constructor looks up each field
 * under a key held in string resources, so it needs a Context, and those resource keys must match
 * the service payload. The Parcel constructor and writeToParcel must handle the six fields in the
 * same order, with null Longs carried as -1.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserExtraInfoWsVo implements Parcelable {

    private Long idUserExtraInfo;
    private String categoryWsEnum;
    private String value;
    private String logoUrl;
    private String description;
    private Long idUser;

    public UserExtraInfoWsVo() {
       idUserExtraInfo = null;
       categoryWsEnum = null;
       value = null;
       logoUrl = null;
       description = null;
       idUser = null;
    }

    public UserExtraInfoWsVo(Long idUserExtraInfo, String categoryWsEnum, String value, String logoUrl, String description, Long idUser) {
        this.idUserExtraInfo = idUserExtraInfo;
        this.categoryWsEnum = categoryWsEnum;
        this.value = value;
        this.logoUrl = logoUrl;
        this.description = description;
        this.idUser = idUser;
    }

    //Recibe el JSONObject con los datos del usuario
    public UserExtraInfoWsVo(JSONObject datosJSON, Context context){
        // A null or empty object leaves every field null. Inside, isNull is true both for an
        // absent key and for an explicit JSON null, so a missing field becomes null instead of
        // throwing.
        if(datosJSON!=null && datosJSON.length()>0){
            // getLong throws JSONException when a present value cannot be turned into a long, and
            // control then jumps to the catch below.
            try {
                //idUserExtraInfo
                this.idUserExtraInfo = (datosJSON.isNull(context.getString(R.string.textWSUserExtraInfoWsVoFieldIdUserExtraInfo)))?null:datosJSON.getLong(context.getString(R.string.textWSUserExtraInfoWsVoFieldIdUserExtraInfo));
                //categoryWsEnum
                this.categoryWsEnum = (datosJSON.isNull(context.getString(R.string.textWSUserExtraInfoWsVoFieldCategoryWsEnum)))?null:datosJSON.getString(context.getString(R.string.textWSUserExtraInfoWsVoFieldCategoryWsEnum));
                //value
                this.value = (datosJSON.isNull(context.getString(R.string.textWSUserExtraInfoWsVoFieldValue)))?null:datosJSON.getString(context.getString(R.string.textWSUserExtraInfoWsVoFieldValue));
                //logoUrl
                this.logoUrl = (datosJSON.isNull(context.getString(R.string.textWSUserExtraInfoWsVoFieldLogoUrl)))?null:datosJSON.getString(context.getString(R.string.textWSUserExtraInfoWsVoFieldLogoUrl));
                //description
                this.description = (datosJSON.isNull(context.getString(R.string.textWSUserExtraInfoWsVoFieldDescription)))?null:datosJSON.getString(context.getString(R.string.textWSUserExtraInfoWsVoFieldDescription));
                //idUser
                this.idUser = (datosJSON.isNull(context.getString(R.string.textWSUserExtraInfoWsVoFieldIdUser)))?null:datosJSON.getLong(context.getString(R.string.textWSUserExtraInfoWsVoFieldIdUser));
            } catch (JSONException e) {
                // Every field is reset, including any parsed before the failing key, so the object
                // ends up either fully read or entirely null.
                this.idUserExtraInfo = null;
                this.categoryWsEnum = null;
                this.value = null;
                this.logoUrl = null;
                this.description = null;
                this.idUser = null;
            }
        }else{
            this.idUserExtraInfo = null;
            this.categoryWsEnum = null;
            this.value = null;
            this.logoUrl = null;
            this.description = null;
            this.idUser = null;
        }
    }



    public Long getIdUserExtraInfo() {
        return idUserExtraInfo;
    }

    public void setIdUserExtraInfo(Long idUserExtraInfo) {
        this.idUserExtraInfo = idUserExtraInfo;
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

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    @Override
    public String toString() {
        String datosUserExtraInfo = "\n\n****** UserExtraInfoWsVo *************************\n" +
                " idUserExtraInfo = "+idUserExtraInfo+"\n" +
                " categoryWsEnum = "+categoryWsEnum+"\n" +
                " value = "+value+"\n" +
                " logoUrl = "+logoUrl+"\n" +
                " description = "+description+"\n" +
                " idUser = "+idUser+"\n" +
                "**************************************************";
        return datosUserExtraInfo;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //PARCELABLE
    ///////////////////////////////////////////////////////////////////////////////////////////////////


    /*
     * Imprescindible añadir constructor y definir un campo estático llamado CREATOR.
     * Los Long nulos se escriben como -1.
     */
    protected UserExtraInfoWsVo(Parcel in) {
        // Reads must follow the exact sequence of writeToParcel: id, four strings, user id.
        // Changing one side alone shifts every later field.
        idUserExtraInfo = in.readLong();
        // The just-read value is never null, because readLong returns a primitive. A stored -1
        // maps back to null, so 42 round-trips as 42, null round-trips as null, and a real id of
        // -1 also comes back as null.
        idUserExtraInfo = (Long)((idUserExtraInfo == -1)?null:idUserExtraInfo);
        categoryWsEnum = in.readString();
        value = in.readString();
        logoUrl = in.readString();
        description = in.readString();
        idUser = in.readLong();
        idUser = (Long)((idUser == -1)?null:idUser);
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the protected Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<UserExtraInfoWsVo> CREATOR = new Parcelable.Creator<UserExtraInfoWsVo>() {
        @Override
        public UserExtraInfoWsVo createFromParcel(Parcel in) {
            return new UserExtraInfoWsVo(in);
        }

        @Override
        public UserExtraInfoWsVo[] newArray(int size) {
            return new UserExtraInfoWsVo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so a null id becomes the -1 marker. The strings are written
        // as they are, because writeString accepts null and readString returns it.
        dest.writeLong((idUserExtraInfo!=null)?idUserExtraInfo:-1);
        dest.writeString(categoryWsEnum);
        dest.writeString(value);
        dest.writeString(logoUrl);
        dest.writeString(description);
        dest.writeLong((idUser!=null)?idUser:-1);
    }
}
