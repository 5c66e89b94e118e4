package es.tordavan;

public final class R {
	public static final class id {
		public static final int idScrollViewMenuInicial = 2131165462;
		public static final int idViewMenuInicioCarruselImg = 2131165453;
		public static final int idProgressBarMenuInicioLogin = 2131165467;

		public static final int idViewButtonCrearTarjBotonPublicar2 = 2131165301;
		public static final int idTextCrearTarjInsertDatosTitulo = 2131165326;
		public static final int idTextCrearTarjInsertDatosDireccionTitulo = 2131165309;
		public static final int idTextCrearTarjInsertDatosSocialTitulo = 2131165332;
		public static final int idTextCrearTarjInsertMisDatosTitulo = 2131165342;
		public static final int idTextInsertarMisDatos = 2131165344;
		public static final int idTextCrearTarjInsertMisDatosSocialTitulo = 2131165348;
		public static final int idTextCrearTarjInsertMisDatosSocial = 2131165350;
		public static final int idTextInsertarSocialFacebook = 2131165280;
		public static final int idTextInsertarSocialLinkedIn = 2131165282;
		public static final int idTextInsertarSocialGooglePlus = 2131165284;
		public static final int idTextInsertarSocialTwitter = 2131165286;
		public static final int idTextInsertarSocialTuenti = 2131165288;
		public static final int idTextInsertarSocialFoursquare = 2131165290;
		public static final int idViewSwitcherCrearTarjProfesional = 2131165368;
		public static final int idViewCrearTarjetaProfesionalDatosPersonales = 2131165370;

		public static final int idViewButtonMisDatosGuardar2 = 2131165502;
		public static final int idTextMisDatosInsertDatosTitulo = 2131165486;
		public static final int idTextMisDatosInsertDatosDireccionTitulo = 2131165469;
		public static final int idTextMisDatosInsertDatosSocialTitulo = 2131165492;

		public static final int idViewButtonEditarTordavanPublicar2 = 2131165432;
		public static final int idViewEditTordavan = 2131165434;
		public static final int idViewEditarTordavan = 2131165729;
		public static final int idViewEditarTordavanDatosPersonales =  2131165732; 
		public static final int idViewEditarTordavanPersonales = 2131165734;
		public static final int idViewEditarTordavanDatosProfesionales = 2131165737;
		public static final int idViewEditInfoTelefono = 2131165721;
		public static final int idViewEditInfoEmail = 2131165722;
		public static final int idViewEditInfoDireccion = 2131165723;
		public static final int idViewEditInfoSkype = 2131165724;
		public static final int idViewEditInfoSocial = 2131165725;
		public static final int idViewEditInfoWeb = 2131165726;
		public static final int idViewEditInfoTordavan = 2131165727;
		public static final int idViewEditInfoOtros = 2131165728;

		public static final int misTordavan = 2131165203;
		public static final int notificaciones = 2131165204;
		public static final int idWebViewAcercaTordavan = 2131165210;
		public static final int idTextActivarTordavanPremiumTitulo = 2131165212;
		public static final int idTextActivarTordavanPremiumCodeTordavan = 2131165213;
		public static final int idTextActivarTordavanPremiumContacta = 2131165216;
		public static final int idTextDatosPremiumTitulo = 2131165379;
		public static final int idTextDatosPremiumCodeTordavan = 2131165380;
		public static final int idTextDatosPremiumUltimaPromocion = 2131165381;
		public static final int idTextDatosPremiumTituloPromo = 2131165382;
		public static final int idTextDatosPremiumDescripcionPromo = 2131165383;
		public static final int idTextDatosPremiumEstadoPromo = 2131165384;
		public static final int idViewDatosPremiumImagenPromo = 2131165386;
		public static final int idTextDatosPremiumValidez = 2131165390;
		public static final int idViewDatosPremiumExtender = 2131165389;

