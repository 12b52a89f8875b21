package com.pelvorix.vbox;

public final class R {

    public static final class color {
        public static final int notification_material_background_media_default_color = 2131624035;
        public static final int primary_text_default_material_dark = 2131624040;
        public static final int ripple_material_light = 2131624046;
        public static final int secondary_text_default_material_dark = 2131624047;
        public static final int secondary_text_default_material_light = 2131624048;
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624034;
    }

    public static final class xml {
        public static final int file_paths = 2131165184;
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamily = {2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261};
        public static final int[] FontFamilyFont = {2130772262, 2130772263, 2130772264};
    }

    public static final class attr {
        public static final int font = 2130772263;
        public static final int fontProviderAuthority = 2130772256;
        public static final int fontProviderCerts = 2130772259;
        public static final int fontProviderFetchStrategy = 2130772260;
        public static final int fontProviderFetchTimeout = 2130772261;
        public static final int fontProviderPackage = 2130772257;
        public static final int fontProviderQuery = 2130772258;
        public static final int fontStyle = 2130772262;
        public static final int fontWeight = 2130772264;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }

    public static final class dimen {
        public static final int notification_top_pad = 2131361989;
        public static final int notification_top_pad_large_text = 2131361990;
        public static final int compat_button_padding_vertical_material = 2131361888;
        public static final int compat_control_corner_material = 2131361889;
        public static final int notification_content_margin_start = 2131361818;
        public static final int notification_large_icon_height = 2131361977;
        public static final int notification_large_icon_width = 2131361978;
        public static final int notification_main_column_padding_top = 2131361819;
        public static final int notification_max_height = 2131361979;
        public static final int notification_media_narrow_margin = 2131361820;
        public static final int notification_mid_height = 2131361980;
        public static final int notification_min_height = 2131361981;
        public static final int notification_padding = 2131361982;
        public static final int notification_panel_width = 2131361983;
        public static final int notification_right_icon_size = 2131361984;
        public static final int notification_right_side_padding_top = 2131361816;
        public static final int notification_side_padding = 2131361985;
        public static final int notification_small_icon_background_padding = 2131361986;
        public static final int notification_small_icon_size_as_large = 2131361987;
        public static final int notification_subtext_size = 2131361988;
        public static final int notification_big_circle_margin = 2131361976;
        public static final int compat_button_inset_horizontal_material = 2131361885;
        public static final int compat_button_inset_vertical_material = 2131361886;
        public static final int compat_button_padding_horizontal_material = 2131361887;
        public static final int notification_action_icon_size = 2131361974;
        public static final int notification_action_text_size = 2131361975;
        public static final int match_parent = 2131361973;
        public static final int standard_notification_panel_width = 2131361992;
    }

    public static final class drawable {
        public static final int ic_status_logo=2130837643;
        public static final int notification_template_icon_bg=2130837787;
        public static final int notification_bg_normal = 2130837733;
        public static final int notification_action_background = 2130837728;
        public static final int notification_bg_normal_pressed = 2130837734;
        public static final int notification_bg_low_normal = 2130837731;
        public static final int notification_tile_bg = 2130837736;
        public static final int notification_bg = 2130837729;
        public static final int notify_panel_notification_icon_bg = 2130837737;
        public static final int notification_bg_low = 2130837730;
        public static final int notification_template_icon_low_bg = 2130837788;
        public static final int notification_bg_low_pressed = 2130837732;
        public static final int notification_icon_background = 2130837735;
    }

    public static final class style {
        public static final int Theme_Proxy = 2131427655;
        public static final int ClientTheme = 2131427559;

        public static final int Theme_PM_ProxyPendingIntent = 2131427654;
        public static final int ClientAlertTheme = 2131427557;
        public static final int notification_button = 2131427740;
        public static final int notification_layout = 2131427741;
        public static final int TextAppearance_Compat_Notification = 2131427471;
        public static final int TextAppearance_Compat_Notification_Info = 2131427472;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427473;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427615;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427616;
        public static final int TextAppearance_Compat_Notification_Media = 2131427474;
        public static final int TextAppearance_Compat_Notification_Time = 2131427475;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427476;
        public static final int TextAppearance_Compat_Notification_Title = 2131427477;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427478;
        public static final int Widget_Compat_NotificationActionContainer = 2131427479;
        public static final int Widget_Compat_NotificationActionText = 2131427480;
    }

