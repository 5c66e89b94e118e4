package es.tordavan;

public final class R {
    public static final class string {
        public static final int textWSLoadInboxUrl = 2131363411;
        public static final int textWSLoadInboxOutputFieldUserInboxSearchRespWsVo = 2131363417;
        public static final int textWSLoadInboxOutputFieldErrorCode = 2131363418;
        public static final int textWSLoadInboxOutputFieldErrorMessage = 2131363419;
        public static final int textWSLoadInboxOutputFieldNumberOfRecordsFound = 2131363420;
        public static final int textWSLoadInboxOutputFieldUserInboxSearchItemWsVoList = 2131363421;
        public static final int textWSLoadInboxItemByIdUrl = 2131363422;

        public static final int textWSLoadMyTordavanUrl = 2131363120;
        public static final int textWSLoadMyTordavanInputFieldIdCode = 2131363121;
        public static final int textWSLoadMyTordavanInputFieldIdUSer = 2131363122;
        public static final int textWSLoadMyTordavanOutputFieldErrorCode = 2131363123;
        public static final int textWSLoadMyTordavanOutputFieldErrorMessage = 2131363124;
        public static final int textWSLoadMyTordavanOutputFieldCodeWsVo = 2131363125;

        public static final int textWSLoadTordavanUrl = 2131363101;
        public static final int textWSLoadTordavanInputFieldIdCode = 2131363102;
        public static final int textWSLoadTordavanOutputFieldErrorCode = 2131363103;
        public static final int textWSLoadTordavanOutputFieldErrorMessage = 2131363104;
        public static final int textWSLoadTordavanOutputFieldCodeWsVo = 2131363105;

        public static final int textWSLoadTordavanByCodeUrl = 2131363106;
        public static final int textWSLoadTordavanByCodeInputFieldCode = 2131363107;
        public static final int textWSLoadTordavanByCodeInputFieldIdUser = 2131363108;
        public static final int textWSLoadTordavanByCodeOutputFieldErrorCode = 2131363109;
        public static final int textWSLoadTordavanByCodeOutputFieldErrorMessage = 2131363110;
        public static final int textWSLoadTordavanByCodeOutputFieldCodeWsVo = 2131363111;

        public static final int textWSLoadTordavanByEncripIdUrl = 2131363112;
        public static final int textWSLoadTordavanByEncripIdInputFieldEncriptedIdCode = 2131363113;
        public static final int textWSLoadTordavanByEncripIdInputFieldEncriptedIdUser = 2131363114;
        public static final int textWSLoadTordavanByEncripIdInputFieldEncriptedLang = 2131363115;
        public static final int textWSLoadTordavanByEncripIdOutputFieldErrorCode = 2131363116;
        public static final int textWSLoadTordavanByEncripIdOutputFieldErrorMessage = 2131363117;
        public static final int textWSLoadTordavanByEncripIdOutputFieldCodeWsVo = 2131363118;
        public static final int textWSLoadTordavanByEncripIdParamIdCode = 2131363119;

        public static final int textWSLoadPromoByIdUrl = 2131363455;
        public static final int textWSLoadPromoByIdInputFieldIdPromo = 2131363456;
        public static final int textWSLoadPromoByIdOutputFieldCodePromoRespWsVo = 2131363457;
        public static final int textWSLoadPromoByIdOutputFieldErrorCode = 2131363458;
        public static final int textWSLoadPromoByIdOutputFieldErrorMessage = 2131363459;
        public static final int textWSLoadPromoByIdOutputFieldCodePromoWsVo = 2131363460;
        public static final int textWSLoadPromoByIdOutputFieldPremiumPlanWsVo = 2131363498;

        public static final int textWSLoadRootUserBookMarkUrl = 2131363382;
        public static final int textWSLoadRootUserBookMarkInputFieldIdUser = 2131363383;
        public static final int textWSLoadRootUserBookMarkOutputFieldUserBookMarkWsRespVo = 2131363384;
        public static final int textWSLoadRootUserBookMarkOutputFieldErrorCode = 2131363385;
        public static final int textWSLoadRootUserBookMarkOutputFieldErrorMessage = 2131363386;
        public static final int textWSLoadRootUserBookMarkOutputFieldUserBookMarkWsVo = 2131363387;

        public static final int textWSLoadUserBookMarkUrl = 2131363370;
        public static final int textWSLoadUserBookMarkInputFieldIdUserBookMark = 2131363371;
        public static final int textWSLoadUserBookMarkOutputFieldUserBookMarkWsRespVo = 2131363372;
        public static final int textWSLoadUserBookMarkOutputFieldErrorCode = 2131363373;
        public static final int textWSLoadUserBookMarkOutputFieldErrorMessage = 2131363374;
        public static final int textWSLoadUserBookMarkOutputFieldUserBookMarkWsVo = 2131363375;