		public static final int idViewTarjetaCabeceraEmpresaImagenTarjeta = 2131165588;
		public static final int idProgressBarTarjetaCabeceraEmpresaImagenTarjeta = 2131165590;
		public static final int idTextDatosTarjetaCabeceraEmpresaCodeTordavan = 2131165591;
		public static final int idTextDatosTarjetaCabeceraEmpresaNombreItem = 2131165592;
		public static final int idTextDatosTarjetaCabeceraEmpresaTipoEmpresaItem = 2131165593;
		public static final int idTextDatosTarjetaCabeceraEmpresaDescripcionItem = 2131165594;
		public static final int idViewTarjetaCabeceraPersonalImagenTarjeta = 2131165596;
		public static final int idProgressBarTarjetaCabeceraPersonalImagenTarjeta = 2131165598;
		public static final int idTextDatosTarjetaCabeceraPersonalCodeTordavan = 2131165599;
		public static final int idTextDatosTarjetaCabeceraPersonalNombreItem = 2131165600;
		public static final int idTextDatosTarjetaCabeceraPersonalDescripcionItem = 2131165601;
		public static final int idViewSwitcherTarjetaCabeceraProfesional = 2131165602;
		public static final int idProgressBarTarjetaCabeceraProfesionalImagenPersonal = 2131165605;
		public static final int idTextDatosTarjetaCabeceraProfesionalCodeTordavan = 2131165606;
		public static final int idTextDatosTarjetaCabeceraProfesionalNombrePersonalItem = 2131165607;
		public static final int idTextDatosTarjetaCabeceraProfesionalRolEmpresaItem = 2131165608;
		public static final int idTextDatosTarjetaCabeceraProfesionalDescripcionItem = 2131165609;
		public static final int idProgressBarTarjetaCabeceraProfesionalImagenEmpresa = 2131165612;
		public static final int idTextDatosTarjetaCabeceraProfesionalNombreEmpresaItem = 2131165613;
		public static final int idTextDatosTarjetaCabeceraProfesionalTipoEmpresaItem = 2131165614;
		public static final int idTextTarjetaNickTitulo = 2131165627;
		public static final int idTableDatosTarjetaCampoPromo = 2131165631;
		public static final int idTableDatosTarjetaCampoTelefono = 2131165635;
		public static final int idTableDatosTarjetaCampoEmail = 2131165639;
		public static final int idTableDatosTarjetaCampoDireccion = 2131165643;
		public static final int idTableDatosTarjetaCampoSkipe = 2131165647;
		public static final int idTableDatosTarjetaCampoSocial = 2131165651;
		public static final int idViewTarjetaCampoSocialFacebook = 2131165652;
		public static final int idTextTarjetaCampoSocialFacebook = 2131165654;
		public static final int idViewTarjetaCampoSocialTuenti = 2131165655;
		public static final int idTextTarjetaCampoSocialTuenti = 2131165657;
		public static final int idViewTarjetaCampoSocialLinkedIn = 2131165658;
		public static final int idTextTarjetaCampoSocialLinkedIn = 2131165660;
		public static final int idViewTarjetaCampoSocialTwitter = 2131165661;
		public static final int idTextTarjetaCampoSocialTwitter = 2131165663;
		public static final int idViewTarjetaCampoSocialGooglePlus = 2131165664;
		public static final int idTextTarjetaCampoSocialGooglePlus = 2131165666;
		public static final int idViewTarjetaCampoSocialFoursquare = 2131165667;
		public static final int idTextTarjetaCampoSocialFoursquare = 2131165669;
		public static final int idTableDatosTarjetaCampoWeb = 2131165673;
		public static final int idTableDatosTarjetaCampoTordavan = 2131165677;
		public static final int idTableDatosTarjetaCampoOtros = 2131165681;

		public static final int idTextDialogEditText = 2131165700;

		public static final int idViewEditarImagenLogoFondo = 2131165710;
		public static final int idViewEditarImagenPromoFondo = 2131165715;

		public static final int idTextViewEditarDatosInsertarInfoTordavan = 2131165703;

		public static final int idWebViewTerminosYCondiciones = 2131165698;

		public static final int idViewMisTarjetasListadoNoResultados = 2131165520;
		public static final int idProgressBarItemMisTarjetasListadoImagen = 2131165525;
		public static final int idTextMisTarjetasListadoNombreItem = 2131165526;
		public static final int idTextMisTarjetasListadoNickItem = 2131165527;
		public static final int idTextMisTarjetasListadoDescripcionItem = 2131165529;

		public static final int idTarjeteroItems = 2131165683;
		public static final int idTextTarjeteroNombreItem = 2131165686;
		public static final int idTextTarjeteroNickItem = 2131165687;
		public static final int idTextTarjeteroDescripcionItem = 2131165688;

