/*
 * Holds one code record exchanged with a web service: scalar details about its owner and company,
 * an optional promo object, and eight lists (one of addresses, seven of extra-info entries).
 * Instances come from four places: the empty constructor, the all-fields constructor, a JSONObject
 * whose key names are resolved from Android string resources through a Context, or an Android
 * Parcel. getJSONObject turns the record back into JSON with the same resource keys, so its output
 * can be read again by the JSON constructor. writeToParcel and the Parcel constructor share a
 * fixed field order and the same null markers, so both must change together. Nested promo and list
 * entries do their own JSON and Parcel work through CodePromoWsVo, CodeAddressWsVo and
 * CodeExtraInfoWsVo.
 */
package es.tordavan.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.tordavan.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase POJO con la representación de un objeto CodeWsVo
 */
public class CodeWsVo implements Parcelable {
    /**
     * Boxed types let every scalar field hold null for "not provided". The JSON, Parcel and
     * toString code each give null its own encoding.
     */
    private Long idCode;
    private String code;
    private String codeType;
    private Boolean isPublic;
    private String userLogoUrl;
    private String name;
    private String surname;
    private String description;
    private String company;
    private String companyLogoUrl;
    private String companyType;
    private String companyRole;
    /**
     * Null travels through a Parcel as the int -1.
     */
    private Integer score;
    private String qrUrl;
    /**
     * This flag and idUserFavorite below are read from JSON and carried through a Parcel, but
     * getJSONObject writes neither of them.
     */
    private Boolean isInFavorite;
    private Long idUserFavorite;
    private Long idUser;
    /**
     * Premium expiry. JSON carries it as epoch milliseconds, while a Parcel carries it as text.
     */
    private Date dateExpirationPremium;
    /**
     * When the JSON constructor parses successfully and finds no value, this flag, isPremium and
     * isInFavorite become false, not null.
     */
    private Boolean hasPromo;
    private Boolean isPremium;
    /**
     * Nested promo. It stays null when the JSON holds no object under its key.
     */
    private CodePromoWsVo promoWsVo;
    /**
     * Address list, followed by seven extra-info lists. The default constructor makes them all
     * empty, while the JSON constructor leaves a list null when its array is missing or
     * unreadable.
     */
    private List<CodeAddressWsVo> codeAddressWsVoList;
    private List<CodeExtraInfoWsVo> codeExtraInfoWsVoWebList;
    private List<CodeExtraInfoWsVo> codeExtraInfoWsVoEmailList;
    private List<CodeExtraInfoWsVo> codeExtraInfoWsVoPhoneList;
    private List<CodeExtraInfoWsVo> codeExtraInfoWsVoSkypeList;
    private List<CodeExtraInfoWsVo> codeExtraInfoWsVoSocialList;
    private List<CodeExtraInfoWsVo> codeExtraInfoWsVoTordavanList;
    private List<CodeExtraInfoWsVo> codeExtraInfoWsVoOthersList;


    // region constructores

    public CodeWsVo () {
        // Scalars start null and every list starts as an empty ArrayList, so a fresh instance can
        // go straight to getJSONObject or writeToParcel with no null lists.
        idCode = null;
        code = null;
        codeType = null;
        isPublic = null;
        userLogoUrl = null;
        name = null;
        surname = null;
        description = null;
        company = null;
        companyLogoUrl = null;
        companyType = null;
        companyRole= null;
        score = null;
        qrUrl = null;
        isInFavorite = null;
        idUserFavorite = null;
        idUser = null;
        dateExpirationPremium = null;
        hasPromo = null;
        isPremium = null;
        promoWsVo = null;
        codeAddressWsVoList = new ArrayList<CodeAddressWsVo>();
        codeExtraInfoWsVoWebList = new ArrayList<CodeExtraInfoWsVo>();
        codeExtraInfoWsVoEmailList = new ArrayList<CodeExtraInfoWsVo>();
        codeExtraInfoWsVoPhoneList = new ArrayList<CodeExtraInfoWsVo>();
        codeExtraInfoWsVoSkypeList = new ArrayList<CodeExtraInfoWsVo>();
        codeExtraInfoWsVoSocialList = new ArrayList<CodeExtraInfoWsVo>();
        codeExtraInfoWsVoTordavanList = new ArrayList<CodeExtraInfoWsVo>();
        codeExtraInfoWsVoOthersList = new ArrayList<CodeExtraInfoWsVo>();
    }

