/*
 * Holds the session data returned by the login services: the user id, whether an app update is
 * recommended and where to get it, whether the user is confirmed, and for the OAuth2 login a
 * virtual password. The JSON constructor takes each key name from string resources through the
 * Context. isNull is true for a missing key, so a reply without the password key still parses,
 * with pass set to null. A null or empty object, or a JSONException on any field, leaves every
 * field null.
 */
package es.tordavan.pojos;

import android.content.Context;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WS:  loginDevice - loginOAuth2
 * Tipo:   para los campos de OUPUT
 */
public class SessionWsVo {

    /**
     * The two Integer fields hold flags as numbers, not booleans, and may be null when the reply
     * does not include them.
     */
    private Long idUser;
    //	(Se recomienda al usuario que actualice la aplicación)
    private Integer appIsRecomendedToBeUpdated;
    private String urlToUpdatedApp;
    //	(Determina si el usuario ya está confirmado (verified))
    private Integer isConfirmed;
    //	(password virtual del usuario (loginOAuth2))
    private String pass;


    public SessionWsVo() {
        this.idUser = null;
        this.appIsRecomendedToBeUpdated = null;
        this.urlToUpdatedApp = null;
        this.isConfirmed = null;
        this.pass = null;
    }

    /**
     * This constructor always leaves pass null; to set it, use the five-argument constructor or
     * setPass.
     */
    public SessionWsVo(Long idUser, Integer appIsRecomendedToBeUpdated, String urlToUpdatedApp, Integer isConfirmed) {
        this.idUser = idUser;
        this.appIsRecomendedToBeUpdated = appIsRecomendedToBeUpdated;
        this.urlToUpdatedApp = urlToUpdatedApp;
        this.isConfirmed = isConfirmed;
        this.pass = null;
    }

    public SessionWsVo(Long idUser, Integer appIsRecomendedToBeUpdated, String urlToUpdatedApp, Integer isConfirmed, String pass) {
        this.idUser = idUser;
        this.appIsRecomendedToBeUpdated = appIsRecomendedToBeUpdated;
        this.urlToUpdatedApp = urlToUpdatedApp;
        this.isConfirmed = isConfirmed;
        this.pass = pass;
    }

    public SessionWsVo(JSONObject datosJSON, Context context) {
        if (datosJSON != null && datosJSON.length() > 0) {
            try {
                this.idUser = (datosJSON.isNull(context.getString(R.string.textWSLoginDeviceOuputFieldIdUser)) ? null : datosJSON.getLong(context.getString(R.string.textWSLoginDeviceOuputFieldIdUser)));
                // getInt accepts a number or a numeric string; a JSON boolean such as true throws,
                // and the catch then clears every field, including idUser.
                this.appIsRecomendedToBeUpdated = (datosJSON.isNull(context.getString(R.string.textWSLoginDeviceOuputFieldAppIsRecomendeUpdate)) ? null : datosJSON.getInt(context.getString(R.string.textWSLoginDeviceOuputFieldAppIsRecomendeUpdate)));
                this.urlToUpdatedApp = (datosJSON.isNull(context.getString(R.string.textWSLoginDeviceOuputFieldUrlToUpdate)) ? null : datosJSON.getString(context.getString(R.string.textWSLoginDeviceOuputFieldUrlToUpdate)));
                this.isConfirmed = (datosJSON.isNull(context.getString(R.string.textWSLoginDeviceOuputFieldIsConfirmed)) ? null : datosJSON.getInt(context.getString(R.string.textWSLoginDeviceOuputFieldIsConfirmed)));
                // Unlike the other fields, pass is set through setPass, which simply stores the
                // value, so the result is the same as assigning it directly.
                this.setPass((datosJSON.isNull(context.getString(R.string.textWSLoginOAuth2OuputFieldVirtualPass)) ? null : datosJSON.getString(context.getString(R.string.textWSLoginOAuth2OuputFieldVirtualPass))));
            } catch (JSONException e) {
                // Error en JSON
                this.idUser = null;
                this.appIsRecomendedToBeUpdated = null;
                this.urlToUpdatedApp = null;
                this.isConfirmed = null;
                this.pass = null;
            }
        } else {
            // An empty reply such as {} gets the same all-null result as a null one.
            this.idUser = null;
            this.appIsRecomendedToBeUpdated = null;
            this.urlToUpdatedApp = null;
            this.isConfirmed = null;
            this.pass = null;
        }
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public Integer getAppIsRecomendedToBeUpdated() {
        return appIsRecomendedToBeUpdated;
    }

    public void setAppIsRecomendedToBeUpdated(Integer appIsRecomendedToBeUpdated) {
        this.appIsRecomendedToBeUpdated = appIsRecomendedToBeUpdated;
    }

    public String getUrlToUpdatedApp() {
        return urlToUpdatedApp;
    }

    public void setUrlToUpdatedApp(String urlToUpdatedApp) {
        this.urlToUpdatedApp = urlToUpdatedApp;
    }

    public Integer getIsConfirmed() {
        return isConfirmed;
    }

    public void setIsConfirmed(Integer isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    @Override
    public String toString() {
        // Every field is printed, pass included, and any null field appears as "null".
        String datosSession = "\n\n****** SessionWsVo **********************************\n" +
                " idUser = " + idUser +
                "\n appIsRecomendedToBeUpdated = " + appIsRecomendedToBeUpdated +
                "\n urlToUpdatedApp = " + urlToUpdatedApp +
                "\n isConfirmed = " + isConfirmed +
                "\n pass = " + pass +
                "\n**************************************************";
        return datosSession;
    }

}
