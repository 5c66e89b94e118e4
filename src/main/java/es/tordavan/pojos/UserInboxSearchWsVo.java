/*
 * Holds one inbox search item exchanged with a web service and converts it between JSON, Android
 * Parcels and plain Java objects. The JSON keys come from string resources resolved through a
 * Context, so the JSON constructor and getJSONObject use the same keys, and the output of
 * getJSONObject can be fed back into the constructor. Every field is a nullable object in which
 * null means absent. JSON carries that as a JSON null, and the Parcel form carries it as -1 for
 * the ids and dates. Dates travel as epoch milliseconds in both forms.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable, so items can be put into a Bundle or Intent extras; CREATOR and the Parcel
 * constructor must mirror writeToParcel field by field.
 */
public class UserInboxSearchWsVo implements Parcelable {

    /**
     * The ids are boxed Longs so they can be null; in a Parcel a null id is written as -1, which
     * means an id whose real value is -1 also reads back as null.
     */
    private Long idInbox;
    private Long idUser;
    private String title;
    private String description;
    private String type;
    private String statusInboxItem;
    private String sender;
    /**
     * Dates are converted to and from epoch milliseconds at each boundary; for example, a JSON
     * value of 1000 becomes a Date one second after the epoch.
     */
    private Date dateCreation;
    private Date dateModification;

    /**
     * Leaves every field null, the same state the JSON constructor produces for empty or
     * unreadable input.
     */
    public UserInboxSearchWsVo() {
        this.idInbox = null;
        this.idUser = null;
        this.title = null;
        this.description = null;
        this.type = null;
        this.statusInboxItem = null;
        this.sender = null;
        this.dateCreation = null;
        this.dateModification = null;
    }

    /**
     * Stores each argument as given; the Date arguments are kept by reference, not copied, so
     * later changes to a caller's Date also change this item.
     */
    public UserInboxSearchWsVo(final Long idInbox,
                               final Long idUser,
                               final String title,
                               final String description,
                               final String type,
                               final String statusInboxItem,
                               final String sender,
                               final Date dateCreation,
                               final Date dateModification) {

        this.idInbox = idInbox;
        this.idUser = idUser;
        this.title = title;
        this.description = description;
        this.type = type;
        this.statusInboxItem = statusInboxItem;
        this.sender = sender;
        this.dateCreation = dateCreation;
        this.dateModification = dateModification;
    }

