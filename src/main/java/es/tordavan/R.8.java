package es.tordavan;

// Generated resource index: the nested classes map string, style, styleable and xml resource names
// to their numeric identifiers.
public final class R {

	public static final class string {
		public static final int title_about = 0x7f0a008c;
		public static final int wifi_changing_network = 0x7f0a008d;
		public static final int wifi_ssid_label = 0x7f0a008e;
		public static final int wifi_type_label = 0x7f0a008f;
		public static final int zxing_url = 0x7f0a0090;
		public static final int text_opciones_name_shared_preference = 0x7f0a0424;
		public static final int text_opciones_clave_shared_preference_login_automatico = 0x7f0a0425;
		public static final int text_opciones_clave_shared_preference_logueado = 0x7f0a0426;
		public static final int text_opciones_clave_shared_preference_id_user = 0x7f0a0427;
		public static final int text_opciones_clave_shared_preference_email_user = 0x7f0a0428;
		public static final int text_opciones_clave_shared_preference_pass_user = 0x7f0a0429;
		public static final int textWSuserAccountWsVoFieldUserWsVo = 0x7f0a04dd;
		public static final int textWSuserAccountWsVoFieldUserAddressWsVoList = 0x7f0a04de;
		public static final int textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList = 0x7f0a04df;
		public static final int textWSuserAccountWsVoFieldUserExtraInfoWsVoEmailList = 0x7f0a04e0;
		public static final int textWSuserAccountWsVoFieldUserExtraInfoWsVoSkypeList = 0x7f0a04e1;
		public static final int textWSuserAccountWsVoFieldUserExtraInfoWsVoSocialNetList = 0x7f0a04e2;
		public static final int textWSuserAccountWsVoFieldUserExtraInfoWsVoWebList = 0x7f0a04e3;
		public static final int textWSuserAccountWsVoFieldUserExtraInfoWsVoTordavanList = 0x7f0a04e4;
		public static final int textWSuserAccountWsVoFieldUserExtraInfoWsVoOthersList = 0x7f0a04e5;
		public static final int textWSUserWsVoFieldIdUser = 0x7f0a04e6;
		public static final int textWSUserWsVoFieldName = 0x7f0a04e7;
		public static final int textWSUserWsVoFieldSurname = 0x7f0a04e8;
		public static final int textWSUserWsVoFieldEmail = 0x7f0a04e9;
		public static final int textWSUserWsVoFieldPhotoUrl = 0x7f0a04ea;
		public static final int textWSUserWsVoFieldContactPhone = 0x7f0a04eb;
		public static final int textWSUserWsVoFieldCompany = 0x7f0a04ec;
		public static final int textWSUserWsVoFieldBirthday = 0x7f0a04ed;
		public static final int textWSUserWsVoFieldLanguageCode = 0x7f0a04ee;
		public static final int textWSUserWsVoFieldLanguageDescr = 0x7f0a04ef;
		public static final int textWSUserWsVoFieldNacionalityCode = 0x7f0a04f0;
		public static final int textWSUserWsVoFieldNacionalityDescr = 0x7f0a04f1;
		public static final int textWSUserWsVoValueLanguageCodeES = 0x7f0a04f2;
		public static final int textWSUserWsVoValueLanguageCodeEN = 0x7f0a04f3;
		public static final int textWSUserWsVoValueLanguageCodeDE = 0x7f0a04f4;
		public static final int textWSUserWsVoValueLanguageCodeIT = 0x7f0a04f5;
		public static final int textWSUserExtraInfoWsVoFieldIdUserExtraInfo = 0x7f0a04f6;
		public static final int textWSUserExtraInfoWsVoFieldCategoryWsEnum = 0x7f0a04f7;
		public static final int textWSUserExtraInfoWsVoFieldValue = 0x7f0a04f8;
		public static final int textWSUserExtraInfoWsVoFieldDescription = 0x7f0a04f9;
		public static final int textWSUserExtraInfoWsVoFieldLogoUrl = 0x7f0a04fa;
		public static final int textWSUserExtraInfoWsVoFieldIdUser = 0x7f0a04fb;
		public static final int textWSUserExtraInfoWsVoValueCategoryWsEnumPhone = 0x7f0a04fc;
		public static final int textWSUserExtraInfoWsVoValueCategoryWsEnumSkype = 0x7f0a04fe;
		public static final int textWSUserExtraInfoWsVoValueCategoryWsEnumEmail = 0x7f0a04fd;
		public static final int textWSUserExtraInfoWsVoValueCategoryWsEnumSocialNet = 0x7f0a04ff;
		public static final int textWSUserExtraInfoWsVoValueCategoryWsEnumWeb = 0x7f0a0500;
		public static final int textWSUserExtraInfoWsVoValueCategoryWsEnumTordavan = 0x7f0a0502;
		public static final int textWSUserExtraInfoWsVoValueCategoryWsEnumOthers = 0x7f0a0501;
		public static final int textWSUserExtraInfoWsVoValueDescriptionLinkedIn = 0x7f0a0504;
		public static final int textWSUserExtraInfoWsVoValueDescriptionFacebook = 0x7f0a0503;
		public static final int textWSUserExtraInfoWsVoValueDescriptionGooglePlus = 0x7f0a0505;
		public static final int textWSUserExtraInfoWsVoValueDescriptionTwitter = 0x7f0a0506;
		public static final int textWSUserExtraInfoWsVoValueDescriptionTuenti = 0x7f0a0507;
		public static final int textWSUserExtraInfoWsVoValueDescriptionFoursquare = 0x7f0a0508;
		public static final int textWSUserAddressWsVoFieldIdUserAddress = 0x7f0a0509;
		public static final int textWSUserAddressWsVoFieldDescription = 0x7f0a050a;
		public static final int textWSUserAddressWsVoFieldCountryCode = 0x7f0a050b;
		public static final int textWSUserAddressWsVoFieldCountryDesc = 0x7f0a050c;
		public static final int textWSUserAddressWsVoFieldRegionCode = 0x7f0a050d;
		public static final int textWSUserAddressWsVoFieldRegionDesc = 0x7f0a050e;
		public static final int textWSUserAddressWsVoFieldProvinceCode = 0x7f0a050f;
		public static final int textWSUserAddressWsVoFieldProvinceDesc = 0x7f0a0510;
		public static final int textWSUserAddressWsVoFieldViaTypeCode = 0x7f0a0513;
		public static final int textWSUserAddressWsVoFieldViaTypeDesc = 0x7f0a0514;
		public static final int textWSUserAddressWsVoFieldViaName = 0x7f0a0515;
		public static final int textWSUserAddressWsVoFieldViaNumber = 0x7f0a0516;
		public static final int textWSUserAddressWsVoFieldPostalCode = 0x7f0a0517;
		public static final int textWSUserAddressWsVoFieldPortal = 0x7f0a0519;
		public static final int textWSUserAddressWsVoFieldFloor = 0x7f0a051a;
		public static final int textWSUserAddressWsVoFieldDoor = 0x7f0a051b;
		public static final int textWSUserAddressWsVoFieldIdUser = 0x7f0a051c;
		public static final int textWSUserBookmarkWsVoFieldIdUser = 0x7f0a064f;
		public static final int textWSUserBookmarkWsVoFieldName = 0x7f0a0650;
		public static final int textWSUserBookmarkWsVoFieldIdParent = 0x7f0a0651;
		public static final int textWSUserBookmarkWsVoFieldIdUserBookmark = 0x7f0a0652;
		public static final int textWSUserFavoriteWsVoFieldIdUserFavorite = 0x7f0a0612;
		public static final int textWSUserFavoriteWsVoFieldIdUser = 0x7f0a0611;
		public static final int textWSUserFavoriteWsVoFieldIdCode = 0x7f0a0613;
		public static final int textWSUserFavoriteWsVoFieldIdUserBookmark = 0x7f0a0614;
		public static final int textWSUserFavoriteSearchWsVoFieldIdUserFavoriteOwner = 0x7f0a0616;
		public static final int textWSUserFavoriteSearchWsVoFieldIdUserTordavan = 0x7f0a0615;
		public static final int textWSUserFavoriteSearchWsVoFieldIdUserFavorite = 0x7f0a0617;
		public static final int textWSUserFavoriteSearchWsVoFieldIdUserBookmark = 0x7f0a0618;
		public static final int textWSUserFavoriteSearchWsVoFieldIdCode = 0x7f0a0619;
		public static final int textWSUserFavoriteSearchWsVoFieldCode = 0x7f0a061a;
		public static final int textWSUserFavoriteSearchWsVoFieldCodeType = 0x7f0a061b;
		public static final int textWSUserFavoriteSearchWsVoFieldUserLogoUrl = 0x7f0a061c;
		public static final int textWSUserFavoriteSearchWsVoFieldName = 0x7f0a061d;
		public static final int textWSUserFavoriteSearchWsVoFieldSurName = 0x7f0a061e;
		public static final int textWSUserFavoriteSearchWsVoFieldDescription = 0x7f0a061f;
		public static final int textWSUserFavoriteSearchWsVoFieldCompany = 0x7f0a0620;
		public static final int textWSUserFavoriteSearchWsVoFieldCompanyLogoUrl = 0x7f0a0621;
		public static final int textWSUserFavoriteSearchWsVoFieldCompanyType = 0x7f0a0622;
		public static final int textWSUserFavoriteSearchWsVoFieldCompanyRole = 0x7f0a0623;
		public static final int textWSUserFavoriteSearchWsVoFieldPhoneType = 0x7f0a0624;
		public static final int textWSUserFavoriteSearchWsVoFieldPhoneValue = 0x7f0a0625;
		public static final int textWSUserFavoriteSearchWsVoFieldEmailType = 0x7f0a0626;
		public static final int textWSUserFavoriteSearchWsVoFieldEmailValue = 0x7f0a0627;
		public static final int textWSUserFavoriteSearchWsVoFieldMetadata = 0x7f0a0629;
		public static final int textWSUserFavoriteSearchWsVoFieldScore = 0x7f0a0628;
		public static final int textWSUserInboxItemWsVoFieldIdUserInbox = 0x7f0a0671;
		public static final int textWSUserInboxItemWsVoFieldTitle = 0x7f0a0672;
		public static final int textWSUserInboxItemWsVoFieldLogoUrl = 0x7f0a0673;
		public static final int textWSUserInboxItemWsVoFieldDescription = 0x7f0a0674;
		public static final int textWSUserInboxItemWsVoFieldType = 0x7f0a0675;
		public static final int textWSUserInboxItemWsVoFieldStatusInboxItem = 0x7f0a0676;
		public static final int textWSUserInboxItemWsVoFieldSender = 0x7f0a0677;
		public static final int textWSUserInboxItemWsVoFieldIdUser = 0x7f0a0678;
		public static final int textWSUserInboxItemWsVoFieldDateCreation = 0x7f0a0679;
		public static final int textWSUserInboxItemWsVoFieldDateModification = 0x7f0a067a;
		public static final int textWSUserInboxItemWsVoValueTypePromo = 0x7f0a067b;
		public static final int textWSUserInboxItemWsVoValueTypeStatusInboxItemNew = 0x7f0a067c;
		public static final int textWSUserInboxItemWsVoValueTypeStatusInboxItemRead = 0x7f0a067d;
		public static final int textWSUserInboxItemWsVoValueTypeStatusInboxItemArchived = 0x7f0a067e;
		public static final int textWSUserInboxSearchItemWsVoFieldIdUserInbox = 0x7f0a0664;
		public static final int textWSUserInboxSearchItemWsVoFieldTitle = 0x7f0a0665;
		public static final int textWSUserInboxSearchItemWsVoFieldDescription = 0x7f0a0666;
		public static final int textWSUserInboxSearchItemWsVoFieldType = 0x7f0a0667;
		public static final int textWSUserInboxSearchItemWsVoFieldStatusInboxItem = 0x7f0a0668;
		public static final int textWSUserInboxSearchItemWsVoFieldSender = 0x7f0a0669;
		public static final int textWSUserInboxSearchItemWsVoFieldIdUser = 0x7f0a066a;
		public static final int textWSUserInboxSearchItemWsVoFieldDateCreation = 0x7f0a066b;
		public static final int textWSUserInboxSearchItemWsVoFieldDateModification = 0x7f0a066c;
		public static final int textWSUserInboxSearchItemWsVoValueTypePromo = 0x7f0a066d;
		public static final int textWSUserInboxSearchItemWsVoValueTypeStatusInboxItemNew = 0x7f0a066e;
		public static final int textWSUserInboxSearchItemWsVoValueTypeStatusInboxItemRead = 0x7f0a066f;
		public static final int textWSUserInboxSearchItemWsVoValueTypeStatusInboxItemArchived = 0x7f0a0670;
	}