		public static final int idTextItemMisNotificacionesPrefiewTitulo = 2131165511;
		public static final int idTextItemMisNotificacionesPrefiewCodeTordavan = 2131165512;
		public static final int idTextItemMisNotificacionesPrefiewDescripcion = 2131165513;

		public static final int idViewImagenPromo = 2131165550;
		public static final int idProgressBarImagenPromo = 2131165552;
		public static final int idTextPromocionTitulo = 2131165553;
		public static final int idTextPromocionDescripcion = 2131165554;
		public static final int idTextLoginRecordarContrasena = 2131165451;
		
		public static final int idTextViewPrecioPlanPremium = 2131165750;
		public static final int idTextViewTituloPlanPremium = 2131165749;

		public static final int idViewMisNotificacionesNoHayNoficiaciones = 2131165507;
		public static final int idTextMensajeMiMisNotificaciones = 2131165508;
		public static final int idTextMisNotificaciones = 2131165515;

		public static final int idTextMisTarjetasMenu = 2131165533;
		public static final int idTextOpcionesMisDatos = 2131165538;
		public static final int idTextOpcionesAcercaTordavan = 2131165540;
		public static final int idTextOpcionesContacto = 2131165542;
		public static final int idTextOpcionesTerminosCondiciones = 2131165541;

		public static final int idViewTarjetaModificar = 2131165620;
		public static final int idViewTarjetaFavorito = 2131165618;
		public static final int idViewTarjetaPremium = 2131165624;
		public static final int idViewTarjetaEnviarPromo = 2131165622;
		public static final int idTextButtonOpcionesCerrarSesion = 2131165536;
		public static final int idTextButtonOpcionesMisDatos = 2131165539;
		public static final int idTextConSinIva = 2131165544;

		public static final int idTextRegistroTerminosCondiciones = 2131165562;
		public static final int idResultadoBusquedaItems = 2131165565;
		public static final int idProgressBarItemResultadoBusquedaImagen = 2131165567;
		public static final int idTextResultadoBusquedaNombreItem = 2131165568;
		public static final int idTextResultadoBusquedaNickItem = 2131165569;
		public static final int idTextResultadoBusquedaDescripcionItem = 2131165570;
		public static final int idViewResultadoBusquedaNoResultados = 2131165574;

		public static final int idProgressBarItemTarjeteroImagen = 2131165685;

		public static final int idTextEditarExtraInfoDireccionTitulo = 2131165394;
		public static final int idTextEditarExtraInfoTitulo = 2131165415;
		public static final int idTextEditarExtraInfoSocialTitulo = 2131165421;
		public static final int idTextEditarExtraInfoInsertarMisDatosTitulo = 2131165411;
		public static final int idViewEditTordavanInfo = 2131165743;
		public static final int idTextCrearPromoTitulo = 2131165436;

		public static final int image_view = 2131165442;
		public static final int large = 2131165186;
		public static final int launch_product_query = 2131165191;
		public static final int meta_text_view = 2131165240;
		public static final int meta_text_view_label = 2131165239;
		public static final int none = 2131165197;
		public static final int normal = 2131165185;
		public static final int page_number_view = 2131165578;
		public static final int picker_subtitle = 2131165261;
		public static final int preview_view = 2131165229;
		public static final int query_button = 2131165576;
		public static final int query_text_view = 2131165575;
		public static final int quit = 2131165192;
		public static final int restart_preview = 2131165193;
		public static final int result_button_view = 2131165243;
		public static final int result_list_view = 2131165577;
		public static final int result_view = 2131165231;
		public static final int return_scan_result = 2131165194;
		public static final int satellite = 2131165198;
		public static final int search_book_contents_failed = 2131165195;
		public static final int search_book_contents_succeeded = 2131165196;
		public static final int share_app_button = 2131165580;
		public static final int share_bookmark_button = 2131165581;
		public static final int share_clipboard_button = 2131165583;
		public static final int share_contact_button = 2131165582;
		public static final int share_text_view = 2131165584;
		public static final int shopper_button = 2131165244;
		public static final int small = 2131165184;
		public static final int snippet_view = 2131165579;
		public static final int status_view = 2131165245;
		public static final int terrain = 2131165199;
		public static final int time_text_view = 2131165238;
		public static final int time_text_view_label = 2131165237;
		public static final int type_text_view = 2131165236;
		public static final int type_text_view_label = 2131165235;
		public static final int viewfinder_view = 2131165230;
	}

	public static final class integer {
		