    /**
     * Looks up each key through context, so context must be non-null whenever datosJSON has
     * entries.
     */
    public UserInboxSearchWsVo(final JSONObject datosJSON, final Context context) {

        // A null or empty object means no data and leaves all fields null without touching the
        // Context.
        if (        (datosJSON == null)
                ||  (datosJSON.length() <= 0) ) {

            this.idInbox = null;
            this.idUser = null;
            this.title = null;
            this.description = null;
            this.type = null;
            this.statusInboxItem = null;
            this.sender = null;
            this.dateCreation = null;
            this.dateModification = null;

        } else {

            try {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case gives a null field; getLong also accepts numeric strings, and any other
                // value throws the JSONException handled below.
                this.idInbox = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldIdUserInbox))
                        ? null
                        : datosJSON.getLong(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldIdUserInbox));
                this.idUser = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldIdUser))
                        ? null
                        : datosJSON.getLong(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldIdUser));
                // getString returns the text form of any non-null value, so a numeric title
                // arrives as its decimal string instead of failing.
                this.title = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldTitle))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldTitle));
                this.description = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDescription))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDescription));
                this.type = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldType))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldType));
                this.statusInboxItem = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldStatusInboxItem))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldStatusInboxItem));
                this.sender = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldSender))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldSender));

                // The timestamp goes into a boxed local first, so a missing key leaves the Date at
                // its default null instead of creating a Date.
                final Long dateCreation = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDateCreation))
                        ? null
                        : datosJSON.getLong(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDateCreation));
                if (dateCreation != null) {
                    this.dateCreation = new Date(dateCreation);
                }
                final Long dateModification = datosJSON.isNull(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDateModification))
                        ? null
                        : datosJSON.getLong(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDateModification));
                if (dateModification != null) {
                    this.dateModification = new Date(dateModification);
                }

            } catch (JSONException jsonEx) {
                // A failure on any key discards every field read so far, so the item is either
                // fully read or entirely null, never partly filled.
                jsonEx.printStackTrace();
                this.idInbox = null;
                this.idUser = null;
                this.title = null;
                this.description = null;
                this.type = null;
                this.statusInboxItem = null;
                this.sender = null;
                this.dateCreation = null;
                this.dateModification = null;
            }
        }
    }

    public Long getIdInbox() { return idInbox; }

    public void setIdInbox(Long idInbox) { this.idInbox = idInbox; }

    public Long getIdUser() { return idUser; }

    public void setIdUser(Long idUser) { this.idUser = idUser; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getStatusInboxItem() { return statusInboxItem; }

    public void setStatusInboxItem(String statusInboxItem) { this.statusInboxItem = statusInboxItem; }

    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender; }

    public Date getDateCreation() { return dateCreation; }

    public void setDateCreation(Date dateCreation) { this.dateCreation = dateCreation; }

    public Date getDateModification() { return dateModification; }

    public void setDateModification(Date dateModification) { this.dateModification = dateModification; }

    /**
     * Multi-line dump with a banner for logging; null fields print as the word null, and Dates use
     * Date.toString.
     */
    @Override
    public String toString() {

        final String datosUserInbox = "\n\n****** datosUserInbox ********************" +
                "\n idInbox = " + this.idInbox +
                "\n idUser = " + this.idUser +
                "\n title = " + this.title +
                "\n description = " + this.description +
                "\n type = " + this.type +
                "\n statusInboxItem = " + this.statusInboxItem +
                "\n sender = " + this.sender +
                "\n dateCreation = " + this.dateCreation +
                "\n dateModification = " + this.dateModification +
                "\n**************************************************";
        return datosUserInbox;
    }

    /**
     * Always writes all nine keys; a null field becomes JSONObject.NULL, so its key stays present
     * with a JSON null that the JSON constructor's isNull check reads back as null.
     */
    public JSONObject getJSONObject(final Context context) {

        JSONObject jsonUserInboxSearchWsVo = new JSONObject();
        try {

            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldIdUserInbox), (this.idInbox != null) ? this.idInbox : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldIdUser), (this.idUser != null) ? this.idUser : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldTitle), (this.title != null) ? this.title : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDescription), (this.description != null) ? this.description : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldType), (this.type != null) ? this.type : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldStatusInboxItem), (this.statusInboxItem != null) ? this.statusInboxItem : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldSender), (this.sender != null) ? this.sender : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDateCreation), (this.dateCreation != null) ? this.dateCreation.getTime() : JSONObject.NULL);
            jsonUserInboxSearchWsVo.put(context.getString(R.string.textWSUserInboxSearchItemWsVoFieldDateModification), (this.dateModification != null) ? this.dateModification.getTime() : JSONObject.NULL);

        } catch(JSONException jsonEx) {
            // On a JSONException the caller gets null rather than a half-built object, so the
            // result must be null-checked.
            jsonUserInboxSearchWsVo = null;
            jsonEx.printStackTrace();
        }
        return jsonUserInboxSearchWsVo;
    }

    // Parcelable
    public static final Parcelable.Creator<UserInboxSearchWsVo> CREATOR = new Parcelable.Creator<UserInboxSearchWsVo>() {
        // Android finds this CREATOR to rebuild items; createFromParcel delegates to the Parcel
        // constructor.
        @Override
        public UserInboxSearchWsVo createFromParcel(Parcel in) {
            return new UserInboxSearchWsVo(in);
        }

        @Override
        public UserInboxSearchWsVo[] newArray(int size) {
            return new UserInboxSearchWsVo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: two ids, five strings, then two timestamps.
     * Reordering either side shifts every later value onto the wrong field.
     */
    protected UserInboxSearchWsVo(Parcel in) {

        this.idInbox = in.readLong();
        // -1 is the null marker written by writeToParcel, so it is mapped back to null here.
        this.idInbox = (this.idInbox == -1)? null : this.idInbox;
        this.idUser = in.readLong();
        this.idUser = (this.idUser == -1)? null : this.idUser;
        this.title = in.readString();
        this.description = in.readString();
        this.type = in.readString();
        this.statusInboxItem = in.readString();
        this.sender = in.readString();

        // Same -1 convention for dates: a stored 1000 rebuilds a Date one second after the epoch,
        // while -1 yields null.
        final Long dateCreation = in.readLong();
        this.dateCreation = (dateCreation == -1)
                    ? null
                    : new Date(dateCreation);

        final Long dateModification = in.readLong();
        this.dateModification = (dateModification == -1)
                    ? null
                    : new Date(dateModification);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeLong takes a primitive, so a null is written as the -1 marker; the strings need no
        // marker because writeString accepts null.
        dest.writeLong((this.idInbox != null)? this.idInbox : -1);
        dest.writeLong((this.idUser != null)? this.idUser : -1);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.type);
        dest.writeString(this.statusInboxItem);
        dest.writeString(this.sender);
        dest.writeLong((this.dateCreation != null)
                ? this.dateCreation.getTime()
                : -1);
        dest.writeLong((this.dateModification != null)
                ? this.dateModification.getTime()
                : -1);
    }
}