        public static final int textWSLoadUserBookMarkByIdUserUrl = 2131363376;
        public static final int textWSLoadUserBookMarkByIdUserInputFieldIdUser = 2131363377;
        public static final int textWSLoadUserBookMarkByIdUserOutputFieldUserBookMarkWsRespVoList = 2131363378;
        public static final int textWSLoadUserBookMarkByIdUserOutputFieldErrorCode = 2131363379;
        public static final int textWSLoadUserBookMarkByIdUserOutputFieldErrorMessage = 2131363380;
        public static final int textWSLoadUserBookMarkByIdUserOutputFieldUserBookMarkWsVoList = 2131363381;

        public static final int textWSLoadUserFavoriteByIdUserBookmarkUrl = 2131363294;
        public static final int textWSLoadUserFavoriteByIdUserBookmarkInputFieldIdUserBookmark = 2131363295;
        public static final int textWSLoadUserFavoriteByIdUserBookmarkOutputFieldUserFavoriteWsRespVoList = 2131363296;
        public static final int textWSLoadUserFavoriteByIdUserBookmarkOutputFieldErrorCode = 2131363297;
        public static final int textWSLoadUserFavoriteByIdUserBookmarkOutputFieldErrorMessage = 2131363298;
        public static final int textWSLoadUserFavoriteByIdUserBookmarkOutputFieldUserFavoriteWsVoList = 2131363299;

        public static final int textWSLoadUserFavoriteUrl = 2131363288;
        public static final int textWSLoadUserFavoriteInputFieldIdUserFavorite = 2131363289;
        public static final int textWSLoadUserFavoriteOutputFieldUserFavoriteWsRespVo = 2131363290;
        public static final int textWSLoadUserFavoriteOutputFieldErrorCode = 2131363291;
        public static final int textWSLoadUserFavoriteOutputFieldErrorMessage = 2131363292;
        public static final int textWSLoadUserFavoriteOutputFieldUserFavoriteWsVo = 2131363293;

        public static final int textWSLoginUrl = 2131362953;
        public static final int textWSLoginInputFieldEmail = 2131362954;
        public static final int textWSLoginInputFieldPass = 2131362955;
        public static final int textWSLoginInputFieldAppVersion = 2131362956;
        public static final int textWSLoginInputFieldMobileOs = 2131362957;
        public static final int textWSLoginOuputFieldIdUser = 2131362958;
        public static final int textWSLoginOuputFieldAppIsRecomendeUpdate = 2131362959;
        public static final int textWSLoginOuputFieldIsConfirmed = 2131362960;
        public static final int textWSLoginOuputFieldUrlToUpdate = 2131362961;
        public static final int textWSLoginOuputFieldErrorCode = 2131362962;
        public static final int textWSLoginOuputFieldErrorMessage = 2131362963;

        public static final int textWSLoginDeviceUrl = 2131362964;
        public static final int textWSLoginDeviceInputFieldEmail = 2131362965;
        public static final int textWSLoginDeviceInputFieldPass = 2131362966;
        public static final int textWSLoginDeviceInputFieldAppVersion = 2131362967;
        public static final int textWSLoginDeviceInputFieldDeviceOs = 2131362968;
        public static final int textWSLoginDeviceInputFielddeviceVersionOs = 2131362969;
        public static final int textWSLoginDeviceInputFieldDeviceId = 2131362970;
        public static final int textWSLoginDeviceInputFieldDeviceType = 2131362971;
        public static final int textWSLoginDeviceInputFieldDeviceModel = 2131362972;
        public static final int textWSLoginDeviceOuputFieldIdUser = 2131362973;
        public static final int textWSLoginDeviceOuputFieldAppIsRecomendeUpdate = 2131362974;
        public static final int textWSLoginDeviceOuputFieldIsConfirmed = 2131362975;
        public static final int textWSLoginDeviceOuputFieldUrlToUpdate = 2131362976;
        public static final int textWSLoginDeviceOuputFieldErrorCode = 2131362977;
        public static final int textWSLoginDeviceOuputFieldErrorMessage = 2131362978;

