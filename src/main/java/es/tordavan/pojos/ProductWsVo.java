/*
 * Holds one product of a premium plan: the number of months, the amount, the amount with tax and
 * the product code, all kept as strings. PremiumPlanWsVo calls the JSON constructor once for each
 * object in its product array, and every key name is taken from string resources through the
 * Context. A null or empty JSON object, or a JSONException on any field, leaves all four fields
 * null.
 */
package es.tordavan.pojos;

import android.content.Context;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductWsVo {

    private String months;
    /**
     * The accessors for amountWithTax are named getAmmountWithTax and setAmmountWithTax, with the
     * same spelling as this field, so callers must use those names.
     */
    private String ammount;
    private String amountWithTax;
    private String productCode;

    public ProductWsVo() {
        this.months = null;
        this.ammount = null;
        this.amountWithTax = null;
        this.productCode = null;
    }

    public ProductWsVo(String months, String ammount, String amountWithTax, String productCode) {
        this.months = months;
        this.ammount = ammount;
        this.amountWithTax = amountWithTax;
        this.productCode = productCode;
    }

    public ProductWsVo(JSONObject datosJSON, Context context) {
        if (datosJSON != null && datosJSON.length() > 0) {
            try {
                // getString returns a number's text, so a months value sent as 12 or as "12" is
                // stored as "12" either way.
                this.months = (datosJSON.isNull(context.getString(R.string.textWSProductWsVoFieldMonths)) ? null : datosJSON.getString(context.getString(R.string.textWSProductWsVoFieldMonths)));
                this.ammount = (datosJSON.isNull(context.getString(R.string.textWSProductWsVoFieldAmount)) ? null : datosJSON.getString(context.getString(R.string.textWSProductWsVoFieldAmount)));
                this.amountWithTax = (datosJSON.isNull(context.getString(R.string.textWSProductWsVoFieldAmountWithTax)) ? null : datosJSON.getString(context.getString(R.string.textWSProductWsVoFieldAmountWithTax)));
                this.productCode = (datosJSON.isNull(context.getString(R.string.textWSProductWsVoFieldProductCode)) ? null : datosJSON.getString(context.getString(R.string.textWSProductWsVoFieldProductCode)));
            } catch (JSONException e) {
                // Error en JSON
                this.months = null;
                // The fields are also reset when the error comes after some of them were read, so
                // the result is all-or-nothing: either all four fields come from the JSON or none
                // do.
                this.ammount = null;
                this.amountWithTax = null;
                this.productCode = null;
            }
        } else {
            this.months = null;
            this.ammount = null;
            this.amountWithTax = null;
            this.productCode = null;
        }
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getAmmount() {
        return ammount;
    }

    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    public String getAmmountWithTax() {
        return amountWithTax;
    }

    public void setAmmountWithTax(String amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public String toString() {
        // All four fields are printed, and any null field appears as "null".
        String datosProduct = "\n\n****** ProductWsVo *************************\n" +
                " months = " + months +
                "\n ammount = " + ammount +
                "\n amountWithTax = " + amountWithTax +
                "\n productCode = " + productCode +
                "\n**************************************************";
        return datosProduct;
    }

}
