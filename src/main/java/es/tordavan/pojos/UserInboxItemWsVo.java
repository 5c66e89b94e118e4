/*
 * Models one inbox message for a user and converts it between the web-service JSON object, this
 * Java object and an Android Parcel. The JSON constructor and getJSONObject use the same
 * string-resource keys, so one Context-resolved key set serves both directions. Dates cross JSON
 * as epoch milliseconds. The Parcel constructor reads the ten fields in the same sequence
 * writeToParcel writes them, with null ids and dates carried as -1.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInboxItemWsVo implements Parcelable {

    private Long idUserInbox;
    private Long idUser;
    private String title;
    private String logoUrl;
    private String description;
    private String type;
    private String statusInboxItem;
    private String sender;
    /**
     * Creation and modification times. Both in JSON and in a parcel they travel as milliseconds
     * since the epoch, through getTime and new Date(long).
     */
    private Date dateCreation;
    private Date dateModification;

    public UserInboxItemWsVo() {
        this.idUserInbox = null;
        this.idUser = null;
        this.title = null;
        this.logoUrl = null;
        this.description = null;
        this.type = null;
        this.statusInboxItem = null;
        this.sender = null;
        this.dateCreation = null;
        this.dateModification = null;
    }

    public UserInboxItemWsVo(Long idUserInbox, Long idUser, String title, String logoUrl, String description, String type, String statusInboxItem, String sender, Date dateCreation, Date dateModification) {
        this.idUserInbox = idUserInbox;
        this.idUser = idUser;
        this.title = title;
        this.logoUrl = logoUrl;
        this.description = description;
        this.type = type;
        this.statusInboxItem = statusInboxItem;
        this.sender = sender;
        this.dateCreation = dateCreation;
        this.dateModification = dateModification;
    }

    //Recibe el JSONObject con los datos del objeto
    public UserInboxItemWsVo(JSONObject datosJSON, Context context){
        // A null or empty object leaves all ten fields null. Inside, isNull covers both a missing
        // key and an explicit JSON null, so absent fields become null without throwing.
        if(datosJSON!=null && datosJSON.length()>0){
            // getLong throws JSONException for a value that cannot be turned into a long, which
            // sends control to the catch below.
            try {
                //idUserInbox
                this.idUserInbox = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldIdUserInbox)))?null:datosJSON.getLong(context.getString(R.string.textWSUserInboxItemWsVoFieldIdUserInbox));
                //idUser
                this.idUser = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldIdUser)))?null:datosJSON.getLong(context.getString(R.string.textWSUserInboxItemWsVoFieldIdUser));
                //title
                this.title = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldTitle)))?null:datosJSON.getString(context.getString(R.string.textWSUserInboxItemWsVoFieldTitle));
                //logoUrl
                this.logoUrl = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldLogoUrl)))?null:datosJSON.getString(context.getString(R.string.textWSUserInboxItemWsVoFieldLogoUrl));
                //description
                this.description = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldDescription)))?null:datosJSON.getString(context.getString(R.string.textWSUserInboxItemWsVoFieldDescription));
                //type
                this.type = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldType)))?null:datosJSON.getString(context.getString(R.string.textWSUserInboxItemWsVoFieldType));
                //statusInboxItem
                this.statusInboxItem = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldStatusInboxItem)))?null:datosJSON.getString(context.getString(R.string.textWSUserInboxItemWsVoFieldStatusInboxItem));
                //sender
                this.sender = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldSender)))?null:datosJSON.getString(context.getString(R.string.textWSUserInboxItemWsVoFieldSender));
                //dateCreation
                Long dateCreationLong = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldDateCreation)))?null:datosJSON.getLong(context.getString(R.string.textWSUserInboxItemWsVoFieldDateCreation));
                // Only a present timestamp creates a Date; otherwise the field keeps its initial
                // null. A value of 0 gives the epoch start, not null.
                if(dateCreationLong!=null){
                    this.dateCreation = new Date(dateCreationLong);
                }
                //dateModification
                Long dateModificationLong = (datosJSON.isNull(context.getString(R.string.textWSUserInboxItemWsVoFieldDateModification)))?null:datosJSON.getLong(context.getString(R.string.textWSUserInboxItemWsVoFieldDateModification));
                if(dateModificationLong!=null){
                    this.dateModification = new Date(dateModificationLong);
                }
            } catch (JSONException e) {
                // After logging, every field is reset, including those parsed before the failing
                // key, so a bad payload never yields a half-filled item.
                e.printStackTrace();
                this.idUserInbox = null;
                this.idUser = null;
                this.title = null;
                this.logoUrl = null;
                this.description = null;
                this.type = null;
                this.statusInboxItem = null;
                this.sender = null;
                this.dateCreation = null;
                this.dateModification = null;
            }
        }else{
            this.idUserInbox = null;
            this.idUser = null;
            this.title = null;
            this.logoUrl = null;
            this.description = null;
            this.type = null;
            this.statusInboxItem = null;
            this.sender = null;
            this.dateCreation = null;
            this.dateModification = null;
        }
    }

    public Long getIdUserInbox() {
        return idUserInbox;
    }

    public void setIdUserInbox(Long idInbox) {
        this.idUserInbox = idInbox;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatusInboxItem() {
        return statusInboxItem;
    }

    public void setStatusInboxItem(String statusInboxItem) {
        this.statusInboxItem = statusInboxItem;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateModification() {
        return dateModification;
    }

    public void setDateModification(Date dateModification) {
        this.dateModification = dateModification;
    }

    @Override
    public String toString() {
        String datosUserInboxItem = "\n\n****** datosUserInboxItem ********************\n" +
                " idUserInbox = "+idUserInbox+"\n" +
                " idUser = "+idUser+"\n" +
                " title = "+title+"\n" +
                " logoUrl = "+logoUrl+"\n" +
                " description = "+description+"\n" +
                " type = "+type+"\n" +
                " statusInboxItem = "+statusInboxItem+"\n" +
                " sender = "+sender+"\n" +
                " dateCreation = "+dateCreation+"\n" +
                " dateModification = "+dateModification+"\n" +
                "**************************************************";
        return datosUserInboxItem;
    }

    /**
     * Reverses the JSON constructor, writing each field under the same resource key. Null fields
     * are put as JSONObject.NULL instead of being skipped, because put with a plain null removes
     * the key; this keeps all ten keys present. Dates go out as getTime() milliseconds, so new
     * Date(1000) is sent as 1000 and the JSON constructor reads it back as the same instant.
     */
    public JSONObject getJSONObject(Context context){
        JSONObject jsonUserInboxSearchWsVo = new JSONObject();
        try {
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldIdUserInbox), (this.idUserInbox != null) ? this.idUserInbox : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldIdUser), (this.idUser != null) ? this.idUser : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldTitle), (this.title != null) ? this.title : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldLogoUrl), (this.logoUrl != null) ? this.logoUrl : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldDescription), (this.description != null) ? this.description : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldType), (this.type != null) ? this.type : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldStatusInboxItem), (this.statusInboxItem != null) ? this.statusInboxItem : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldSender), (this.sender != null) ? this.sender : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldDateCreation), (this.dateCreation != null) ? this.dateCreation.getTime() : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxItemWsVoFieldDateModification), (this.dateModification != null) ? this.dateModification.getTime() : JSONObject.NULL);
        } catch (JSONException e) {
            // On failure the method returns null instead of a partly filled object, so callers
            // must check the result.
            jsonUserInboxSearchWsVo = null;
            e.printStackTrace();
        }
        return jsonUserInboxSearchWsVo;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //PARCELABLE
    ///////////////////////////////////////////////////////////////////////////////////////////////////


    /*
     * Imprescindible añadir constructor y definir un campo estático llamado CREATOR.
     * Los Long y Date nulos se escriben como -1.
     */
    protected UserInboxItemWsVo(Parcel in) {
        // The read sequence mirrors writeToParcel exactly: two ids, six strings, then two
        // timestamps. Changing one side alone shifts every later field.
        idUserInbox = in.readLong();
        // -1 maps back to null, so a real id of -1 would also come back as null.
        idUserInbox = (Long)((idUserInbox == -1)?null:idUserInbox);
        idUser = in.readLong();
        idUser = (Long)((idUser == -1)?null:idUser);
        title = in.readString();
        logoUrl = in.readString();
        description = in.readString();
        type = in.readString();
        statusInboxItem = in.readString();
        sender = in.readString();
        // A timestamp of -1 means no date, so the instant one millisecond before the epoch reads
        // back as null.
        Long dateCreationLong = in.readLong();
        dateCreation = (dateCreationLong == -1)?null:new Date(dateCreationLong);
        Long dateModificationLong = in.readLong();
        dateModification = (dateModificationLong == -1)?null:new Date(dateModificationLong);
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the protected Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<UserInboxItemWsVo> CREATOR = new Parcelable.Creator<UserInboxItemWsVo>() {
        @Override
        public UserInboxItemWsVo createFromParcel(Parcel in) {
            return new UserInboxItemWsVo(in);
        }

        @Override
        public UserInboxItemWsVo[] newArray(int size) {
            return new UserInboxItemWsVo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Longs and Dates are flattened to primitives, with -1 as the null marker.
        // Strings are written as they are, since writeString accepts null.
        dest.writeLong((idUserInbox != null)?idUserInbox:-1);
        dest.writeLong((idUser != null)?idUser:-1);
        dest.writeString(title);
        dest.writeString(logoUrl);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(statusInboxItem);
        dest.writeString(sender);
        dest.writeLong((dateCreation != null)?dateCreation.getTime():-1);
        dest.writeLong((dateModification != null)?dateModification.getTime():-1);
    }
}
