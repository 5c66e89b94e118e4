/*
 * Holds an error code and a user-facing message for a web service call, built either from given
 * values or from the service's JSON reply. The JSON constructor reads the code field named by a
 * string resource, then maps the code to a localized message through the private switch. A null,
 * empty or malformed reply gives code -1 with no message. A reply whose code field is missing or
 * null gives -1 with the default message.
 */
package es.tordavan.errors;

import android.content.Context;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ErroresComunicacion {

    /**
     * Set to 0 by the no-argument constructor; -1 marks a reply that had no usable code.
     */
    private int errorCode = 0;
    private String errorMessage = null;

    public ErroresComunicacion(){
        setErrorCode(0);
        errorMessage = null;
    }

    public ErroresComunicacion(int errorCode, String errorMessage){
        setErrorCode(errorCode);
        this.errorMessage = errorMessage;
    }

    public ErroresComunicacion(JSONObject respServJSON, Context contexto){
        try{
            // length() > 0 treats an empty object {} the same way as null.
            if(respServJSON != null && respServJSON.length() > 0) {
                // isNull is true for both a missing key and a JSON null, and either gives -1. A
                // value that is not a number makes getInt throw, which lands in the catch.
                setErrorCode(respServJSON.isNull(contexto.getString(R.string.textWSErrorOuputFieldErrorCode)) ? -1 : respServJSON.getInt(contexto.getString(R.string.textWSErrorOuputFieldErrorCode)));
                // Must run after setErrorCode, since the mapping switches on the stored field.
                setErrorMessage(errorCode, contexto);
            } else {
                setErrorCode(-1);
                this.errorMessage = null;
            }
        } catch (JSONException e) {
            setErrorCode(-1);
            this.errorMessage = null;
        }
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Public overload for setting the text directly; the private overload below derives it from a
     * code.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The switch reads the stored code through getErrorCode rather than the errorCode parameter,
     * so the two agree only when this is called right after setErrorCode. For example, a stored
     * 101 selects textMensajeWSErrorCode101, while 200 has no case and gets the default text.
     */
    private void setErrorMessage(int errorCode, Context contexto) {

        switch (getErrorCode()) {
            case 0:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode0));
                break;
            case 100:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode100));
                break;
            case 101:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode101));
                break;
            case 102:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode102));
                break;
            case 103:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode103));
                break;
            case 201:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode201));
                break;
            case 203:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode203));
                break;
            case 300:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode300));
                break;
            case 301:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode301));
                break;
            case 302:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode302));
                break;
            case 303:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode303));
                break;
            case 400:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode400));
                break;
            case 401:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode401));
                break;
            case 402:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode402));
                break;
            case 403:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode403));
                break;
            case 420:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode420));
                break;
            case 421:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode421));
                break;
            case 422:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode422));
                break;
            case 423:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode423));
                break;
            case 424:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode424));
                break;
            case 450:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode450));
                break;
            case 451:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode451));
                break;
            case 470:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode470));
                break;
            case 501:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode501));
                break;
            case 505:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode505));
                break;
            case 601:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode601));
                break;
            case 602:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode602));
                break;
            case 620:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorCode620));
                break;
            // Catches -1 from a missing code field and any code not listed, such as 104 or 202.
            default:
                setErrorMessage(contexto.getString(R.string.textMensajeWSErrorDefault));
                break;

        }
    }

}