        public static final int textWSLoginOAuth2Url = 2131362979;
        public static final int textWSLoginOAuth2InputFieldEmail = 2131362980;
        public static final int textWSLoginOAuth2InputFieldAppVersion = 2131362981;
        public static final int textWSLoginOAuth2InputFieldOAuth2Code = 2131362982;
        public static final int textWSLoginOAuth2InputFieldOAuth2Provider = 2131362983;
        public static final int textWSLoginOAuth2InputFieldOAuth2TokenValue = 2131362984;
        public static final int textWSLoginOAuth2InputFieldOAuth2ExpirationTime = 2131362985;
        public static final int textWSLoginOAuth2InputFieldDeviceOs = 2131362986;
        public static final int textWSLoginOAuth2InputFielddeviceVersionOs = 2131362987;
        public static final int textWSLoginOAuth2InputFieldDeviceId = 2131362988;
        public static final int textWSLoginOAuth2InputFieldDeviceType = 2131362989;
        public static final int textWSLoginOAuth2InputFieldDeviceModel = 2131362990;
        public static final int textWSLoginOAuth2InputFieldName = 2131362991;
        public static final int textWSLoginOAuth2InputFieldSurname = 2131362992;
        public static final int textWSLoginOAuth2InputFieldCompany = 2131362993;
        public static final int textWSLoginOAuth2InputFieldLanguageCode = 2131362994;
        public static final int textWSLoginOAuth2InputValueOAuth2ExpirationTimeDefault = 2131362995;
        public static final int textWSLoginOAuth2OuputFieldIdUser = 2131362996;
        public static final int textWSLoginOAuth2OuputFieldAppIsRecomendeUpdate = 2131362997;
        public static final int textWSLoginOAuth2OuputFieldIsConfirmed = 2131362998;
        public static final int textWSLoginOAuth2OuputFieldUrlToUpdate = 2131362999;
        public static final int textWSLoginOAuth2OuputFieldVirtualPass = 2131363000;
        public static final int textWSLoginOAuth2OuputFieldErrorCode = 2131363001;
        public static final int textWSLoginOAuth2OuputFieldErrorMessage = 2131363002;

        public static final int textWSRememberPassUrl = 2131363003;
        public static final int textWSRememberPassInputFieldEmail = 2131363004;
        public static final int textWSRememberPassOutputFieldErrorCode = 2131363005;
        public static final int textWSRememberPassOutputFieldErrorMessage = 2131363006;
        public static final int textWSRememberPassInputFieldAccountCreationWsVo = 2131363008;

        public static final int textWSUpdateAccountUrl = 2131363016;
        public static final int textWSUpdateAccountInputFieldUserAccountWsVo = 2131363017;
        public static final int textWSUpdateAccountOutputFieldErrorCode = 2131363018;
        public static final int textWSUpdateAccountOutputFieldErrorMessage = 2131363019;
        public static final int textWSUpdateAccountOutputFieldUserAccountWsVo = 2131363020;

        public static final int textWSMoveUserFavoriteToBookmarkUrl = 2131363337;
        public static final int textWSMoveUserFavoriteToBookmarkInputFieldIdUser = 2131363338;
        public static final int textWSMoveUserFavoriteToBookmarkInputFieldIdUserFavorite = 2131363339;
        public static final int textWSMoveUserFavoriteToBookmarkInputFieldIdUserBookmark = 2131363340;
        public static final int textWSMoveUserFavoriteToBookmarkOutputFieldUserFavoriteWsRespVo = 2131363341;
        public static final int textWSMoveUserFavoriteToBookmarkOutputFieldErrorCode = 2131363342;
        public static final int textWSMoveUserFavoriteToBookmarkOutputFieldErrorMessage = 2131363343;
        public static final int textWSMoveUserFavoriteToBookmarkOutputFieldUserFavoriteWsVo = 2131363344;

        public static final int textWSPremiumPlanWsVoValuePlanCodeBasic = 2131363520;
        public static final int textWSPremiumPlanWsVoValuePlanCodeBasicAlg = 2131363521;
        public static final int textWSPremiumPlanWsVoValueCurrencyEnumEur = 2131363522;
        public static final int textWSPremiumPlanWsVoValueCurrencyEnumUsd = 2131363523;


        public static final int textWSProductWsVoFieldMonths = 2131363524;
        public static final int textWSProductWsVoFieldAmount = 2131363525;
        public static final int textWSProductWsVoFieldAmountWithTax = 2131363526;
        public static final int textWSProductWsVoFieldProductCode = 2131363527;

