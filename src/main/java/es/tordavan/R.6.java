package es.tordavan;

public final class R {

    public static final class string {
        public static final int textTarjeteroTitulo          = 2131362274;
        public static final int textTarjeteroNoLogin         = 2131362275;
        public static final int textTarjeteroNoLoginBotonRegistrarme = 2131362276;
        public static final int textTarjeteroPestanaPersonales       = 2131362277;
        public static final int textTarjeteroPestanaProfesionales     = 2131362278;
        public static final int textTarjeteroPestanaEmpresas          = 2131362279;
        public static final int textTarjeteroPestanaTodas             = 2131362280;
        public static final int textTarjeteroDialogoRecuperarListadoTitulo   = 2131362284;
        public static final int textTarjeteroDialogoRecuperarListadoMensaje  = 2131362285;
        public static final int textTarjeteroDialogoRecuperarListadoBoton    = 2131362286;
        public static final int textTarjeteroDialogoErrorProducidoWSTitulo            = 2131362290;
        public static final int textTarjeteroDialogoErrorProducidoWSGeneralMensaje     = 2131362291;
        public static final int textTarjeteroDialogoErrorProducidoWSParametrosIlegalesMensaje = 2131362292;

        public static final int textTerminosTordavanTitulo    = 2131362745;

        public static final int textTarjeteroExtrasIntentNameCodeTordavan = 2131362907;
        public static final int textTarjeteroExtrasIntentNameIdCode         = 2131362911;

        public static final int textTarjeteroRespuestaRecuperarFavoritosCorrecta = 2131362908;
        public static final int textTarjeteroRespuestaErrorComunicacion           = 2131362909;
        public static final int textTarjeteroRespuestaErrorProducidoEnWS           = 2131362910;
        public static final int textTarjeteroExtrasIntentNameIsInFavorite = 2131362912;
        public static final int textTarjeteroExtrasIntentNameIdUserFavorite = 2131362913;
        public static final int textTarjeteroExtrasIntentNameIdUserBookMark = 2131362914;
        public static final int textTarjeteroExtrasIntentNameMostrarIsFavorito = 2131362915;
        public static final int textTarjeteroExtrasIntentNameDeFavoritos = 2131362916;

        //Constantes acceso Web Services
        public static final int textWSCreateAccountUrl                = 2131363007;
        public static final int textWSCreateAccountOutputFieldErrorCode     = 2131363009;
        public static final int textWSCreateAccountOutputFieldErrorMessage  = 2131363010;

        public static final int textWSLoadAccountUrl                       = 2131363011;
        public static final int textWSLoadAccountInputFieldIdUser          = 2131363012;
        public static final int textWSLoadAccountOutputFieldErrorCode      = 2131363013;
        public static final int textWSLoadAccountOutputFieldErrorMessage   = 2131363014;
        public static final int textWSLoadAccountOutputFieldUserAccountWsVo = 2131363015;

        public static final int textWSChangePasswordUrl                       = 2131363021;
        public static final int textWSChangePasswordInputFieldIdUser          = 2131363022;
        public static final int textWSChangePasswordInputFieldOldPassword     = 2131363023;
        public static final int textWSChangePasswordInputFieldNewPassword     = 2131363024;
        public static final int textWSChangePasswordOutputFieldErrorCode      = 2131363025;
        public static final int textWSChangePasswordOutputFieldErrorMessage   = 2131363026;

        public static final int textWSAccountCreationWsVoFieldName             = 2131363027;
        public static final int textWSAccountCreationWsVoFieldSurname          = 2131363028;
        public static final int textWSAccountCreationWsVoFieldEmail            = 2131363029;
        public static final int textWSAccountCreationWsVoFieldPassword         = 2131363030;
        public static final int textWSAccountCreationWsVoFieldCompany          = 2131363031;
        public static final int textWSAccountCreationWsVoFieldLanguageCode     = 2131363032;
        public static final int textWSAccountCreationWsVoValueLanguageCodeES   = 2131363033;
        public static final int textWSAccountCreationWsVoValueLanguageCodeEN   = 2131363034;
        public static final int textWSAccountCreationWsVoValueLanguageCodeDE   = 2131363035;
        public static final int textWSAccountCreationWsVoValueLanguageCodeIT   = 2131363036;

        public static final int textWSCreateTordavanUrl                                 = 2131363163;
        public static final int textWSCreateTordavanInputFieldCodeWsVo            = 2131363164;
        public static final int textWSCreateTordavanOutputFieldErrorCode          = 2131363165;
        public static final int textWSCreateTordavanOutputFieldErrorMessage       = 2131363166;
        public static final int textWSCreateTordavanOutputFieldCodeWsVo     = 2131363167;