    /**
     * Stores every argument as given. The lists are kept by reference, so later changes the caller
     * makes to them show up in this object, and null lists are accepted.
     */
    public CodeWsVo(Long idCode, String code, String codeType, Boolean isPublic, String userLogoUrl, String name,
            String surname, String description, String company, String companyLogoUrl, String companyType,
            String companyRole, Integer score, String qrUrl, Boolean isInFavorite, Long idUserFavorite, Long idUser,
            Date dateExpirationPremium, Boolean isPremium, Boolean hasPromo, CodePromoWsVo promoWsVo,
            List<CodeAddressWsVo> codeAddressWsVoList, List<CodeExtraInfoWsVo> codeExtraInfoWsVoWebList,
            List<CodeExtraInfoWsVo> codeExtraInfoWsVoEmailList, List<CodeExtraInfoWsVo> codeExtraInfoWsVoPhoneList,
            List<CodeExtraInfoWsVo> codeExtraInfoWsVoSkypeList, List<CodeExtraInfoWsVo> codeExtraInfoWsVoSocialList,
            List<CodeExtraInfoWsVo> codeExtraInfoWsVoTordavanList, List<CodeExtraInfoWsVo> codeExtraInfoWsVoOthersList) {
        this.idCode = idCode;
        this.code = code;
        this.codeType = codeType;
        this.isPublic = isPublic;
        this.userLogoUrl = userLogoUrl;
        this.name = name;
        this.surname = surname;
        this.description = description;
        this.company = company;
        this.companyLogoUrl = companyLogoUrl;
        this.companyType = companyType;
        this.companyRole = companyRole;
        this.score = score;
        this.qrUrl = qrUrl;
        this.isInFavorite = isInFavorite;
        this.idUserFavorite = idUserFavorite;
        this.idUser = idUser;
        this.dateExpirationPremium = dateExpirationPremium;
        // The parameter list puts isPremium before hasPromo. Assignment here goes by name, so
        // callers must pass the two flags in that parameter order.
        this.hasPromo = hasPromo;
        this.isPremium = isPremium;
        this.promoWsVo = promoWsVo;
        this.codeAddressWsVoList = codeAddressWsVoList;
        this.codeExtraInfoWsVoWebList = codeExtraInfoWsVoWebList;
        this.codeExtraInfoWsVoEmailList = codeExtraInfoWsVoEmailList;
        this.codeExtraInfoWsVoPhoneList = codeExtraInfoWsVoPhoneList;
        this.codeExtraInfoWsVoSkypeList = codeExtraInfoWsVoSkypeList;
        this.codeExtraInfoWsVoSocialList = codeExtraInfoWsVoSocialList;
        this.codeExtraInfoWsVoTordavanList = codeExtraInfoWsVoTordavanList;
        this.codeExtraInfoWsVoOthersList = codeExtraInfoWsVoOthersList;
    }

