package es.tordavan;

/**
 * Resource identifiers, grouped by resource type.
 */
public final class R {
    public static final class anim {
        public static final int animacion_menu_inicio_botones=0x7f040000;
        public static final int push_left_in=0x7f040001;
        public static final int push_left_out=0x7f040002;
        public static final int push_right_in=0x7f040003;
        public static final int push_right_out=0x7f040004;
        public static final int push_up_in=0x7f040005;
        public static final int push_up_out=0x7f040006;
        public static final int rotar_90=0x7f040007;
        public static final int rotar_menos_90=0x7f040008;
    }
    public static final class array {
        public static final int country_codes=0x7f0c0000;
        public static final int textArrayTipoTordavan=0x7f0c0002;
        public static final int textCrearPromoDialogoOrigenImagenOpcion=0x7f0c0004;
        public static final int textCrearTarjDialogoOrigenDatosOpcion=0x7f0c0003;
        public static final int textMisTarjMenuDialogoOpcionesCrearTarjetasOpcion=0x7f0c0001;
        public static final int textPremiumDialogoFalloRegistrarPagoPremiumOpcion=0x7f0c0005;
    }
    public static final class attr {
        public static final int show_pictures=0x7f010000;
        public static final int extra_fields=0x7f010001;
        public static final int show_title_bar=0x7f010002;
        public static final int title_text=0x7f010003;
        public static final int done_button_text=0x7f010004;
        public static final int done_button_background=0x7f010006;
        public static final int title_bar_background=0x7f010005;
        public static final int multi_select=0x7f010007;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_search_box=0x7f01000b;
        public static final int confirm_logout=0x7f01000c;
        public static final int fetch_user_info=0x7f01000d;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int is_cropped=0x7f010011;
        public static final int preset_size=0x7f010010;
        public static final int mapType=0x7f010012;
        public static final int cameraBearing=0x7f010013;
        public static final int cameraTargetLat=0x7f010014;
        public static final int cameraTargetLng=0x7f010015;
        public static final int cameraTilt=0x7f010016;
        public static final int cameraZoom=0x7f010017;
        public static final int uiCompass=0x7f010018;
        public static final int uiRotateGestures=0x7f010019;
        public static final int uiScrollGestures=0x7f01001a;
        public static final int uiTiltGestures=0x7f01001b;
        public static final int uiZoomControls=0x7f01001c;
        public static final int uiZoomGestures=0x7f01001d;
        public static final int useViewLifecycle=0x7f01001e;
        public static final int zOrderOnTop=0x7f01001f;
        public static final int text=0x7f010020;
        public static final int category=0x7f010021;
        public static final int seleccionado=0x7f010023;
        public static final int tipo=0x7f010022;
    }
    public static final class bool {
        public static final int textWSCodeSearchWsVoValueHasPromoDefault=0x7f0f0003;
        public static final int textWSCodeSearchWsVoValueIsInFavorite=0x7f0f0002;
        public static final int textWSCodeSearchWsVoValueIsPremiumDefault=0x7f0f0004;
        public static final int textWSCodeWsVoValueIsPremiumDefault=0x7f0f0001;
        public static final int textWSCodeWsVoValueIsPublicDefault=0x7f0f0000;
    }
    public static final class color {
        public static final int azul=0x7f09002a;
        public static final int azul_transparente_normal=0x7f090031;
        public static final int azul_transparente_pulsado=0x7f090032;
        public static final int azulado=0x7f090029;
        public static final int blanco=0x7f090027;
        public static final int com_facebook_blue=0x7f090002;
        public static final int com_facebook_loginview_text_color=0x7f090006;
        public static final int com_facebook_picker_search_bar_background=0x7f090000;
        public static final int com_facebook_picker_search_bar_text=0x7f090001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f090004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f090003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f090005;
        public static final int common_action_bar_splitter=0x7f090026;
        public static final int common_signin_btn_dark_text_default=0x7f09001d;
        public static final int common_signin_btn_dark_text_disabled=0x7f09001f;
        public static final int common_signin_btn_dark_text_focused=0x7f090020;
        public static final int common_signin_btn_dark_text_pressed=0x7f09001e;
        public static final int common_signin_btn_default_background=0x7f090025;
        public static final int common_signin_btn_light_text_default=0x7f090021;
        public static final int common_signin_btn_light_text_disabled=0x7f090023;
        public static final int common_signin_btn_light_text_focused=0x7f090024;
        public static final int common_signin_btn_light_text_pressed=0x7f090022;
        public static final int common_signin_btn_text_dark=0x7f090039;
        public static final int common_signin_btn_text_light=0x7f09003a;
        public static final int contents_text=0x7f090007;
        public static final int encode_view=0x7f090008;
        public static final int gris=0x7f09002b;
        public static final int gris_claro=0x7f09002c;
        public static final int gris_normal=0x7f09002e;
        public static final int gris_pulsado=0x7f09002f;
        public static final int verde_promo=0x7f090030;
        public static final int negro=0x7f09002d;
        public static final int help_button_view=0x7f090009;
        public static final int help_view=0x7f09000a;
        public static final int naranja=0x7f090028;
        public static final int naranja_off=0x7f090038;
        public static final int naranja_on=0x7f090037;
        public static final int possible_result_points=0x7f09000b;
        public static final int result_image_border=0x7f09000c;
        public static final int result_minor_text=0x7f09000d;
        public static final int result_points=0x7f09000e;
        public static final int result_text=0x7f09000f;
        public static final int result_view=0x7f090010;
        public static final int rojo_off=0x7f090034;
        public static final int rojo_on=0x7f090033;
        public static final int sbc_header_text=0x7f090011;
        public static final int sbc_header_view=0x7f090012;
        public static final int sbc_layout_view=0x7f090014;
        public static final int sbc_list_item=0x7f090013;
        public static final int sbc_page_number_text=0x7f090015;
        public static final int sbc_snippet_text=0x7f090016;
        public static final int share_text=0x7f090017;
        public static final int status_text=0x7f090018;
        public static final int transparent=0x7f090019;
        public static final int verde_off=0x7f090036;
        public static final int verde_on=0x7f090035;
        public static final int viewfinder_frame=0x7f09001a;
        public static final int viewfinder_laser=0x7f09001b;
        public static final int viewfinder_mask=0x7f09001c;
    }
    public static final class dimen {
        public static final int anchoFondoCabeceraFotoProfesional=0x7f08000e;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f080008;
        public static final int com_facebook_loginview_padding_bottom=0x7f080007;
        public static final int com_facebook_loginview_padding_left=0x7f080004;
        public static final int com_facebook_loginview_padding_right=0x7f080005;
        public static final int com_facebook_loginview_padding_top=0x7f080006;
        public static final int com_facebook_loginview_text_size=0x7f080009;
        public static final int com_facebook_picker_divider_width=0x7f080001;
        public static final int com_facebook_picker_place_image_size=0x7f080000;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f08000c;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f08000b;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f08000a;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f080003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f080002;
        public static final int paddingBotonOnOff=0x7f08000d;
    }
}