        public static final int textWSCreateTordavanWithImgUrl                       = 2131363168;
        public static final int textWSCreateTordavanWithImgInputFieldCodeWsVo       = 2131363169;
        public static final int textWSCreateTordavanWithImgInputFieldPrimaryImg     = 2131363171;
        public static final int textWSCreateTordavanWithImgInputContentTypePrimaryImg= 2131363172;
        public static final int textWSCreateTordavanWithImgInputFieldSecondaryImg   = 2131363173;
        public static final int textWSCreateTordavanWithImgInputContentTypeSecondaryImg   = 2131363174;
        public static final int textWSCreateTordavanWithImgInputContentTypeCodeWsVo  = 2131363170;
        public static final int textWSCreateTordavanWithImgOutputFieldErrorCode     = 2131363175;
        public static final int textWSCreateTordavanWithImgOutputFieldErrorMessage  = 2131363176;
        public static final int textWSCreateTordavanWithImgOutputFieldCodeWsVo = 2131363177;

        public static final int textWSCodeWsVoFieldIdCode = 2131363193;
        public static final int textWSCodeWsVoFieldCode = 2131363194;
        public static final int textWSCodeWsVoFieldCodeType = 2131363195;
        public static final int textWSCodeWsVoFieldIsPublic = 2131363196;
        public static final int textWSCodeWsVoFieldUserLogoUrl = 2131363197;
        public static final int textWSCodeWsVoFieldName = 2131363198;
        public static final int textWSCodeWsVoFieldSurName = 2131363199;
        public static final int textWSCodeWsVoFieldDescription = 2131363200;
        public static final int textWSCodeWsVoFieldCompany = 2131363201;
        public static final int textWSCodeWsVoFieldCompanyLogoUrl = 2131363202;
        public static final int textWSCodeWsVoFieldCompanyType = 2131363203;
        public static final int textWSCodeWsVoFieldCompanyRole = 2131363204;
        public static final int textWSCodeWsVoFieldScore = 2131363205;
        public static final int textWSCodeWsVoFieldQrUrl = 2131363206;
        public static final int textWSCodeWsVoFieldIsInFavorite = 2131363207;
        public static final int textWSCodeWsVoFieldIdUserFavorite = 2131363208;
        public static final int textWSCodeWsVoFieldIdUser = 2131363209;
        public static final int textWSCodeWsVoFieldDateExpirationPremium = 2131363210;
        public static final int textWSCodeWsVoFieldIsPremium = 2131363211;
        public static final int textWSCodeWsVoFieldHasPromo = 2131363212;
        public static final int textWSCodeWsVoFieldCodePromoWsVo = 2131363213;
        public static final int textWSCodeWsVoFieldCodeAddressWsVoList = 2131363214;
        public static final int textWSCodeWsVoFieldCodeExtraInfoWsVoWebList = 2131363215;
        public static final int textWSCodeWsVoFieldCodeExtraInfoWsVoEmailList = 2131363216;
        public static final int textWSCodeWsVoFieldCodeExtraInfoWsVoPhoneList = 2131363217;
        public static final int textWSCodeWsVoFieldCodeExtraInfoWsVoSocialNetList = 2131363218;
        public static final int textWSCodeWsVoFieldCodeExtraInfoWsVoSkypeList = 2131363219;
        public static final int textWSCodeWsVoFieldCodeExtraInfoWsVoOthersList = 2131363220;
        public static final int textWSCodeWsVoFieldCodeExtraInfoWsVoTordavanList = 2131363221;
        public static final int textWSCodeWsVoValueCodeTypeAddressBook = 2131363222;
        public static final int textWSCodeWsVoValueCodeTypeVCardProfesional = 2131363223;
        public static final int textWSCodeWsVoValueCodeTypeVCardCompany = 2131363224;
        public static final int textWSCodeWsVoValueCodeTypeNull = 2131363225;