    /**
     * Constructor a partir de un objeto JSON recibido del servicio web
     * @param datosJSON objeto JSON con los datos del código
     * @param context contexto para obtener los nombres de los campos
     */
    public CodeWsVo (JSONObject datosJSON, Context context) {
        // Raw expiry in epoch milliseconds. It is kept apart so a missing value can stay null
        // before any Date is built.
        Long dateExpiration;

        // A null or key-less object yields an instance with every field null, lists included,
        // unlike the empty lists of the default constructor. The early return also skips all
        // nested-part parsing below.
        if (datosJSON == null || datosJSON.length()<=0) {
            idCode = null;
            code = null;
            codeType = null;
            isPublic = null;
            userLogoUrl = null;
            name = null;
            surname = null;
            description = null;
            company = null;
            companyLogoUrl = null;
            companyType = null;
            companyRole= null;
            score = null;
            qrUrl = null;
            isInFavorite = null;
            idUserFavorite = null;
            idUser = null;
            dateExpirationPremium = null;
            hasPromo = null;
            isPremium = null;
            promoWsVo = null;
            codeAddressWsVoList = null;
            codeExtraInfoWsVoWebList = null;
            codeExtraInfoWsVoEmailList = null;
            codeExtraInfoWsVoPhoneList = null;
            codeExtraInfoWsVoSkypeList = null;
            codeExtraInfoWsVoSocialList = null;
            codeExtraInfoWsVoTordavanList = null;
            codeExtraInfoWsVoOthersList = null;
            return;
        }

        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // gives null here instead of an exception. A present value that cannot be read as the
        // requested type throws JSONException and ends in the catch.
        try {
            // Each key name is looked up from a string resource on every use, so the Context must
            // resolve every R.string referenced here.
            idCode = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldIdCode)) ? null :
                    datosJSON.getLong(context.getString(R.string.textWSCodeWsVoFieldIdCode));
            code = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldCode)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldCode));
            codeType = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldCodeType)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldCodeType));
            isPublic = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldIsPublic)) ? null :
                    datosJSON.getBoolean(context.getString(R.string.textWSCodeWsVoFieldIsPublic));
            userLogoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldUserLogoUrl)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldUserLogoUrl));
            name = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldName)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldName));
            surname = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldSurName)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldSurName));
            description = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldDescription)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldDescription));
            company = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldCompany)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldCompany));
            companyLogoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldCompanyLogoUrl)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldCompanyLogoUrl));
            companyType = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldCompanyType)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldCompanyType));
            companyRole= datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldCompanyRole)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldCompanyRole));
            score = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldScore)) ? null :
                    datosJSON.getInt(context.getString(R.string.textWSCodeWsVoFieldScore));
            qrUrl = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldQrUrl)) ? null :
                    datosJSON.getString(context.getString(R.string.textWSCodeWsVoFieldQrUrl));
            // Unlike most fields, a missing favorite flag becomes false rather than null.
            isInFavorite = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldIsInFavorite)) ? false :
                    datosJSON.getBoolean(context.getString(R.string.textWSCodeWsVoFieldIsInFavorite));
            idUserFavorite = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldIdUserFavorite)) ? null :
                    datosJSON.getLong(context.getString(R.string.textWSCodeWsVoFieldIdUserFavorite));
            idUser = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldIdUser)) ? null :
                    datosJSON.getLong(context.getString(R.string.textWSCodeWsVoFieldIdUser));
            // Example: a stored value of 0 becomes the Date at the start of the epoch. An absent
            // or null value leaves dateExpirationPremium null.
            dateExpiration = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldDateExpirationPremium)) ? null :
                    datosJSON.getLong(context.getString(R.string.textWSCodeWsVoFieldDateExpirationPremium));
            dateExpirationPremium = null;
            if (dateExpiration != null) {
                dateExpirationPremium = new Date(dateExpiration);
            }
            hasPromo = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldHasPromo)) ? false :
                    datosJSON.getBoolean(context.getString(R.string.textWSCodeWsVoFieldHasPromo));
            isPremium = datosJSON.isNull(context.getString(R.string.textWSCodeWsVoFieldIsPremium)) ? false :
                    datosJSON.getBoolean(context.getString(R.string.textWSCodeWsVoFieldIsPremium));
            // Nested parts are reset here and filled by the separate blocks after this try. An
            // array that never appears leaves its list null.
            promoWsVo = null;
            codeAddressWsVoList = null;
            codeExtraInfoWsVoWebList = null;
            codeExtraInfoWsVoEmailList = null;
            codeExtraInfoWsVoPhoneList = null;
            codeExtraInfoWsVoSocialList = null;
            codeExtraInfoWsVoSkypeList = null;
            codeExtraInfoWsVoTordavanList = null;
            codeExtraInfoWsVoOthersList = null;
        } catch (JSONException e) {
            // One unreadable scalar discards every scalar, including the three flags that would
            // otherwise default to false. datosJSON is non-null at this point, so the nested
            // blocks below still run.
            e.printStackTrace();
            idCode = null;
            code = null;
            codeType = null;
            isPublic = null;
            userLogoUrl = null;
            name = null;
            surname = null;
            description = null;
            company = null;
            companyLogoUrl = null;
            companyType = null;
            companyRole= null;
            score = null;
            qrUrl = null;
            isInFavorite = null;
            idUserFavorite = null;
            idUser = null;
            dateExpirationPremium = null;
            hasPromo = null;
            isPremium = null;
            promoWsVo = null;
            codeAddressWsVoList = null;
            codeExtraInfoWsVoWebList = null;
            codeExtraInfoWsVoEmailList = null;
            codeExtraInfoWsVoPhoneList = null;
            codeExtraInfoWsVoSocialList = null;
            codeExtraInfoWsVoSkypeList = null;
            codeExtraInfoWsVoTordavanList = null;
            codeExtraInfoWsVoOthersList = null;
        }

        // Each nested part has its own try, so a bad nested value leaves only that part null and
        // keeps the scalars already parsed. getJSONObject throws for a missing key, a JSON null or
        // a non-object value.
        JSONObject promoWsVoJSON = null;
        try {
            promoWsVoJSON = datosJSON.getJSONObject(context.getString(R.string.textWSCodeWsVoFieldCodePromoWsVo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (promoWsVoJSON != null) {
            promoWsVo = new CodePromoWsVo((JSONObject)promoWsVoJSON, context);
        }

        // The address array is fetched on its own. A missing or non-array value leaves
        // codeAddressWsVoList null, and an empty array yields an empty list.
        JSONArray codeAddressWsVoListJSONArray = null;
        try {
            codeAddressWsVoListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeWsVoFieldCodeAddressWsVoList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeAddressWsVoListJSONArray != null) {
            codeAddressWsVoList = new ArrayList<CodeAddressWsVo>();
            // Elements are parsed one at a time inside the loop's own try. An element that is not
            // an object throws, is skipped, and the rest still load. Example: an array holding
            // object, 5, object yields a list of two.
            for (int i=0;i<codeAddressWsVoListJSONArray.length();i++) {
                try {
                    JSONObject codeAddressWsVoListJSONObject = null;
                    codeAddressWsVoListJSONObject = codeAddressWsVoListJSONArray.getJSONObject(i);
                    if (codeAddressWsVoListJSONObject != null){
                        // Each address entry reads its own fields with the same Context.
                        CodeAddressWsVo codeAddressWsVo = new CodeAddressWsVo((JSONObject)codeAddressWsVoListJSONObject, context);
                        codeAddressWsVoList.add(codeAddressWsVo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        JSONArray codeExtraInfoWsVoWebListJSONArray = null;
        try {
            // The web, email, phone, social, Skype, others and Tordavan lists below follow the same
            // pattern as the address list.
            codeExtraInfoWsVoWebListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoWebList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeExtraInfoWsVoWebListJSONArray != null) {
            // A fresh list replaces the earlier null only when the array exists.
            codeExtraInfoWsVoWebList = new ArrayList<CodeExtraInfoWsVo>();
            for (int i=0;i<codeExtraInfoWsVoWebListJSONArray.length();i++) {
                try {
                    JSONObject codeExtraInfoWsVoWebListJSONObject = null;
                    codeExtraInfoWsVoWebListJSONObject = codeExtraInfoWsVoWebListJSONArray.getJSONObject(i);
                    if (codeExtraInfoWsVoWebListJSONObject != null){
                        CodeExtraInfoWsVo codeExtraInfoWsVo = new CodeExtraInfoWsVo((JSONObject)codeExtraInfoWsVoWebListJSONObject, context);
                        codeExtraInfoWsVoWebList.add(codeExtraInfoWsVo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        JSONArray codeExtraInfoWsVoEmailListJSONArray = null;
        try {
            codeExtraInfoWsVoEmailListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoEmailList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeExtraInfoWsVoEmailListJSONArray != null) {
            // The fresh list is created only once the array has been found. It is then filled
            // element by element.
            codeExtraInfoWsVoEmailList = new ArrayList<CodeExtraInfoWsVo>();
            for (int i=0;i<codeExtraInfoWsVoEmailListJSONArray.length();i++) {
                try {
                    JSONObject codeExtraInfoWsVoEmailListJSONObject = null;
                    codeExtraInfoWsVoEmailListJSONObject = codeExtraInfoWsVoEmailListJSONArray.getJSONObject(i);
                    if (codeExtraInfoWsVoEmailListJSONObject != null){
                        CodeExtraInfoWsVo codeExtraInfoWsVo = new CodeExtraInfoWsVo((JSONObject)codeExtraInfoWsVoEmailListJSONObject, context);
                        codeExtraInfoWsVoEmailList.add(codeExtraInfoWsVo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        JSONArray codeExtraInfoWsVoPhoneListJSONArray = null;
        try {
            codeExtraInfoWsVoPhoneListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeExtraInfoWsVoPhoneListJSONArray != null) {
            // Phone entries are kept in their own list. The only thing that marks them apart is
            // the key the array was read from.
            codeExtraInfoWsVoPhoneList = new ArrayList<CodeExtraInfoWsVo>();
            for (int i=0;i<codeExtraInfoWsVoPhoneListJSONArray.length();i++) {
                try {
                    JSONObject codeExtraInfoWsVoPhoneListJSONObject = null;
                    codeExtraInfoWsVoPhoneListJSONObject = codeExtraInfoWsVoPhoneListJSONArray.getJSONObject(i);
                    if (codeExtraInfoWsVoPhoneListJSONObject != null){
                        CodeExtraInfoWsVo codeExtraInfoWsVo = new CodeExtraInfoWsVo((JSONObject)codeExtraInfoWsVoPhoneListJSONObject, context);
                        codeExtraInfoWsVoPhoneList.add(codeExtraInfoWsVo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // The social list is read from the SocialNetList key, and getJSONObject writes back to
        // that same key, even though the field is named codeExtraInfoWsVoSocialList.
        JSONArray codeExtraInfoWsVoSocialNetListJSONArray = null;
        try {
            codeExtraInfoWsVoSocialNetListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSocialNetList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeExtraInfoWsVoSocialNetListJSONArray != null) {
            codeExtraInfoWsVoSocialList = new ArrayList<CodeExtraInfoWsVo>();
            for (int i=0;i<codeExtraInfoWsVoSocialNetListJSONArray.length();i++) {
                try {
                    JSONObject codeExtraInfoWsVoSocialNetListJSONObject = null;
                    codeExtraInfoWsVoSocialNetListJSONObject = codeExtraInfoWsVoSocialNetListJSONArray.getJSONObject(i);
                    if (codeExtraInfoWsVoSocialNetListJSONObject != null){
                        CodeExtraInfoWsVo codeExtraInfoWsVo = new CodeExtraInfoWsVo((JSONObject)codeExtraInfoWsVoSocialNetListJSONObject, context);
                        codeExtraInfoWsVoSocialList.add(codeExtraInfoWsVo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        JSONArray codeExtraInfoWsVoSkypeListJSONArray = null;
        try {
            codeExtraInfoWsVoSkypeListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSkypeList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeExtraInfoWsVoSkypeListJSONArray != null) {
            codeExtraInfoWsVoSkypeList = new ArrayList<CodeExtraInfoWsVo>();
            for (int i=0;i<codeExtraInfoWsVoSkypeListJSONArray.length();i++) {
                try {
                    JSONObject codeExtraInfoWsVoSkypeListJSONObject = null;
                    codeExtraInfoWsVoSkypeListJSONObject = codeExtraInfoWsVoSkypeListJSONArray.getJSONObject(i);
                    if (codeExtraInfoWsVoSkypeListJSONObject != null){
                        CodeExtraInfoWsVo codeExtraInfoWsVo = new CodeExtraInfoWsVo((JSONObject)codeExtraInfoWsVoSkypeListJSONObject, context);
                        codeExtraInfoWsVoSkypeList.add(codeExtraInfoWsVo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // The nested blocks are independent of one another, so their order here does not matter.
        JSONArray codeExtraInfoWsVoOthersListJSONArray = null;
        try {
            codeExtraInfoWsVoOthersListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoOthersList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeExtraInfoWsVoOthersListJSONArray != null) {
            codeExtraInfoWsVoOthersList = new ArrayList<CodeExtraInfoWsVo>();
            for (int i=0;i<codeExtraInfoWsVoOthersListJSONArray.length();i++) {
                try {
                    JSONObject codeExtraInfoWsVoOthersListJSONObject = null;
                    codeExtraInfoWsVoOthersListJSONObject = codeExtraInfoWsVoOthersListJSONArray.getJSONObject(i);
                    if (codeExtraInfoWsVoOthersListJSONObject != null){
                        CodeExtraInfoWsVo codeExtraInfoWsVo = new CodeExtraInfoWsVo((JSONObject)codeExtraInfoWsVoOthersListJSONObject, context);
                        codeExtraInfoWsVoOthersList.add(codeExtraInfoWsVo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // The last nested block. The constructor ends with any array that was missing still null.
        JSONArray codeExtraInfoWsVoTordavanListJSONArray = null;
        try {
            codeExtraInfoWsVoTordavanListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoTordavanList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeExtraInfoWsVoTordavanListJSONArray != null) {
            codeExtraInfoWsVoTordavanList = new ArrayList<CodeExtraInfoWsVo>();
            for (int i=0;i<codeExtraInfoWsVoTordavanListJSONArray.length();i++) {
                try {
                    JSONObject codeExtraInfoWsVoTordavanListJSONObject = null;
                    codeExtraInfoWsVoTordavanListJSONObject = codeExtraInfoWsVoTordavanListJSONArray.getJSONObject(i);
                    if (codeExtraInfoWsVoTordavanListJSONObject != null){
                        CodeExtraInfoWsVo codeExtraInfoWsVo = new CodeExtraInfoWsVo((JSONObject)codeExtraInfoWsVoTordavanListJSONObject, context);
                        codeExtraInfoWsVoTordavanList.add(codeExtraInfoWsVo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // endregion

    // region getters / setters

    public Long getIdCode() {
        return idCode;
    }

    public void setIdCode(Long idCode) {
        this.idCode = idCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    /**
     * May return null. getJSONObject then writes a default from a boolean resource.
     */
    public Boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public void setCompanyLogoUrl(String companyLogoUrl) {
        this.companyLogoUrl = companyLogoUrl;
    }

    public String getCompanyType() { return companyType; }

    public void setCompanyType(String companyType) { this.companyType = companyType; }

    public String getCompanyRole() { return companyRole; }

    public void setCompanyRole(String companyRole) { this.companyRole = companyRole; }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    /**
     * Null after the default constructor, after an empty or failing JSON parse, or after a Parcel
     * that carried null. A successful JSON parse gives false when the key is missing.
     */
    public Boolean getIsInFavorite() {
        return isInFavorite;
    }

    public void setIsInFavorite(Boolean isInFavorite) {
        this.isInFavorite = isInFavorite;
    }

    public Long getIdUserFavorite() {
        return idUserFavorite;
    }

    public void setIdUserFavorite(Long idUserFavorite) {
        this.idUserFavorite = idUserFavorite;
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    /**
     * Returns dateExpirationPremium. This getter and its setter drop the Premium part of the
     * field's name.
     */
    public Date getDateExpiration() {
        return dateExpirationPremium;
    }

    public void setDateExpiration(Date dateExpiration) {
        this.dateExpirationPremium = dateExpiration;
    }

    public Boolean getHasPromo() {
        return hasPromo;
    }

    public void setHasPromo(Boolean hasPromo) {
        this.hasPromo = hasPromo;
    }

    public Boolean getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(Boolean isPremium) {
        this.isPremium = isPremium;
    }

    /**
     * Null when no promo object was parsed or set.
     */
    public CodePromoWsVo getPromoWsVo() {
        return promoWsVo;
    }

    public void setPromoWsVo (CodePromoWsVo promoWsVo) {
        this.promoWsVo = promoWsVo;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this object and its
     * later JSON and Parcel output.
     */
    public List<CodeAddressWsVo> getCodeAddressWsVoList() {
        return codeAddressWsVoList;
    }

    /**
     * Keeps the given reference without copying it.
     */
    public void setCodeAddressWsVoList(List<CodeAddressWsVo> codeAddressWsVoList) {
        this.codeAddressWsVoList = codeAddressWsVoList;
    }

    public List<CodeExtraInfoWsVo> getCodeExtraInfoWsVoWebList() {
        return codeExtraInfoWsVoWebList;
    }

    public void setCodeExtraInfoWsVoWebList(List<CodeExtraInfoWsVo> codeExtraInfoWsVoWebList) {
        this.codeExtraInfoWsVoWebList = codeExtraInfoWsVoWebList;
    }

    public List<CodeExtraInfoWsVo> getCodeExtraInfoWsVoEmailList() {
        return codeExtraInfoWsVoEmailList;
    }

    public void setCodeExtraInfoWsVoEmailList(List<CodeExtraInfoWsVo> codeExtraInfoWsVoEmailList) {
        this.codeExtraInfoWsVoEmailList = codeExtraInfoWsVoEmailList;
    }

    public List<CodeExtraInfoWsVo> getCodeExtraInfoWsVoPhoneList() {
        return codeExtraInfoWsVoPhoneList;
    }

    public void setCodeExtraInfoWsVoPhoneList(List<CodeExtraInfoWsVo> codeExtraInfoWsVoPhoneList) {
        this.codeExtraInfoWsVoPhoneList = codeExtraInfoWsVoPhoneList;
    }

    public List<CodeExtraInfoWsVo> getCodeExtraInfoWsVoSkypeList() {
        return codeExtraInfoWsVoSkypeList;
    }

    public void setCodeExtraInfoWsVoSkypeList(List<CodeExtraInfoWsVo> codeExtraInfoWsVoSkypeList) {
        this.codeExtraInfoWsVoSkypeList = codeExtraInfoWsVoSkypeList;
    }

    /**
     * Entries whose value is null or empty stay in this list, but getJSONObject leaves them out of
     * its output.
     */
    public List<CodeExtraInfoWsVo> getCodeExtraInfoWsVoSocialList() {
        return codeExtraInfoWsVoSocialList;
    }

    public void setCodeExtraInfoWsVoSocialList(List<CodeExtraInfoWsVo> codeExtraInfoWsVoSocialList) {
        this.codeExtraInfoWsVoSocialList = codeExtraInfoWsVoSocialList;
    }

    public List<CodeExtraInfoWsVo> getCodeExtraInfoWsVoOthersList() {
        return codeExtraInfoWsVoOthersList;
    }

    public void setCodeExtraInfoWsVoOthersList(List<CodeExtraInfoWsVo> codeExtraInfoWsVoOthersList) {
        this.codeExtraInfoWsVoOthersList = codeExtraInfoWsVoOthersList;
    }

    public List<CodeExtraInfoWsVo> getCodeExtraInfoWsVoTordavanList() {
        return codeExtraInfoWsVoTordavanList;
    }

    /**
     * Keeps the given reference. The list is written last in both the JSON and the Parcel output.
     */
    public void setCodeExtraInfoWsVoTordavanList(List<CodeExtraInfoWsVo> codeExtraInfoWsVoTordavanList) {
        this.codeExtraInfoWsVoTordavanList = codeExtraInfoWsVoTordavanList;
    }

    // endregion

    // region other methods

    @Override
    public String toString () {
        // Nested parts appear only as the promo id or a list size, for example "(size=3)". A null
        // part prints as "null". The text begins with two line breaks so it stands apart in a log.
        String datosCode = "\n\n****** CodeWsVo **********************************"
                + "\n idCode = " + idCode
                + "\n code = " + code
                + "\n codeType = " + codeType
                + "\n isPublic = " + isPublic
                + "\n userLogoUrl = " + userLogoUrl
                + "\n name = " + name
                + "\n surname = " + surname
                + "\n description = " + description
                + "\n company = " + company
                + "\n companyLogoUrl = " + companyLogoUrl
                + "\n companyType = " + companyType
                + "\n companyRole = " + companyRole
                + "\n score = " + score
                + "\n qrUrl = " + qrUrl
                + "\n isInFavorite = " + isInFavorite
                + "\n idUserFavorite = " + idUserFavorite
                + "\n idUser = " + idUser
                + "\n dateExpiration = " + dateExpirationPremium
                + "\n hasPromo = " + hasPromo
                + "\n isPremium = " + isPremium
                + "\n promoWsVo = " + (promoWsVo != null ? "(id=" + promoWsVo.getIdPromo() + ")" : null)
                + "\n codeAddressWsVoList = " + (codeAddressWsVoList != null ? "(size=" + codeAddressWsVoList.size() + ")" : null)
                + "\n codeExtrainfoWsVoWebList = " + (codeExtraInfoWsVoWebList != null ? "(size=" + codeExtraInfoWsVoWebList.size() + ")" : null)
                + "\n codeExtrainfoWsVoEmailList = " + (codeExtraInfoWsVoEmailList != null ? "(size=" + codeExtraInfoWsVoEmailList.size() + ")" : null)
                + "\n codeExtrainfoWsVoPhoneList = " + (codeExtraInfoWsVoPhoneList != null ? "(size=" + codeExtraInfoWsVoPhoneList.size() + ")" : null)
                + "\n codeExtrainfoWsVoSkypeList = " + (codeExtraInfoWsVoSkypeList != null ? "(size=" + codeExtraInfoWsVoSkypeList.size() + ")" : null)
                + "\n codeExtrainfoWsVoSocialList = " + (codeExtraInfoWsVoSocialList != null ? "(size=" + codeExtraInfoWsVoSocialList.size() + ")" : null)
                + "\n codeExtrainfoWsVoTordavanList = " + (codeExtraInfoWsVoTordavanList != null ? "(size=" + codeExtraInfoWsVoTordavanList.size() + ")" : null)
                + "\n codeExtrainfoWsVoOthersList = " + (codeExtraInfoWsVoOthersList != null ? "(size=" + codeExtraInfoWsVoOthersList.size() + ")" : null)
                + "\n**************************************************";
        // The string is built in a single expression. Nothing in it changes the object.
        return datosCode;
    }

    /**
     * Genera un objeto JSON con la composición de este CodeWsVo
     * @param context contexto para obtener los nombres de los campos
     * @return el objeto JSON, o null si falla su construcción
     */
    public JSONObject getJSONObject (Context context) {
        // Uses the same resource keys as the JSON constructor, so this output can be parsed by it
        // again.
        JSONObject jsonCodeWsVo = new JSONObject();
        try {
            // Null fields are written as JSONObject.NULL so the key stays present with a JSON
            // null. Putting a Java null would remove the key instead.
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldIdCode),   idCode != null ? idCode : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCode),   code != null ? code : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeType),   codeType != null ? codeType : JSONObject.NULL);
            // isPublic alone falls back to a boolean resource default instead of a JSON null.
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldIsPublic),   isPublic != null ? isPublic : context.getResources().getBoolean(R.bool.textWSCodeWsVoValueIsPublicDefault));
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldUserLogoUrl),   userLogoUrl != null ? userLogoUrl : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldName),   name != null ? name : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldSurName),   surname != null ? surname : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldDescription),   description != null ? description : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCompany),   company != null ? company : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCompanyLogoUrl),   companyLogoUrl != null ? companyLogoUrl : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCompanyType),   companyType != null ? companyType : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCompanyRole),   companyRole != null ? companyRole : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldScore),   score != null ? score : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldQrUrl),   qrUrl != null ? qrUrl : JSONObject.NULL);
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldIdUser),   (idUser != null ? idUser : JSONObject.NULL));
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldHasPromo),   (hasPromo != null ? hasPromo : JSONObject.NULL));
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldIsPremium),   (isPremium != null ? isPremium : JSONObject.NULL));
            // Written as epoch milliseconds, the same form the JSON constructor reads with
            // getLong. Example: a Date built from 1000 is written as 1000.
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldDateExpirationPremium),   (dateExpirationPremium != null ? dateExpirationPremium.getTime() : JSONObject.NULL));
            // The promo is nested as its own object, built with the same Context.
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodePromoWsVo), promoWsVo != null ? promoWsVo.getJSONObject(context) : JSONObject.NULL);

            // Each for-each below needs a non-null list. One JSONArray variable is reused, and a
            // new array is made before each list.
            JSONArray jsonArrayExtraInfoWsVo = new JSONArray();
            for (CodeAddressWsVo codeAddress : codeAddressWsVoList) {
                jsonArrayExtraInfoWsVo.put(codeAddress.getJSONObject(context));
            }
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeAddressWsVoList), jsonArrayExtraInfoWsVo);

            // Keys in a JSON object are unordered, so writing the lists in this order does not
            // affect how the JSON constructor reads them.
            jsonArrayExtraInfoWsVo = new JSONArray();
            for (CodeExtraInfoWsVo codeExtraInfo : codeExtraInfoWsVoPhoneList) {
                jsonArrayExtraInfoWsVo.put(codeExtraInfo.getJSONObject(context));
            }
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList), jsonArrayExtraInfoWsVo);

            jsonArrayExtraInfoWsVo = new JSONArray();
            for (CodeExtraInfoWsVo codeExtraInfo : codeExtraInfoWsVoEmailList) {
                jsonArrayExtraInfoWsVo.put(codeExtraInfo.getJSONObject(context));
            }
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoEmailList), jsonArrayExtraInfoWsVo);

            jsonArrayExtraInfoWsVo = new JSONArray();
            for (CodeExtraInfoWsVo codeExtraInfo : codeExtraInfoWsVoSkypeList) {
                jsonArrayExtraInfoWsVo.put(codeExtraInfo.getJSONObject(context));
            }
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSkypeList), jsonArrayExtraInfoWsVo);

            jsonArrayExtraInfoWsVo = new JSONArray();
            for (CodeExtraInfoWsVo codeExtraInfo : codeExtraInfoWsVoSocialList) {
                // Social entries whose value is null or the empty string are skipped. Example:
                // values "a", "" and null yield an array with one entry.
                if (codeExtraInfo.getValue() == null || codeExtraInfo.getValue().equals("")) continue;
                jsonArrayExtraInfoWsVo.put(codeExtraInfo.getJSONObject(context));
            }
            // Written under the SocialNetList key, matching the key the JSON constructor reads.
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoSocialNetList), jsonArrayExtraInfoWsVo);

            jsonArrayExtraInfoWsVo = new JSONArray();
            for (CodeExtraInfoWsVo codeExtraInfo : codeExtraInfoWsVoWebList) {
                jsonArrayExtraInfoWsVo.put(codeExtraInfo.getJSONObject(context));
            }
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoWebList), jsonArrayExtraInfoWsVo);

            jsonArrayExtraInfoWsVo = new JSONArray();
            for (CodeExtraInfoWsVo codeExtraInfo : codeExtraInfoWsVoOthersList) {
                jsonArrayExtraInfoWsVo.put(codeExtraInfo.getJSONObject(context));
            }
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoOthersList), jsonArrayExtraInfoWsVo);

            jsonArrayExtraInfoWsVo = new JSONArray();
            for (CodeExtraInfoWsVo codeExtraInfo : codeExtraInfoWsVoTordavanList) {
                jsonArrayExtraInfoWsVo.put(codeExtraInfo.getJSONObject(context));
            }
            jsonCodeWsVo.put(context.getString(R.string.textWSCodeWsVoFieldCodeExtraInfoWsVoTordavanList), jsonArrayExtraInfoWsVo);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException thrown in the block discards the partly built object, so callers
            // must be ready for null rather than partial JSON.
            jsonCodeWsVo = null;
        }

        // The result is either the complete object or null.
        return jsonCodeWsVo;
    }
    // endregion

    // region Parcelable

    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<CodeWsVo> CREATOR = new Creator<CodeWsVo>() {
        // Rebuilds an instance through the protected Parcel constructor, which reads fields in the
        // order writeToParcel writes them.
        @Override
        public CodeWsVo createFromParcel(Parcel in) {
            return new CodeWsVo(in);
        }

        // Array factory required by the Creator contract. Every slot starts null.
        @Override
        public CodeWsVo[] newArray(int size) {
            return new CodeWsVo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to either method
     * must be mirrored in the other, or every later field is misread.
     */
    protected CodeWsVo (Parcel in) {
        idCode = in.readLong();
        // -1 is the null marker written by writeToParcel, so an idCode of -1 also comes back as
        // null. Example: null is written as -1 and read back as null, while 42 is written and read
        // as 42.
        idCode = idCode == -1 ? null : idCode;
        code = in.readString();
        codeType = in.readString();
        // los Boolean se escriben como byte: 0 = false, 1 = true, 2 = null
        Byte b = in.readByte ();
        // Any byte other than 0 or 2 also reads as true.
        isPublic = b == 2 ? null : (b == 0 ? false : true);
        userLogoUrl = in.readString();
        name = in.readString();
        surname = in.readString();
        description = in.readString();
        company = in.readString();
        companyLogoUrl = in.readString();
        companyType = in.readString();
        companyRole = in.readString();
        // Same -1 null marker as the Long fields. Example: a null score is written as -1 and read
        // back as null.
        score = in.readInt();
        score = score == -1 ? null : score;
        qrUrl = in.readString();
        b = in.readByte ();
        isInFavorite = b == 2 ? null : (b == 0 ? false : true);
        // The favorite owner id and idUser use the same -1 null marker.
        idUserFavorite = in.readLong();
        idUserFavorite = idUserFavorite == -1 ? null : idUserFavorite;
        idUser = in.readLong();
        idUser = idUser == -1 ? null : idUser;
        b = in.readByte ();
        hasPromo = b == 2 ? null : (b == 0 ? false : true);
        b = in.readByte ();
        isPremium = b == 2 ? null : (b == 0 ? false : true);
        // The expiry travels as the text from Date.toGMTString and is parsed back by the
        // Date(String) constructor. That text has whole seconds only, so milliseconds do not
        // survive the trip, and null text means no date.
        String dateExpirationString = in.readString();
        dateExpirationPremium = dateExpirationString != null ? new Date(dateExpirationString) : null;
        // A null promo round-trips: writeParcelable writes a null marker and readParcelable then
        // returns null.
        promoWsVo = in.readParcelable(CodePromoWsVo.class.getClassLoader());
        codeAddressWsVoList = new ArrayList<CodeAddressWsVo>();
        // Each list is created empty and then filled by readTypedList. A list that was null when
        // written comes back empty here, never null.
        in.readTypedList(codeAddressWsVoList, CodeAddressWsVo.CREATOR);
        codeExtraInfoWsVoWebList = new ArrayList<CodeExtraInfoWsVo>();
        in.readTypedList(codeExtraInfoWsVoWebList, CodeExtraInfoWsVo.CREATOR);
        codeExtraInfoWsVoEmailList = new ArrayList<CodeExtraInfoWsVo>();
        in.readTypedList(codeExtraInfoWsVoEmailList, CodeExtraInfoWsVo.CREATOR);
        codeExtraInfoWsVoPhoneList = new ArrayList<CodeExtraInfoWsVo>();
        in.readTypedList(codeExtraInfoWsVoPhoneList, CodeExtraInfoWsVo.CREATOR);
        codeExtraInfoWsVoSkypeList = new ArrayList<CodeExtraInfoWsVo>();
        in.readTypedList(codeExtraInfoWsVoSkypeList, CodeExtraInfoWsVo.CREATOR);
        codeExtraInfoWsVoSocialList = new ArrayList<CodeExtraInfoWsVo>();
        in.readTypedList(codeExtraInfoWsVoSocialList, CodeExtraInfoWsVo.CREATOR);
        codeExtraInfoWsVoTordavanList = new ArrayList<CodeExtraInfoWsVo>();
        in.readTypedList(codeExtraInfoWsVoTordavanList, CodeExtraInfoWsVo.CREATOR);
        codeExtraInfoWsVoOthersList = new ArrayList<CodeExtraInfoWsVo>();
        in.readTypedList(codeExtraInfoWsVoOthersList, CodeExtraInfoWsVo.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Long fields are written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeLong(idCode != null ? idCode : -1);
        dest.writeString(code);
        dest.writeString(codeType);
        // A Boolean becomes one byte so null has its own value. Example: true is written as 1,
        // false as 0 and null as 2.
        dest.writeByte((byte) (isPublic != null ? (isPublic ? 1 : 0) : 2));
        dest.writeString(userLogoUrl);
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(description);
        dest.writeString(company);
        dest.writeString(companyLogoUrl);
        dest.writeString(companyType);
        dest.writeString(companyRole);
        // A null score is written as -1, matching the check in the Parcel constructor.
        dest.writeInt(score != null ? score : -1);
        dest.writeString(qrUrl);
        dest.writeByte((byte) (isInFavorite != null ? (isInFavorite ? 1 : 0) : 2));
        dest.writeLong(idUserFavorite != null ? idUserFavorite : -1);
        dest.writeLong(idUser != null ? idUser : -1);
        dest.writeByte((byte) (hasPromo != null ? (hasPromo ? 1 : 0) : 2));
        dest.writeByte((byte) (isPremium != null ? (isPremium ? 1 : 0) : 2));
        // The date is written as text, with null written for no date. The Parcel constructor
        // parses it back.
        dest.writeString (dateExpirationPremium != null ? dateExpirationPremium.toGMTString () : null);
        // The promo delegates its own writing and receives the same flags. A null promo is
        // allowed.
        dest.writeParcelable(promoWsVo, flags);
        // The list order here must match the readTypedList calls: address, web, email, phone,
        // Skype, social, Tordavan, others.
        dest.writeTypedList(codeAddressWsVoList);
        dest.writeTypedList(codeExtraInfoWsVoWebList);
        dest.writeTypedList(codeExtraInfoWsVoEmailList);
        dest.writeTypedList(codeExtraInfoWsVoPhoneList);
        dest.writeTypedList(codeExtraInfoWsVoSkypeList);
        dest.writeTypedList(codeExtraInfoWsVoSocialList);
        dest.writeTypedList(codeExtraInfoWsVoTordavanList);
        dest.writeTypedList(codeExtraInfoWsVoOthersList);
    }

    // endregion
}