        public static final int textWSPremiumPlanWsVoFieldPlanCode = 2131363516;
        public static final int textWSPremiumPlanWsVoFieldTaxApplied = 2131363517;
        public static final int textWSPremiumPlanWsVoFieldCurrency = 2131363518;
        public static final int textWSPremiumPlanWsVoFieldProductWsVoList = 2131363519;
        public static final int textWSRenameUserBookMarkUrl = 2131363394;
        public static final int textWSRenameUserBookMarkInputFieldIdUser = 2131363395;
        public static final int textWSRenameUserBookMarkInputFieldIdUserBookmark = 2131363396;
        public static final int textWSRenameUserBookMarkInputFieldName = 2131363397;
        public static final int textWSRenameUserBookMarkOutputFieldResponseWsVo = 2131363398;
        public static final int textWSRenameUserBookMarkOutputFieldErrorCode = 2131363399;
        public static final int textWSRenameUserBookMarkOutputFieldErrorMessage = 2131363400;

        public static final int textWSSearchMyFavoritesUrl = 2131363318;
        public static final int textWSSearchMyFavoritesInputFieldIdUser = 2131363319;
        public static final int textWSSearchMyFavoritesInputFieldIdUserBookmark = 2131363320;
        public static final int textWSSearchMyFavoritesInputFieldMetadata = 2131363321;
        public static final int textWSSearchMyFavoritesInputFieldCodeType = 2131363322;
        public static final int textWSSearchMyFavoritesInputFieldPageNumber = 2131363323;
        public static final int textWSSearchMyFavoritesInputFieldPageSize = 2131363324;
        public static final int textWSSearchMyFavoritesInputValueCodeTypeAddressBook = 2131363325;
        public static final int textWSSearchMyFavoritesInputValueCodeTypeVCardProfesional = 2131363326;
        public static final int textWSSearchMyFavoritesInputValueCodeTypeVCardCompany = 2131363327;
        public static final int textWSSearchMyFavoritesInputValueCodeTypeAll = 2131363328;
        public static final int textWSSearchMyFavoritesInputValueCodeTypeNull = 2131363329;
        public static final int textWSSearchMyFavoritesInputValuePageNumberDefault = 2131363330;
        public static final int textWSSearchMyFavoritesInputValuePageSizeDefault = 2131363331;
        public static final int textWSSearchMyFavoritesOutputFieldUserFavoriteSearchRespWsVo = 2131363332;
        public static final int textWSSearchMyFavoritesOutputFieldErrorCode = 2131363333;
        public static final int textWSSearchMyFavoritesOutputFieldErrorMessage = 2131363334;
        public static final int textWSSearchMyFavoritesOutputFieldUserFavoriteSearchWsVoList = 2131363335;
        public static final int textWSSearchMyFavoritesOutputFieldNumberOfRecordsFound = 2131363336;

        public static final int textWSSearchMyTordavanUrl = 2131363147;
        public static final int textWSSearchMyTordavanInputFieldMetadata = 2131363148;
        public static final int textWSSearchMyTordavanInputFieldCodeType = 2131363149;
        public static final int textWSSearchMyTordavanInputFieldPageNumber = 2131363150;
        public static final int textWSSearchMyTordavanInputFieldPageSize = 2131363151;
        public static final int textWSSearchMyTordavanInputFieldIdUSer = 2131363152;
        public static final int textWSSearchMyTordavanInputValueCodeTypeAddressBook = 2131363153;
        public static final int textWSSearchMyTordavanInputValueCodeTypeVCardProfesional = 2131363154;
        public static final int textWSSearchMyTordavanInputValueCodeTypeVCardCompany = 2131363155;
        public static final int textWSSearchMyTordavanInputValueCodeTypeNull = 2131363156;
        public static final int textWSSearchMyTordavanInputValuePageNumberDefault = 2131363157;
        public static final int textWSSearchMyTordavanInputValuePageSizeDefault = 2131363158;
        public static final int textWSSearchMyTordavanOutputFieldErrorCode = 2131363159;
        public static final int textWSSearchMyTordavanOutputFieldErrorMessage = 2131363160;
        public static final int textWSSearchMyTordavanOutputFieldNumberOfRecordsFound = 2131363161;
        public static final int textWSSearchMyTordavanOutputFieldCodeSearchWsVoList = 2131363162;