        public static final int textWSCodeExtraInfoWsVoFieldIdCodeExtraInfo = 2131363226;
        public static final int textWSCodeExtraInfoWsVoFieldCategoryWsEnum = 2131363227;
        public static final int textWSCodeExtraInfoWsVoFieldValue = 2131363228;
        public static final int textWSCodeExtraInfoWsVoFieldLogoUrl = 2131363229;
        public static final int textWSCodeExtraInfoWsVoFieldDescription = 2131363230;
        public static final int textWSCodeExtraInfoWsVoFieldIdCode = 2131363231;
        public static final int textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone = 2131363232;
        public static final int textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail = 2131363233;
        public static final int textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype = 2131363234;
        public static final int textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet = 2131363235;
        public static final int textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb = 2131363236;
        public static final int textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers = 2131363237;
        public static final int textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan = 2131363238;
        public static final int textWSCodeExtraInfoWsVoValueDescriptionFacebook = 2131363239;
        public static final int textWSCodeExtraInfoWsVoValueDescriptionLinkedIn = 2131363240;
        public static final int textWSCodeExtraInfoWsVoValueDescriptionGooglePlus = 2131363241;
        public static final int textWSCodeExtraInfoWsVoValueDescriptionTwitter = 2131363242;
        public static final int textWSCodeExtraInfoWsVoValueDescriptionTuenti = 2131363243;
        public static final int textWSCodeExtraInfoWsVoValueDescriptionFoursquare = 2131363244;

        public static final int textWSCodeAddressWsVoValueCategory = 2131363245;
        public static final int textWSCodeAddressWsVoFieldIdCodeAddress = 2131363246;
        public static final int textWSCodeAddressWsVoFieldDescription = 2131363247;
        public static final int textWSCodeAddressWsVoFieldCountryCode = 2131363248;
        public static final int textWSCodeAddressWsVoFieldCountryDesc = 2131363249;
        public static final int textWSCodeAddressWsVoFieldRegionCode = 2131363250;
        public static final int textWSCodeAddressWsVoFieldRegionDesc = 2131363251;
        public static final int textWSCodeAddressWsVoFieldProvinceCode = 2131363252;
        public static final int textWSCodeAddressWsVoFieldProvinceDesc = 2131363253;
        public static final int textWSCodeAddressWsVoFieldCityCode = 2131363254;
        public static final int textWSCodeAddressWsVoFieldCityDesc = 2131363255;
        public static final int textWSCodeAddressWsVoFieldViaTypeCode = 2131363256;
        public static final int textWSCodeAddressWsVoFieldViaTypeDesc = 2131363257;
        public static final int textWSCodeAddressWsVoFieldViaName = 2131363258;
        public static final int textWSCodeAddressWsVoFieldViaNumber = 2131363259;
        public static final int textWSCodeAddressWsVoFieldPostalCode = 2131363260;
        public static final int textWSCodeAddressWsVoFieldBuilding = 2131363261;
        public static final int textWSCodeAddressWsVoFieldPortal = 2131363262;
        public static final int textWSCodeAddressWsVoFieldFloor = 2131363263;
        public static final int textWSCodeAddressWsVoFieldDoor = 2131363264;
        public static final int textWSCodeAddressWsVoFieldIdCode = 2131363265;

        public static final int textWSCodeSearchWsVoFieldIdCode = 2131363266;
        public static final int textWSCodeSearchWsVoFieldCode = 2131363267;
        public static final int textWSCodeSearchWsVoFieldCodeType = 2131363268;
        public static final int textWSCodeSearchWsVoFieldUserLogoUrl = 2131363269;
        public static final int textWSCodeSearchWsVoFieldName = 2131363270;
        public static final int textWSCodeSearchWsVoFieldSurName = 2131363271;
        public static final int textWSCodeSearchWsVoFieldDescription = 2131363272;
        public static final int textWSCodeSearchWsVoFieldCompany = 2131363273;
        public static final int textWSCodeSearchWsVoFieldCompanyLogoUrl = 2131363274;
        public static final int textWSCodeSearchWsVoFieldCompanyType = 2131363275;
        public static final int textWSCodeSearchWsVoFieldCompanyRole = 2131363276;
        public static final int textWSCodeSearchWsVoFieldIsInFavorite = 2131363277;
        public static final int textWSCodeSearchWsVoFieldIdUserFavorite = 2131363278;
        public static final int textWSCodeSearchWsVoFieldCoordinateWsVoList = 2131363279;
        public static final int textWSCodeSearchWsVoFieldHasPromo = 2131363280;
        public static final int textWSCodeSearchWsVoFieldIsPremium = 2131363281;
        public static final int textWSCodeSearchWsVoValueCodeTypeAddressBook = 2131363282;
        public static final int textWSCodeSearchWsVoValueCodeTypeVCardProfesional = 2131363283;
        public static final int textWSCodeSearchWsVoValueCodeTypeVCardCompany = 2131363284;
        public static final int textWSCodeSearchWsVoValueCodeTypeNull = 2131363285;

        public static final int textWSCoordinateWsVoFieldLongitude = 2131363286;
        public static final int textWSCoordinateWsVoFieldLatitude = 2131363287;

