package com.melnodex;

public final class R {
    public static final class anim {
        public static final int activity_close = 2130968576;
        public static final int activity_open = 2130968577;
        public static final int progress_orange_round = 2130968578;
        public static final int progress_round = 2130968579;
        public static final int slide_in_from_bottom = 2130968581;
        public static final int slide_in_from_top = 2130968582;
        public static final int slide_out_to_bottom = 2130968585;
        public static final int slide_out_to_top = 2130968586;
    }

    public static final class attr {
        public static final int dividerWidth = 2130771968;
    }

    public static final class color {
        public static final int background_color = 2131099663;
        public static final int black = 2131099648;
        public static final int blue = 2131099651;
        public static final int circle_green = 2131099657;
        public static final int color_a = 2131099664;
        public static final int color_b = 2131099665;
        public static final int color_99 = 2131099672;
        public static final int color_blue = 2131099671;
        public static final int color_c = 2131099666;
        public static final int color_d = 2131099667;
        public static final int color_e = 2131099668;
        public static final int color_f = 2131099669;
        public static final int color_g = 2131099670;
        public static final int gray_2 = 2131099652;
        public static final int gray_3 = 2131099658;
        public static final int hint_backgroud = 2131099673;
        public static final int hot3 = 2131099661;
        public static final int list_view_bg_color = 2131099655;
        public static final int new_button_color1 = 2131099675;
        public static final int new_button_color2 = 2131099676;
        public static final int new_button_color3 = 2131099677;
        public static final int orange = 2131099653;
        public static final int progress_fg_bottom = 2131099660;
        public static final int progress_fg_top = 2131099659;
        public static final int red = 2131099650;
        public static final int sellback_black = 2131099674;
        public static final int short_description_color = 2131099662;
        public static final int splash_notification_bg = 2131099656;
        public static final int white = 2131099649;
        public static final int yello = 2131099654;
    }

    public static final class dimen {
        public static final int api_font_size_l = 2131165206;
        public static final int api_font_size_m = 2131165207;
        public static final int api_font_size_s = 2131165208;
        public static final int api_height_large = 2131165197;
        public static final int api_height_medium = 2131165195;
        public static final int api_height_small = 2131165193;
        public static final int api_indicator_size = 2131165199;
        public static final int api_indicator_step_width = 2131165200;
        public static final int api_space_large = 2131165189;
        public static final int api_space_large_h = 2131165190;
        public static final int api_space_large_h2 = 2131165191;
        public static final int api_space_medium = 2131165186;
        public static final int api_space_medium_h = 2131165187;
        public static final int api_space_medium_h2 = 2131165188;
        public static final int api_space_small = 2131165184;
        public static final int api_space_small_h = 2131165185;
        public static final int api_width_large = 2131165196;
        public static final int api_width_medium = 2131165194;
        public static final int api_width_small = 2131165192;
        public static final int from_left = 2131165198;
        public static final int header_footer_left_right_padding = 2131165204;
        public static final int header_footer_top_bottom_padding = 2131165205;
        public static final int indicator_corner_radius = 2131165202;
        public static final int indicator_internal_padding = 2131165203;
        public static final int indicator_right_padding = 2131165201;
    }