    public static final class id {
        public static final int action0 = 2131689874;
        public static final int status_bar_latest_event_content = 2131689876;
        public static final int cancel_action = 2131689875;
        public static final int action_container = 2131689871;
        public static final int action_divider = 2131689878;
        public static final int action_image = 2131689872;
        public static final int action_text = 2131689873;
        public static final int btn_26 = 2131689717;
        public static final int btn_27 = 2131689718;
        public static final int btn_24 = 2131689715;
        public static final int btn_25 = 2131689716;
        public static final int btn_22 = 2131689713;
        public static final int btn_23 = 2131689714;
        public static final int btn_20 = 2131689711;
        public static final int btn_21 = 2131689712;
        public static final int btn_2 = 2131689693;
        public static final int btn_3 = 2131689694;
        public static final int btn_4 = 2131689695;
        public static final int btn_5 = 2131689696;
        public static final int btn_6 = 2131689697;
        public static final int btn_7 = 2131689698;
        public static final int btn_8 = 2131689699;
        public static final int btn_9 = 2131689700;
        public static final int btn_30 = 2131689721;
        public static final int btn_31 = 2131689722;
        public static final int btn_1 = 2131689692;
        public static final int btn_18 = 2131689709;
        public static final int btn_19 = 2131689710;
        public static final int icon_group = 2131689888;
        public static final int btn_12 = 2131689703;
        public static final int btn_13 = 2131689704;
        public static final int btn_10 = 2131689701;
        public static final int btn_11 = 2131689702;
        public static final int btn_16 = 2131689707;
        public static final int btn_17 = 2131689708;
        public static final int btn_14 = 2131689705;
        public static final int btn_15 = 2131689706;
        public static final int icon = 2131689581;
        public static final int btn_28 = 2131689719;
        public static final int btn_29 = 2131689720;
        public static final int btn_32 = 2131689723;
        public static final int im_main = 2131689691;
        public static final int notification_main_column = 2131689880;
        public static final int notification_main_column_container = 2131689879;
        public static final int button_bar = 2131689690;
        public static final int da_prelp_notif_bg = 2131689724;
        public static final int time = 2131689882;
        public static final int text1 = 2131689895;
        public static final int text2 = 2131689490;
        public static final int chronometer = 2131689883;
        public static final int account_row_icon = 2131689687;
        public static final int account_row_text = 2131689688;
        public static final int description = 2131689689;
        public static final int media_actions = 2131689877;
        public static final int actions = 2131689887;
        public static final int line3 = 2131689481;
        public static final int line1 = 2131689480;
        public static final int normal = 2131689511;
        public static final int text = 2131689489;
        public static final int forever = 2131689552;
        public static final int blocking = 2131689551;
        public static final int async = 2131689550;
        public static final int italic = 2131689553;
        public static final int title = 2131689493;
        public static final int info = 2131689884;
        public static final int notification_background = 2131689885;
        public static final int right_icon = 2131689886;
        public static final int right_side = 2131689881;
        public static final int end_padder = 2131689889;
    }

    public static final class string {
        public static final int choose = 2131230890;
        public static final int com_crashlytics_android_build_id = 2131230892;
        public static final int choose_empty = 2131230891;
        public static final int status_bar_notification_info_overflow = 2131230740;
        public static final int add_account_button_label = 2131230886;
        public static final int noApplications = 2131230895;
        public static final int hiddentitle = 2131230782;
        public static final int owner_name = 2131230896;
        public static final int shouldkeep = 2131230827;
        public static final int virtual_installer = 2131230902;
        public static final int app_name = 2131230748;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558412;
        public static final int config_maxResolverActivityColumns = 2131558406;
        public static final int cancel_button_image_alpha = 2131558405;
    }

    public static final class layout {
        public static final int choose_account_row = 2130968617;
        public static final int choose_account_type = 2130968618;
        public static final int choose_type_and_account = 2130968619;
        public static final int notification_template_big_media_custom = 2130968677;
        public static final int notification_action = 2130968672;
        public static final int notification_action_tombstone = 2130968673;
        public static final int notification_media_cancel_action = 2130968675;
        public static final int notification_template_big_media_narrow = 2130968678;
        public static final int notification_template_big_media_narrow_custom = 2130968679;

        public static final int notification_template_custom_big = 2130968680;

        public static final int notification_template_icon_group = 2130968681;
        public static final int notification_template_lines_media = 2130968682;

        public static final int notification_media_action = 2130968674;
        public static final int notification_template_media_custom = 2130968684;

        public static final int notification_template_big_media = 2130968676;
        public static final int notification_template_media = 2130968683;

        public static final int custom_notification = 2130968620;
        public static final int custom_notification_lite = 2130968621;
        public static final int notification_template_part_chronometer = 2130968685;
        public static final int da_prelp_notif_bg = 2130968622;

        public static final int notification_template_part_time = 2130968686;

        public static final int resolve_list_item = 2130968688;
    }
}