        public static final int textWSAddTordavanToUserBookmarkUrl = 2131363312;
        public static final int textWSAddTordavanToUserBookmarkInputFieldUserFavoriteWsVo = 2131363313;

        public static final int textWSAddTordavanToUserBookmarkOutputFieldUserFavoriteWsRespVo = 2131363314;
        public static final int textWSAddTordavanToUserBookmarkOutputFieldErrorCode = 2131363315;
        public static final int textWSAddTordavanToUserBookmarkOutputFieldErrorMessage = 2131363316;
        public static final int textWSAddTordavanToUserBookmarkOutputFieldUserFavoriteWsVo = 2131363317;

        public static final int textWSDeleteUserFavoriteByIdUserBookmarkUrl = 2131363306;
        public static final int textWSDeleteUserFavoriteByIdUserBookmarkInputFieldIdUserBookmark = 2131363308;
        public static final int textWSDeleteUserFavoriteByIdUserBookmarkInputFieldIdUser = 2131363307;

        public static final int textWSDeleteUserFavoriteByIdUserBookmarkOutputFieldResponseWsVo = 2131363309;
        public static final int textWSDeleteUserFavoriteByIdUserBookmarkOutputFieldErrorCode = 2131363310;
        public static final int textWSDeleteUserFavoriteByIdUserBookmarkOutputFieldErrorMessage = 2131363311;

        public static final int textWSDeleteUserFavoriteUrl = 2131363300;
        public static final int textWSDeleteUserFavoriteInputFieldIdUserFavorite = 2131363302;
        public static final int textWSDeleteUserFavoriteInputFieldIdUser = 2131363301;
        public static final int textWSDeleteUserFavoriteOutputFieldResponseWsVo = 2131363303;
        public static final int textWSDeleteUserFavoriteOutputFieldErrorCode = 2131363304;
        public static final int textWSDeleteUserFavoriteOutputFieldErrorMessage = 2131363305;

        public static final int textWSAddUserBookMarkUrl = 2131363401;
        public static final int textWSAddUserBookMarkInputFieldUserBookMarkWsVo = 2131363402;
        public static final int textWSAddUserBookMarkOutputFieldResponseWsVo = 2131363403;
        public static final int textWSAddUserBookMarkOutputFieldErrorCode = 2131363404;
        public static final int textWSAddUserBookMarkOutputFieldErrorMessage = 2131363405;
        public static final int textWSAddUserBookMarkOutputFieldUserBookMarkWsVo = 2131363406;

        public static final int textWSDeleteUserBookMarkUrl = 2131363388;
        public static final int textWSDeleteUserBookMarkInputFieldIdUserBookmark = 2131363390;
        public static final int textWSDeleteUserBookMarkInputFieldIdUser = 2131363389;
        public static final int textWSDeleteUserBookMarkOutputFieldResponseWsVo = 2131363391;
        public static final int textWSDeleteUserBookMarkOutputFieldErrorCode = 2131363392;
        public static final int textWSDeleteUserBookMarkOutputFieldErrorMessage = 2131363393;

        public static final int textWSDisablePromoUrl = 2131363474;
        public static final int textWSDisablePromoInputFieldIdCode = 2131363475;
        public static final int textWSDisablePromoInputFieldIdUser = 2131363476;
        public static final int textWSDisablePromoOutputFieldResponseWsVo = 2131363477;
        public static final int textWSDisablePromoOutputFieldErrorCode = 2131363478;
        public static final int textWSDisablePromoOutputFieldErrorMessage = 2131363479;

        public static final int textWSCodePromoWsVoFieldIdCodePromo = 2131363480;
        public static final int textWSCodePromoWsVoFieldTitle = 2131363481;
        public static final int textWSCodePromoWsVoFieldDescription = 2131363482;
        public static final int textWSCodePromoWsVoFieldIdCode = 2131363483;
        public static final int textWSCodePromoWsVoFieldLogoUrl = 2131363484;
        public static final int textWSCodePromoWsVoFieldStatusPromo = 2131363485;
        public static final int textWSCodePromoWsVoValueStatusPromoEnable = 2131363486;
        public static final int textWSCodePromoWsVoValueStatusPromoDisable = 2131363487;
        public static final int textWSCodePromoWsVoValueStatusPromoExpire = 2131363488;