    public static final class drawable {
        public static final int ab_solid_custom_blue_inverse_holo = 2130837504;
        public static final int ad_loading_01 = 2130837505;
        public static final int ad_loading_02 = 2130837506;
        public static final int ad_loading_03 = 2130837507;
        public static final int ad_loading_04 = 2130837508;
        public static final int ad_loading_05 = 2130837509;
        public static final int ad_loading_06 = 2130837510;
        public static final int ad_loading_07 = 2130837511;
        public static final int ad_loading_08 = 2130837512;
        public static final int ad_loading_09 = 2130837513;
        public static final int ad_loading_10 = 2130837514;
        public static final int ad_loading_11 = 2130837515;
        public static final int ad_loading_12 = 2130837516;
        public static final int ad_loading_13 = 2130837517;
        public static final int ad_loading_14 = 2130837518;
        public static final int api_arrow = 2130837525;
        public static final int api_btn_retry = 2130837526;
        public static final int api_refresh_normal = 2130837527;
        public static final int api_refresh_pressed = 2130837528;
        public static final int bg_more = 2130837542;
        public static final int black = 2130837834;
        public static final int black_1 = 2130837836;
        public static final int btn_grey = 2130837567;
        public static final int btn_grey_pressed = 2130837569;
        public static final int btn_minus = 2130837574;
        public static final int btn_minus_a = 2130837575;
        public static final int btn_minus_b = 2130837576;
        public static final int btn_minus_c = 2130837577;
        public static final int btn_plus = 2130837584;
        public static final int btn_plus_a = 2130837585;
        public static final int btn_plus_b = 2130837586;
        public static final int btn_plus_c = 2130837587;
        public static final int dialog_btn = 2130837653;
        public static final int dialog_btn_pressed = 2130837654;
        public static final int dialog_btn_red_new = 2130837655;
        public static final int dialog_btn_selector = 2130837656;
        public static final int dialog_btn_text_selector = 2130837657;
        public static final int dialog_btn_white_new = 2130837658;
        public static final int dialog_grey_selector = 2130837659;
        public static final int goods_edit_num = 2130837671;
        public static final int line_horizontal = 2130837717;
        public static final int orange_1 = 2130837837;
        public static final int progress_1 = 2130837750;
        public static final int progress_2 = 2130837751;
        public static final int progress_3 = 2130837752;
        public static final int progress_4 = 2130837753;
        public static final int progress_5 = 2130837754;
        public static final int progress_6 = 2130837755;
        public static final int progress_7 = 2130837756;
        public static final int progress_8 = 2130837757;
        public static final int wheel_bg = 2130837827;
        public static final int wheel_val = 2130837828;
        public static final int white = 2130837835;
        public static final int z_arrow_down = 2130837831;
    }

    public static final class id {
        public static final int api_liner = 2131361986;
        public static final int api_status_text = 2131361987;
        public static final int buttoncancle = 2131362482;
        public static final int buttonsure = 2131362483;
        public static final int day = 2131362481;
        public static final int footer_layout = 2131362144;
        public static final int footer_linear = 2131362145;
        public static final int footer_linearlayout = 2131362146;
        public static final int footer_progressBar = 2131362148;
        public static final int footerview = 2131362147;
        public static final int head_arrowImageView = 2131362279;
        public static final int head_contentLayout = 2131362278;
        public static final int head_lastUpdatedTextView = 2131362282;
        public static final int head_progressBar = 2131362280;
        public static final int head_tipsTextView = 2131362281;
        public static final int id_tv_loadingmsg = 2131362455;
        public static final int loading = 2131361983;
        public static final int loadingImageView = 2131362454;
        public static final int minus_btn = 2131362087;
        public static final int month = 2131362480;
        public static final int no_data = 2131361985;
        public static final int num_edit = 2131362088;
        public static final int plus_btn = 2131362089;
        public static final int progressbar = 2131361984;
        public static final int timePicker1 = 2131362478;
        public static final int year = 2131362479;
    }

    public static final class layout {
        public static final int api_loading = 2130903073;
        public static final int api_main = 2130903074;
        public static final int custom_edittext = 2130903094;
        public static final int footer = 2130903103;
        public static final int head = 2130903126;
        public static final int loading = 2130903133;
        public static final int progress_dialog = 2130903161;
        public static final int select_timer_dialog = 2130903167;
        public static final int select_timer_pad_dialog = 2130903168;
    }

    public static final class raw {
        public static final int beep = 2131034112;
    }

    public static final class string {
        public static final int api_app_name = 2131230721;
        public static final int app_name_en = 2131230720;
        public static final int drop_down = 2131230723;
        public static final int more = 2131230722;
        public static final int refreshing = 2131230725;
        public static final int release_refresh = 2131230726;
        public static final int update_time = 2131230724;
    }

    public static final class style {
        public static final int CustomDialog = 2131296257;
        public static final int CustomProgressDialog = 2131296258;
        public static final int TimerDialog = 2131296256;
    }

    public static final class styleable {
        public static final int[] HorizontalListView = new int[]{16842976, 16843049, 16843685, 2130771968};
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
    }
}
