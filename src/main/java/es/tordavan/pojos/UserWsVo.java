/*
 * Holds a user's profile as exchanged with the server and builds it from a JSON object whose keys
 * come from string resources resolved through a Context. The class only reads JSON; it writes none
 * and is not Parcelable. Every field is a nullable object. An empty, null or unreadable JSON
 * object leaves all fields null, while a bad birthday value nulls only that one field.
 */
package es.tordavan.pojos;

import android.content.Context;

import es.tordavan.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entidad que almacena datos de usuario de tordavan para intercambio con el servidor
 */
public class UserWsVo {

    /**
     * A boxed Long, so a missing identifier stays null instead of becoming zero.
     */
    private Long idUser;
    private String name;
    private String surname;
    private String email;
    private String photoUrl;
    private String contactPhone;
    private String company;
    /**
     * Built from epoch milliseconds, for example 1000 gives a Date one second after the epoch.
     */
    private Date birthay;
    private String languageCode;
    private String languageDescr;
    private String nacionalityCode;
    private String nacionalityDescr;

    /**
     * Leaves every field null, the same state the JSON constructor produces for empty or
     * unreadable input.
     */
    public UserWsVo() {
        this.idUser = null;
        this.name = null;
        this.surname = null;
        this.email = null;
        this.photoUrl = null;
        this.contactPhone = null;
        this.company = null;
        this.birthay = null;
        this.languageCode = null;
        this.languageDescr = null;
        this.nacionalityCode = null;
        this.nacionalityDescr = null;
    }

    /**
     * Stores each argument as given; the Date is kept by reference, so later changes to the
     * caller's Date show through here.
     */
    public UserWsVo(final Long idUser,
                    final String name,
                    final String surname,
                    final String email,
                    final String photoUrl,
                    final String contactPhone,
                    final String company,
                    final Date birthay,
                    final String languageCode,
                    final String languageDescr,
                    final String nacionalityCode,
                    final String nacionalityDescr) {

        this.idUser = idUser;
        this.name = name;
        this.surname = surname;
        this.email = email;
        this.photoUrl = photoUrl;
        this.contactPhone = contactPhone;
        this.company = company;
        this.birthay = birthay;
        this.languageCode = languageCode;
        this.languageDescr = languageDescr;
        this.nacionalityCode = nacionalityCode;
        this.nacionalityDescr = nacionalityDescr;
    }

    /**
     * Each key is looked up through context; isNull treats a missing key and an explicit JSON null
     * alike and gives a null field.
     */
    public UserWsVo(final JSONObject datosJSON, final Context context) {

        // A null or empty object short-circuits to an all-null user without using the Context.
        if (        (datosJSON == null)
                ||  (datosJSON.length() <= 0) ) {

            this.idUser = null;
            this.name = null;
            this.surname = null;
            this.email = null;
            this.contactPhone = null;
            this.photoUrl = null;
            this.company = null;
            this.birthay = null;
            this.languageCode = null;
            this.languageDescr = null;
            this.nacionalityCode = null;
            this.nacionalityDescr = null;

        } else {

            try {
                // getLong accepts numbers and numeric strings; any other value throws and jumps to
                // the outer catch, which clears every field.
                this.idUser = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldIdUser))
                        ? null
                        : datosJSON.getLong(context.getString(R.string.textWSUserWsVoFieldIdUser));
                // getString turns any non-null value into text, so a number arrives as its decimal
                // string.
                this.name = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldName))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldName));
                this.surname = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldSurname))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldSurname));
                this.email = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldEmail))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldEmail));
                this.contactPhone = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldContactPhone))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldContactPhone));
                this.photoUrl = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldPhotoUrl))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldPhotoUrl));
                this.company = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldCompany))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldCompany));

                // Se lee este campo como String y se le realiza un parse a Long;
                // si falta o no es numérico la fecha queda a null

                try {
                    // The inner try catches every Exception, including a JSONException from
                    // getString, so birthday errors never reach the outer handler and the other
                    // fields survive.
                    final String fechaNacimientoStr = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldBirthday))
                            ? null
                            : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldBirthday));
                    // When the key is null the string is null and parseLong throws, which lands in
                    // the catch; "1000" gives 1000 ms, while "12.5" fails and leaves the date
                    // null.
                    final Long fechaNacimientoLng = Long.parseLong(fechaNacimientoStr);
                    this.birthay = new Date(fechaNacimientoLng);

                } catch (final Exception ex) {
                    this.birthay = null;
                }

                // Still runs after a failed birthday, because that block's exceptions never leave
                // the inner try.
                this.languageCode = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldLanguageCode))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldLanguageCode));
                this.languageDescr = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldLanguageDescr))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldLanguageDescr));
                this.nacionalityCode = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldNacionalityCode))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldNacionalityCode));
                this.nacionalityDescr = datosJSON.isNull(context.getString(R.string.textWSUserWsVoFieldNacionalityDescr))
                        ? null
                        : datosJSON.getString(context.getString(R.string.textWSUserWsVoFieldNacionalityDescr));
            } catch (JSONException jsonEx) {
                // Any other JSONException discards all fields read so far, so a partly read user
                // is never returned; unlike the inbox item, nothing is printed.
                this.idUser = null;
                this.name = null;
                this.surname = null;
                this.email = null;
                this.contactPhone = null;
                this.photoUrl = null;
                this.company = null;
                this.birthay = null;
                this.languageCode = null;
                this.languageDescr = null;
                this.nacionalityCode = null;
                this.nacionalityDescr = null;
            }
        }
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Returns the stored Date itself, so a caller that modifies it changes this user.
     */
    public Date getBirthay() {
        return birthay;
    }

    public void setBirthay(Date birthay) {
        this.birthay = birthay;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageDescr() {
        return languageDescr;
    }

    public void setLanguageDescr(String languageDescr) {
        this.languageDescr = languageDescr;
    }

    public String getNacionalityCode() {
        return nacionalityCode;
    }

    public void setNacionalityCode(String nacionalityCode) {
        this.nacionalityCode = nacionalityCode;
    }

    public String getNacionalityDescr() {
        return nacionalityDescr;
    }

    public void setNacionalityDescr(String nacionalityDescr) {
        this.nacionalityDescr = nacionalityDescr;
    }

    @Override
    public String toString() {

        // Multi-line dump with a banner for logging; null fields print as null, and the birthday
        // uses Date.toString in the default time zone.
        String datosUser =  "\n\n****** UserWsVo **********************************" +
                            "\n idUser = " + this.idUser +
                            "\n name = " + this.name +
                            "\n surname = " + this.surname +
                            "\n email = " + this.email +
                            "\n photoUrl = " + this.photoUrl +
                            "\n contactPhone = " + this.contactPhone +
                            "\n company = " + this.company +
                            "\n birthay = " + this.birthay +
                            "\n languageCode = " + this.languageCode +
                            "\n languageDescr = " + this.languageDescr +
                            "\n nacionalityCode = " + this.nacionalityCode +
                            "\n nacionalityDescr = " + this.nacionalityDescr +
                            "\n**************************************************";

        return datosUser;
    }
}