        public static final int textWSGetPremiumPlans = 2131363493;
        public static final int textWSGetPremiumPlansInputFieldIdCode = 2131363494;
        public static final int textWSGetPremiumPlansOutputFieldPremiumPlanRespWsVo = 2131363495;
        public static final int textWSGetPremiumPlansOutputFieldErrorCode = 2131363496;
        public static final int textWSGetPremiumPlansOutputFieldErrorMessage = 2131363497;

        public static final int textWSCodePremiumWsVoFieldDateExpiration = 2131363515;

        public static final int textWSActivatePremiumByCouponUrl = 2131363499;
        public static final int textWSActivatePremiumByCouponInputFieldIdUser = 2131363500;
        public static final int textWSActivatePremiumByCouponInputFieldIdCode = 2131363501;
        public static final int textWSActivatePremiumByCouponInputFieldCouponPromo = 2131363502;
        public static final int textWSActivatePremiumByCouponOutputFieldCodePremiumRespWsVo = 2131363503;
        public static final int textWSActivatePremiumByCouponOutputFieldErrorCode = 2131363504;
        public static final int textWSActivatePremiumByCouponOutputFieldErrorMessage = 2131363505;
        public static final int textWSActivatePremiumByCouponOutputFieldCodePremiumWsVo = 2131363506;

        public static final int textWSActivatePremiumByPaypalUrl = 2131363507;
        public static final int textWSActivatePremiumByPaypalInputFieldIdUser = 2131363508;
        public static final int textWSActivatePremiumByPaypalInputFieldIdCode = 2131363509;
        public static final int textWSActivatePremiumByPaypalInputFieldPaypalId = 2131363510;
        public static final int textWSActivatePremiumByPaypalOutputFieldCodePremiumRespWsVo = 2131363511;
        public static final int textWSActivatePremiumByPaypalOutputFieldErrorCode = 2131363512;
        public static final int textWSActivatePremiumByPaypalOutputFieldErrorMessage = 2131363513;
        public static final int textWSActivatePremiumByPaypalOutputFieldCodePremiumWsVo = 2131363514;

        public static final int textWSErrorOuputFieldErrorCode = 2131362918;
        public static final int textWSErrorOuputFieldErrorMessage = 2131362919;
        public static final int textWSErrorCode1 = 2131362920;
        public static final int textWSErrorCode100 = 2131362921;
        public static final int textWSErrorCode101 = 2131362922;
        public static final int textWSErrorCode102 = 2131362923;
        public static final int textWSErrorCode103 = 2131362924;
        public static final int textWSErrorCode201 = 2131362925;
        public static final int textWSErrorCode203 = 2131362926;
        public static final int textWSErrorCode300 = 2131362927;
        public static final int textWSErrorCode301 = 2131362928;
        public static final int textWSErrorCode302 = 2131362929;
        public static final int textWSErrorCode303 = 2131362930;
        public static final int textWSErrorCode400 = 2131362931;
        public static final int textWSErrorCode401 = 2131362932;
        public static final int textWSErrorCode402 = 2131362933;
        public static final int textWSErrorCode403 = 2131362934;
        public static final int textWSErrorCode420 = 2131362935;
        public static final int textWSErrorCode421 = 2131362936;
        public static final int textWSErrorCode422 = 2131362937;
        public static final int textWSErrorCode423 = 2131362938;
        public static final int textWSErrorCode424 = 2131362939;
        public static final int textWSErrorCode450 = 2131362940;
        public static final int textWSErrorCode451 = 2131362941;
        public static final int textWSErrorCode470 = 2131362942;
        public static final int textWSErrorCode501 = 2131362943;
        public static final int textWSErrorCode505 = 2131362944;
        public static final int textWSErrorCode601 = 2131362945;
        public static final int textWSErrorCode602 = 2131362946;
        public static final int textWSErrorCode620 = 2131362947;

        public static final int textWSLoadInboxInputFieldIdUser = 2131363412;
        public static final int textWSLoadInboxInputFieldPageNumber = 2131363413;
        public static final int textWSLoadInboxInputFieldPageSize = 2131363414;
        public static final int textWSLoadInboxInputValuePageNumberDefault = 2131363415;
        public static final int textWSLoadInboxInputValuePageSizeDefault = 2131363416;

        public static final int textWSLoadInboxItemByIdInputFieldIdInbox = 2131363423;
        public static final int textWSLoadInboxItemByIdOutputFieldErrorCode = 2131363425;
        public static final int textWSLoadInboxItemByIdOutputFieldErrorMessage = 2131363426;
        public static final int textWSLoadInboxItemByIdOutputFieldUserInboxRespWsVo = 2131363424;
        public static final int textWSLoadInboxItemByIdOutputFieldUserInboxItemWsVo = 2131363427;
    }

}
