/*
 * Holds one premium plan returned by a web service: its plan code, applied tax, currency and the
 * list of products it offers. The JSON constructor looks up every field name in string resources
 * through the Context, so the Context must be non-null and the resource values must match the
 * reply's keys. Each product object is passed to the ProductWsVo JSON constructor. Parsing never
 * throws out of the constructor: failures leave fields null, and bad product entries are skipped.
 */
package es.tordavan.pojos;

import android.content.Context;

import es.tordavan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumPlanWsVo {

    private String planCode;
//	(impuesto aplicado)
    private String taxApplied;
    private String currencyEnum;
//	(listado de productos del plan)
    private List<ProductWsVo> productWsVoList;


    public PremiumPlanWsVo() {
        this.planCode = null;
        this.taxApplied = null;
        this.currencyEnum = null;
        // The no-argument constructor starts with an empty list, but the JSON constructor can
        // leave the list null, so callers of getProductWsVoList must handle both cases.
        this.productWsVoList = new ArrayList<ProductWsVo>();
    }

    public PremiumPlanWsVo(String planCode, String taxApplied, String currencyEnum, List<ProductWsVo> productWsVoList) {
        this.planCode = planCode;
        this.taxApplied = taxApplied;
        this.currencyEnum = currencyEnum;
        // The list is stored by reference, so later changes the caller makes to it show through
        // this object.
        this.productWsVoList = productWsVoList;
    }

    public PremiumPlanWsVo(JSONObject datosJSON, Context context) {
        // An empty object such as {} is handled like null: all four fields, the list included, end
        // up null.
        if (datosJSON != null && datosJSON.length() > 0) {
            try {
                // isNull is true both for a JSON null and for a missing key, so an absent field
                // becomes null instead of throwing.
                this.planCode = (datosJSON.isNull(context.getString(R.string.textWSPremiumPlanWsVoFieldPlanCode)) ? null : datosJSON.getString(context.getString(R.string.textWSPremiumPlanWsVoFieldPlanCode)));
                this.taxApplied = (datosJSON.isNull(context.getString(R.string.textWSPremiumPlanWsVoFieldTaxApplied)) ? null : datosJSON.getString(context.getString(R.string.textWSPremiumPlanWsVoFieldTaxApplied)));
                this.currencyEnum = (datosJSON.isNull(context.getString(R.string.textWSPremiumPlanWsVoFieldCurrency)) ? null : datosJSON.getString(context.getString(R.string.textWSPremiumPlanWsVoFieldCurrency)));
                // The list is cleared here and only rebuilt below when a product array is present,
                // so a missing or null product key yields a null list, not an empty one.
                this.productWsVoList = null;
            } catch (JSONException e) {
                // Error en JSON
                this.planCode = null;
                this.taxApplied = null;
                this.currencyEnum = null;
                this.productWsVoList = null;
            }

            // Products are read in a separate try, so an error while reading the three strings
            // above does not stop the products from being parsed.
            JSONArray productWsVoListJSONArray = null;
            try {
                if (datosJSON.isNull(context.getString(R.string.textWSPremiumPlanWsVoFieldProductWsVoList))) {
                    productWsVoListJSONArray = null;
                } else {
                    productWsVoListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSPremiumPlanWsVoFieldProductWsVoList));
                }
            } catch (JSONException e) {
                // A product key whose value is not an array ends up here; the stack trace is
                // printed and the list stays null.
                e.printStackTrace();
            }
            if (productWsVoListJSONArray != null) {
                this.productWsVoList = new ArrayList<ProductWsVo>();
                // Each element is parsed on its own, so one bad element does not lose the rest: an
                // array of 3 with one non-object element gives a list of size 2.
                for (int i = 0; i < productWsVoListJSONArray.length(); i++) {
                    try {
                        JSONObject productWsVoListJSONObject = productWsVoListJSONArray.getJSONObject(i);
                        if (productWsVoListJSONObject != null) {
                            ProductWsVo productWsVo = new ProductWsVo(productWsVoListJSONObject, context);
                            this.productWsVoList.add(productWsVo);
                        }
                    } catch (JSONException e) {
                        // The element's error is printed and the loop moves to the next index.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            this.planCode = null;
            this.taxApplied = null;
            this.currencyEnum = null;
            this.productWsVoList = null;
        }
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getTaxApplied() {
        return taxApplied;
    }

    public void setTaxApplied(String taxApplied) {
        this.taxApplied = taxApplied;
    }

    public String getCurrencyEnum() {
        return currencyEnum;
    }

    public void setCurrencyEnum(String currencyEnum) {
        this.currencyEnum = currencyEnum;
    }

    public List<ProductWsVo> getProductWsVoList() {
        return productWsVoList;
    }

    public void setProductWsVoList(List<ProductWsVo> productWsVoList) {
        this.productWsVoList = productWsVoList;
    }

    @Override
    public String toString() {
        // Only the list's size is printed, for example "(size=2)", or "null" when the list is
        // null; the products themselves are not shown.
        String datosPremiumPlan = "\n\n****** PremiumPlanWsVo ***************************\n" +
                " planCode = " + planCode +
                "\n taxApplied = " + taxApplied +
                "\n currencyEnum = " + currencyEnum +
                "\n productWsVoList = " + (productWsVoList != null ? "(size=" + productWsVoList.size() + ")" : null) +
                "\n**************************************************";
        return datosPremiumPlan;
    }

}