	public static final class style {
		public static final int com_facebook_loginview_default_style = 0x7f0b0000;
		public static final int com_facebook_loginview_silver_style = 0x7f0b0001;
		public static final int StyleFondoItemsResultBusqueda = 0x7f0b0008;
		public static final int StyleFondoImgItemsResultBusqueda = 0x7f0b0009;
		public static final int StyleImgItemsResultBusqueda = 0x7f0b000a;
		public static final int StyleProgressBarResultBusqueda = 0x7f0b000b;
		public static final int noAnimTheme = 0x7f0b000c;
		public static final int StyleBotonNaranja = 0x7f0b000d;
		public static final int StyleBotonFacebook = 0x7f0b000e;
		public static final int StyleBotonAzul = 0x7f0b000f;
		public static final int StyleBotonOnOff = 0x7f0b0010;
		public static final int StyleBotonNavegacion = 0x7f0b0011;
		public static final int StyleBotonMenuPie = 0x7f0b0012;
		public static final int StyleBotonBusqueda = 0x7f0b0013;
		public static final int StyleBotonNaranjaCabecera = 0x7f0b0014;
		public static final int StyleBotonGris = 0x7f0b0015;
		public static final int StyleTextCarrusel = 0x7f0b0016;
		public static final int StyleTextRealizandoLogin = 0x7f0b0017;
		public static final int StyleTextRecordarPass = 0x7f0b0018;
		public static final int StyleTextTerminosYCondiciones = 0x7f0b0019;
		public static final int StyleTextMensajesNoRegistros = 0x7f0b001a;
		public static final int StyleTextMensajeTituloNoPremium = 0x7f0b001b;
		public static final int StyleTextMensajesNoPremium = 0x7f0b001c;
		public static final int StyleTextMensajesCodigoNoPremium = 0x7f0b001d;
		public static final int StyleTextMensajeEtiquetaPremium = 0x7f0b001e;
		public static final int StyleTextMensajeTituloPromoPremium = 0x7f0b001f;
		public static final int StyleTextMensajeDescripcionPromoPremium = 0x7f0b0020;
		public static final int StyleTextEditTextBusqueda = 0x7f0b0023;
		public static final int StyleTextCrearPromoEtiquetas = 0x7f0b0022;
		public static final int StyleTextCrearPromoCodeTordavan = 0x7f0b0021;
		public static final int StyleTextCabecera = 0x7f0b0031;
		public static final int StyleFondoCabecera = 0x7f0b0030;
		public static final int StyleBotonFavoritos = 0x7f0b0032;
		public static final int StyleFondoPie = 0x7f0b0033;
		public static final int StyleFondoMenuPie = 0x7f0b0034;
		public static final int StyleEditTextBlanco = 0x7f0b0035;
		public static final int StyleEditTextBlancoUnicoFlechaDown = 0x7f0b0037;
		public static final int StyleEditTextBlancoUnico = 0x7f0b0036;
		public static final int StyleEditTextBlancoSuperior = 0x7f0b0038;
		public static final int StyleEditTextBlancoCentro = 0x7f0b0039;
		public static final int StyleEditTextBlancoInferior = 0x7f0b003a;
		public static final int StyleFondoFormularioBlanco = 0x7f0b003b;
		public static final int StyleFondoFormularioBlancoSuperior = 0x7f0b003c;
		public static final int StyleFondoFormularioBlancoCentro = 0x7f0b003d;
		public static final int StyleFondoFormularioBlancoInferior = 0x7f0b003e;
		public static final int StyleTextFormularioBlanco = 0x7f0b003f;
		public static final int StyleTextEtiquetaFormularioBlanco = 0x7f0b0040;
		public static final int StyleTextEditFormularioBlanco = 0x7f0b0041;
		public static final int StyleEditTextFormularioBusqueda = 0x7f0b0042;
		public static final int StyleFondoFormularioBusquedaSuperior = 0x7f0b0043;
		public static final int StyleFondoFormularioBusquedaCentro = 0x7f0b0044;
		public static final int StyleFondoFormularioBusquedaInferior = 0x7f0b0045;
		public static final int StyleFondoBotonMenuBlanco = 0x7f0b0046;
		public static final int StyleFondoBotonMenuBlancoSuperior = 0x7f0b004a;
		public static final int StyleFondoBotonMenuBlancoFlechaSuperior = 0x7f0b0047;
		public static final int StyleFondoBotonMenuBlancoFlechaCentro = 0x7f0b0048;
		public static final int StyleFondoBotonMenuBlancoFlechaInferior = 0x7f0b0049;
		public static final int StyleFondoBotonMenuBlancoCentro = 0x7f0b004b;
		public static final int StyleFondoBotonMenuBlancoInferior = 0x7f0b004c;
		public static final int StyleTextBotonMenuBlanco = 0x7f0b004d;
		public static final int StyleTextCabeceraInsertDatos = 0x7f0b0024;
		public static final int StyleTextFondoInsertarDatos = 0x7f0b0025;
		public static final int StyleTextInsertarDatos = 0x7f0b0026;
		public static final int StyleTextEtiquetaInsertarDatos = 0x7f0b0027;
		public static final int StyleTextDatoInsertarDatos = 0x7f0b0028;
		public static final int StyleTextPromoIrTordavan = 0x7f0b0029;
		public static final int StyleTextPromoTitulo = 0x7f0b002a;
		public static final int StyleTextPromoDescripcion = 0x7f0b002b;
		public static final int StyleTextPromoExpiracion = 0x7f0b002c;
		public static final int StyleTextItemsMisNotificacionesTitulo = 0x7f0b002d;
		public static final int StyleTextItemsMisNotificacionesDescripcion = 0x7f0b002e;
		public static final int StyleTextItemsMisNotificacionesCodeTordavan = 0x7f0b002f;
		public static final int StyleTextItemsCabeceraResultBusqueda = 0x7f0b0002;
		public static final int StyleTextItemsNombreResultBusqueda = 0x7f0b0003;
		public static final int StyleTextMensajeNoResultBusqueda = 0x7f0b0004;
		public static final int StyleTextMensajeNoHayNotificacionesMisNotificaciones = 0x7f0b0005;
		public static final int StyleTextItemsCodeResultBusqueda = 0x7f0b0006;
		public static final int StyleTextItemsDescripcionResultBusqueda = 0x7f0b0007;
		public static final int StyleOpcionPlanPremium = 0x7f0b0052;
		public static final int StyleOpcionPlanPremium_Superior = 0x7f0b0053;
		public static final int StyleOpcionPlanPremium_Centro = 0x7f0b0054;
		public static final int StyleOpcionPlanPremium_Inferior = 0x7f0b0055;
		public static final int StyleTextOpcionPlanPremium = 0x7f0b0056;
		public static final int StyleTextOpcionPlanPremium_left = 0x7f0b0057;
		public static final int StyleTextOpcionPlanPremium_right = 0x7f0b0058;
		public static final int StyleFondoCabeceraDatosTarjeta = 0x7f0b0059;
		public static final int StyleImgFotoCabeceraTarjeta = 0x7f0b005b;
		public static final int StyleFondoImagenCabeceraTarjeta = 0x7f0b005a;
		public static final int StyleTextCodeCabeceraTarjeta = 0x7f0b005d;
		public static final int StyleTextNombreCabeceraTarjeta = 0x7f0b005e;
		public static final int StyleTextDescripcionCabeceraTarjeta = 0x7f0b005f;
		public static final int StyleTextTipoEmpresaCabeceraTarjeta = 0x7f0b0060;
		public static final int StyleTextRollEmpresaCabeceraTarjeta = 0x7f0b0061;
		public static final int StyleFondoImagenPromocion = 0x7f0b005c;
		public static final int StyleTextItemCabeceraDatosTarjeta = 0x7f0b0064;
		public static final int StyleFondoItemCabeceraDatosTarjeta = 0x7f0b0062;
		public static final int StyleFondoItemCabeceraDatosTarjetaPromo = 0x7f0b0063;
		public static final int StyleFondoItemDatosTarjeta = 0x7f0b0065;
		public static final int StyleFondoItemDatosTarjetaPromo = 0x7f0b0066;
		public static final int StyleTableItemDatosTarjeta = 0x7f0b0067;
		public static final int StyleTableRowItemDatosTarjeta = 0x7f0b0068;
		public static final int StyleIconoDatosSocialesTarjeta = 0x7f0b0069;
		public static final int StyleTextDatosSocialesTarjeta = 0x7f0b006a;
		public static final int StyleTextEtiquetaDatosTarjeta = 0x7f0b006b;
		public static final int StyleTextDatosTarjeta = 0x7f0b006c;
		public static final int StyleImgInsertarDatos = 0x7f0b004e;
		public static final int StyleImgIconoSocialInsertarDatos = 0x7f0b004f;
		public static final int StyleCheckBoxEditarTordavanDatosPublicos = 0x7f0b0050;
		public static final int StyleCheckBoxCrearTarjetaInsertarMisDatos = 0x7f0b0051;
	}