		public static final int menuInicioNumImgCarrusel = 2131558409;
		public static final int intCrearTarjDatosRequestCodeResult = 2131558403;
		public static final int intCrearTarjDatosResultCodeCerrarActivity = 2131558404;
		public static final int intCrearTarjDatosResultCodeNoCerrarActivity = 2131558405;
		public static final int intMisDatosRequestCodeResult = 2131558413;
		public static final int intMisDatosResultCodeCerrarActivity = 2131558414;
		public static final int intMisDatosResultCodeNoCerrarActivity = 2131558415;
		public static final int intMisTarjetasMenuRequestCodeResultBusquedaResultadoBusqueda = 2131558419;
		public static final int intMisTarjetasMenuResultCodeCerrarActivity = 2131558420;
		public static final int intMisTarjetasMenuResultCodeNoCerrarActivity = 2131558421;
		public static final int intOpcionesRequestCodeResultBusquedaResultadoBusqueda = 2131558422;
		public static final int intOpcionesResultCodeCerrarActivity = 2131558423;
		public static final int intOpcionesResultCodeNoCerrarActivity = 2131558424;
		public static final int intBusquedaRequestCodeResultBusquedaResultadoBusqueda = 2131558400;
		public static final int intBusquedaResultCodeCerrarActivity = 2131558401;
		public static final int intBusquedaResultCodeNoCerrarActivity = 2131558402;
		public static final int intResultadoBusquedaRequestCodeResultBusquedaResultadoBusqueda = 2131558465;
		public static final int intResultadoBusquedaResultCodeCerrarActivity = 2131558466;
		public static final int intResultadoBusquedaResultCodeNoCerrarActivity = 2131558467;
		public static final int intTarjetaRequestCodeResultBusquedaResultadoBusqueda = 2131558469;
		public static final int intTarjetaResultCodeCerrarActivity = 2131558470;
		public static final int intTarjetaResultCodeNoCerrarActivity = 2131558471;
		public static final int intTarjeteroRequestCodeResult = 2131558472;
		public static final int intTarjeteroResultCodeCerrarActivity = 2131558473;
		public static final int intTarjeteroResultCodeNoCerrarActivity = 2131558474;
		public static final int intLoginRequestCodeResultBusquedaResultadoBusqueda = 2131558406;
		public static final int intLoginResultCodeCerrarActivity = 2131558407;
		public static final int intLoginResultCodeNoCerrarActivity = 2131558408;
		public static final int intMisTarjetasListadoRequestCodeResult = 2131558416;
		public static final int intMisTarjetasListadoResultCodeCerrarActivity = 2131558417;
		public static final int intMisTarjetasListadoResultCodeNoCerrarActivity = 2131558418;
		public static final int intMenuInicioRequestCodeResult = 2131558410;
		public static final int intMenuInicioResultCodeCerrarActivity = 2131558411;
		public static final int intMenuInicioResultCodeNoCerrarActivity = 2131558412;
		/**
		 * valores constantes
		 */
		public static final int textWSLoginInputValueMobileOsiOS = 2131558475;
		public static final int textWSLoginInputValueMobileOsAndroid = 2131558476;
		public static final int textWSLoginOuputValueAppIsRecomendeUpdateNoUpdate = 2131558477;
		public static final int textWSLoginOuputValueAppIsRecomendeUpdateRecommend = 2131558478;
		public static final int textWSLoginOuputValueAppIsRecomendeUpdateMandatory = 2131558479;
		public static final int textWSLoginOuputValueIsConfirmedFalse = 2131558480;
		public static final int textWSLoginOuputValueIsConfirmedTrue = 2131558481;
		public static final int textWSLoginDeviceInputValueDeviceOsiOS = 2131558482;
		public static final int textWSLoginDeviceInputValueDeviceOsAndroid = 2131558483;
		public static final int textWSLoginDeviceInputValueDeviceTypeMobile = 2131558484;
		public static final int textWSLoginDeviceInputValueDeviceTypeTablet = 2131558485;
		public static final int textWSLoginDeviceOuputValueAppIsRecomendeUpdateNoUpdate = 2131558486;
		public static final int textWSLoginDeviceOuputValueAppIsRecomendeUpdateRecommend = 2131558487;
		public static final int textWSLoginDeviceOuputValueAppIsRecomendeUpdateMandatory = 2131558488;
		public static final int textWSLoginDeviceOuputValueIsConfirmedFalse = 2131558489;
		public static final int textWSLoginDeviceOuputValueIsConfirmedTrue = 2131558490;
		public static final int textWSLoginOAuth2InputValueDeviceOSiOS = 2131558491;
		public static final int textWSLoginOAuth2InputValueDeviceOsAndroid = 2131558492;
		public static final int textWSLoginOAuth2InputValueDeviceTypeMobile = 2131558493;
		public static final int textWSLoginOAuth2InputValueDeviceTypeTablet = 2131558494;
		public static final int textWSLoginOAuth2InputValueOAuth2ProviderFacebook = 2131558495;
		public static final int textWSLoginOAuth2InputValueOAuth2ProviderGooglePlus = 2131558496;
		public static final int textWSLoginOAuth2InputValueOAuth2ProviderTwitter = 2131558497;
		public static final int textWSLoginOAuth2InputValueOAuth2ProviderLinkedin = 2131558498;
		public static final int textWSLoginOAuth2OuputValueAppIsRecomendeUpdateNoUpdate = 2131558499;
		public static final int textWSLoginOAuth2OuputValueAppIsRecomendeUpdateRecommend = 2131558500;
		public static final int textWSLoginOAuth2OuputValueAppIsRecomendeUpdateMandatory = 2131558501;
		public static final int textWSLoginOAuth2OuputValueIsConfirmedFalse = 2131558502;
		public static final int textWSLoginOAuth2OuputValueIsConfirmedTrue = 2131558503;
		/**
		 * codigos varios
		 */
		public static final int resultCodeCerrarActivity = 2131558425;
		public static final int resultCodeRealizarLogin = 2131558426;
		public static final int resultCodeTordavanPremiumTrue = 2131558427;
		public static final int resultCodeTordavanPremiumFalse = 2131558428;
		public static final int resultCodePromoCreadaTrue = 2131558429;
		public static final int resultCodePromoCreadaFalse = 2131558430;
		public static final int resultCodePromoExpiradaTrue = 2131558431;
		public static final int resultCodePromoExpiradaFalse = 2131558432;
		public static final int resultCodeTordavanPremiumYPromoExpiradaTrue = 2131558433;
		public static final int resultCodePromoLeida = 2131558434;
		public static final int resultCodeTordavanCreado = 2131558435;
		public static final int requestCode = 2131558436;
		public static final int requestCodeLogin = 2131558437;
		public static final int requestCodeProbarAntes = 2131558438;
		public static final int requestCodeEditarTordavan = 2131558439;
		public static final int requestCodeTordavanModificado = 2131558440;
		public static final int requestCodeActivateTordavanPremium = 2131558441;
		public static final int requestCodeDatosPremium = 2131558442;
		public static final int requestCodeCrearPromo = 2131558443;
		public static final int requestCodeInsertarExtraInfo = 2131558444;
		public static final int requestCodeInsertarExtraInfoAddress = 2131558445;
		public static final int requestCodeInsertarExtraInfoSocial = 2131558446;
		public static final int requestCodeModificarExtraInfo = 2131558447;
		public static final int requestCodeModificarExtraInfoAddress = 2131558448;
		public static final int requestCodeModificarExtraInfoSocial = 2131558449;
		public static final int requestCodeInsertarImagenLogo = 2131558450;
		public static final int requestCodeInsertarImagenLogoPersonal = 2131558451;
		public static final int requestCodeInsertarImagenLogoEmpresa = 2131558452;
		public static final int requestCodeInsertarMisDatosExtraInfo = 2131558453;
		public static final int requestCodeInsertarMisDatosExtraInfoAddress = 2131558454;
		public static final int requestCodeInsertarMisDatosExtraInfoSocial = 2131558455;
		public static final int requestCodeInsertarImagenPromo = 2131558456;
		public static final int requestCodeInsertarImagenPromoCamara = 2131558457;
		public static final int requestCodePagarPremium = 2131558458;
		public static final int requestCodePagarPaypal = 2131558459;
		public static final int requestCodeMandarCorreo = 2131558460;
		public static final int requestCodeLlamarTelefono = 2131558461;
		public static final int requestCodeMiBuzonNotificacion = 2131558462;
		public static final int requestCodeNotificacion = 2131558463;
		public static final int requestCodeOpciones = 2131558464;
		public static final int tiempo_splash = 2131558468;
		
	}
}