        public static final int textWSSearchTordavanUrl = 2131363126;
        public static final int textWSSearchTordavanInputFieldMetadata = 2131363127;
        public static final int textWSSearchTordavanInputFieldCodeType = 2131363128;
        public static final int textWSSearchTordavanInputFieldPageNumber = 2131363129;
        public static final int textWSSearchTordavanInputFieldPageSize = 2131363130;
        public static final int textWSSearchTordavanInputFieldLongitud = 2131363131;
        public static final int textWSSearchTordavanInputFieldLatitud = 2131363132;
        public static final int textWSSearchTordavanInputFieldRadius = 2131363133;
        public static final int textWSSearchTordavanInputFieldIdUSer = 2131363134;
        public static final int textWSSearchTordavanInputValueCodeTypeAddressBook = 2131363135;
        public static final int textWSSearchTordavanInputValueCodeTypeVCardProfesional = 2131363136;
        public static final int textWSSearchTordavanInputValueCodeTypeVCardCompany = 2131363137;
        public static final int textWSSearchTordavanInputValueCodeTypeAll = 2131363138;
        public static final int textWSSearchTordavanInputValueCodeTypeNull = 2131363139;
        public static final int textWSSearchTordavanInputValuePageNumberDefault = 2131363140;
        public static final int textWSSearchTordavanInputValuePageSizeDefault = 2131363141;
        public static final int textWSSearchTordavanInputValueRadiusDefault = 2131363142;
        public static final int textWSSearchTordavanOutputFieldErrorCode = 2131363143;
        public static final int textWSSearchTordavanOutputFieldErrorMessage = 2131363144;
        public static final int textWSSearchTordavanOutputFieldNumberOfRecordsFound = 2131363145;
        public static final int textWSSearchTordavanOutputFieldCodeSearchWsVoList = 2131363146;

        public static final int textWSSendPromoUrl = 2131363461;
        public static final int textWSSendPromoInputFieldSendPromoWsVo = 2131363462;
        public static final int textWSSendPromoOutputFieldCodePromoRespWsVo = 2131363463;
        public static final int textWSSendPromoOutputFieldErrorCode = 2131363464;
        public static final int textWSSendPromoOutputFieldErrorMessage = 2131363465;
        public static final int textWSSendPromoOutputFieldCodePromoWsVo = 2131363466;

        public static final int textWSSendPromoWithImgUrl = 2131363467;
        public static final int textWSSendPromoWithImgInputFieldSendPromoWsVo = 2131363468;
        public static final int textWSSendPromoWithImgInputContentTypePromo = 2131363469;
        public static final int textWSSendPromoWithImgInputFieldPrimaryImg = 2131363470;
        public static final int textWSSendPromoWithImgInputContentTypePrimaryImg = 2131363471;
        public static final int textWSSendPromoWithImgInputFieldSecondaryImg = 2131363472;
        public static final int textWSSendPromoWithImgInputContentTypeSecondaryImg = 2131363473;

        public static final int textWSSendPromoWsVoFieldIdCode = 2131363489;
        public static final int textWSSendPromoWsVoFieldTitle = 2131363490;
        public static final int textWSSendPromoWsVoFieldDescription = 2131363491;
        public static final int textWSSendPromoWsVoFieldIdUser = 2131363492;

        public static final int textWSSufijoImagenPromoBig = 2131362948;
        public static final int textWSSufijoImagenExtraBig = 2131362949;
        public static final int textWSSufijoImagenBig = 2131362950;
        public static final int textWSSufijoImagenMedium = 2131362951;
        public static final int textWSSufijoImagenSmall = 2131362952;

        public static final int textWSUpdateTordavanUrl = 2131363178;
        public static final int textWSUpdateTordavanInputFieldCodeWsVo = 2131363179;
        public static final int textWSUpdateTordavanOutputFieldErrorCode = 2131363180;
        public static final int textWSUpdateTordavanOutputFieldErrorMessage = 2131363181;
        public static final int textWSUpdateTordavanOutputFieldCodeWsVo = 2131363182;

        public static final int textWSUpdateTordavanWithImgUrl = 2131363183;
        public static final int textWSUpdateTordavanWithImgInputFieldCodeWsVo = 2131363184;
        public static final int textWSUpdateTordavanWithImgInputContentTypeCodeWsVo = 2131363185;
        public static final int textWSUpdateTordavanWithImgInputFieldPrimaryImg = 2131363186;
        public static final int textWSUpdateTordavanWithImgInputContentTypePrimaryImg = 2131363187;
        public static final int textWSUpdateTordavanWithImgInputFieldSecondaryImg = 2131363188;
        public static final int textWSUpdateTordavanWithImgInputContentTypeSecondaryImg = 2131363189;
        public static final int textWSUpdateTordavanWithImgOutputFieldErrorCode = 2131363190;
        public static final int textWSUpdateTordavanWithImgOutputFieldErrorMessage = 2131363191;
        public static final int textWSUpdateTordavanWithImgOutputFieldCodeWsVo = 2131363192;

        public static final int textWSUserAddressWsVoFieldCityCode = 2131363089;
        public static final int textWSUserAddressWsVoFieldCityDesc = 2131363090;
        public static final int textWSUserAddressWsVoFieldBuilding = 2131363096;
    }
}