	public static final class styleable {
		public static final int EditImagenLogoView_tipo = 0;
		public static final int[] EditImagenLogoView = {
			0x7f010022
		};
		public static final int EditInfoView_category = 1;
		public static final int EditInfoView_text = 0;
		public static final int[] EditInfoView = {
			0x7f010020, 0x7f010021
		};
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		public static final int MapAttrs_zOrderOnTop = 13;
		public static final int[] MapAttrs = {
			0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
			0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
			0x7f01001e, 0x7f01001f
		};
		public static final int MenuPieView_seleccionado = 0;
		public static final int[] MenuPieView = {
			0x7f010023
		};
		public static final int com_facebook_friend_picker_fragment_multi_select = 0;
		public static final int[] com_facebook_friend_picker_fragment = {
			0x7f010007
		};
		public static final int com_facebook_login_view_confirm_logout = 0;
		public static final int com_facebook_login_view_fetch_user_info = 1;
		public static final int com_facebook_login_view_login_text = 2;
		public static final int com_facebook_login_view_logout_text = 3;
		public static final int[] com_facebook_login_view = {
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
		};
		public static final int com_facebook_picker_fragment_done_button_background = 6;
		public static final int com_facebook_picker_fragment_done_button_text = 4;
		public static final int com_facebook_picker_fragment_extra_fields = 1;
		public static final int com_facebook_picker_fragment_show_pictures = 0;
		public static final int com_facebook_picker_fragment_show_title_bar = 2;
		public static final int com_facebook_picker_fragment_title_bar_background = 5;
		public static final int com_facebook_picker_fragment_title_text = 3;
		public static final int[] com_facebook_picker_fragment = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006
		};
		public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
		public static final int com_facebook_place_picker_fragment_results_limit = 1;
		public static final int com_facebook_place_picker_fragment_search_text = 2;
		public static final int com_facebook_place_picker_fragment_show_search_box = 3;
		public static final int[] com_facebook_place_picker_fragment = {
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
		};
		public static final int com_facebook_profile_picture_view_is_cropped = 1;
		public static final int com_facebook_profile_picture_view_preset_size = 0;
		public static final int[] com_facebook_profile_picture_view = {
			0x7f010010, 0x7f010011
		};
	};
	
	public static final class xml {
		public static final int preferences = 0x7f050000;
	};
}
