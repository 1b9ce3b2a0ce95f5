package com.github.brinevex.rateme;

public final class R {

    public static final class attr {

        public static final int font = 2130903192;
        public static final int fontProviderAuthority = 2130903194;
        public static final int fontProviderCerts = 2130903195;
        public static final int fontProviderFetchStrategy = 2130903196;
        public static final int fontProviderFetchTimeout = 2130903197;
        public static final int fontProviderPackage = 2130903198;
        public static final int fontProviderQuery = 2130903199;
        public static final int fontStyle = 2130903200;
        public static final int fontWeight = 2130903201;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131034196;
        public static final int notification_icon_bg_color = 2131034197;
        public static final int ripple_material_light = 2131034208;
        public static final int secondary_text_default_material_light = 2131034210;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131099724;
        public static final int compat_button_inset_vertical_material = 2131099725;
        public static final int compat_button_padding_horizontal_material = 2131099726;
        public static final int compat_button_padding_vertical_material = 2131099727;
        public static final int compat_control_corner_material = 2131099728;
        public static final int notification_action_icon_size = 2131099805;
        public static final int notification_action_text_size = 2131099806;
        public static final int notification_big_circle_margin = 2131099807;
        public static final int notification_content_margin_start = 2131099808;
        public static final int notification_large_icon_height = 2131099809;
        public static final int notification_large_icon_width = 2131099810;
        public static final int notification_main_column_padding_top = 2131099811;
        public static final int notification_media_narrow_margin = 2131099812;
        public static final int notification_right_icon_size = 2131099813;
        public static final int notification_right_side_padding_top = 2131099814;
        public static final int notification_small_icon_background_padding = 2131099815;
        public static final int notification_small_icon_size_as_large = 2131099816;
        public static final int notification_subtext_size = 2131099817;
        public static final int notification_top_pad = 2131099818;
        public static final int notification_top_pad_large_text = 2131099819;
        public static final int rateme__button_title_size = 2131099823;
        public static final int rateme__default_padding = 2131099824;
        public static final int rateme__dialog_title_height = 2131099825;
        public static final int rateme__horizontal_spacing = 2131099826;
        public static final int rateme__horizontal_spacing_small = 2131099827;
        public static final int rateme__icon_size = 2131099828;
        public static final int rateme__small_padding = 2131099829;
        public static final int rateme__text_size = 2131099830;
    }

    public static final class drawable {

        public static final int notification_action_background = 2131165371;
        public static final int notification_bg = 2131165372;
        public static final int notification_bg_low = 2131165373;
        public static final int notification_bg_low_normal = 2131165374;
        public static final int notification_bg_low_pressed = 2131165375;
        public static final int notification_bg_normal = 2131165376;
        public static final int notification_bg_normal_pressed = 2131165377;
        public static final int notification_icon_background = 2131165378;
        public static final int notification_template_icon_bg = 2131165379;
        public static final int notification_template_icon_low_bg = 2131165380;
        public static final int notification_tile_bg = 2131165381;
        public static final int notify_panel_notification_icon_bg = 2131165382;
    }

    public static final class id {

        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230745;
        public static final int app_icon_dialog_mail = 2131230752;
        public static final int app_icon_dialog_rating = 2131230753;
        public static final int async = 2131230755;
        public static final int blocking = 2131230760;
        public static final int buttonCancel = 2131230769;
        public static final int buttonClose = 2131230770;
        public static final int buttonRateMe = 2131230772;
        public static final int buttonShare = 2131230773;
        public static final int buttonThanks = 2131230774;
        public static final int buttonYes = 2131230775;
        public static final int chronometer = 2131230783;
        public static final int confirmDialogTitle = 2131230790;
        public static final int dialog_title = 2131230804;
        public static final int forever = 2131230824;
        public static final int icon = 2131230833;
        public static final int icon_group = 2131230834;
        public static final int info = 2131230839;
        public static final int italic = 2131230841;
        public static final int line1 = 2131230845;
        public static final int line3 = 2131230846;
        public static final int mail_dialog_message = 2131230849;
        public static final int normal = 2131230859;
        public static final int notification_background = 2131230860;
        public static final int notification_main_column = 2131230861;
        public static final int notification_main_column_container = 2131230862;
        public static final int ratingBar = 2131230883;
        public static final int rating_dialog_message = 2131230884;
        public static final int right_icon = 2131230890;
        public static final int right_side = 2131230891;
        public static final int text = 2131230943;
        public static final int text2 = 2131230944;
        public static final int time = 2131230952;
        public static final int title = 2131230953;
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131296271;
    }

    public static final class layout {

        public static final int notification_action = 2131361844;
        public static final int notification_action_tombstone = 2131361845;
        public static final int notification_template_custom_big = 2131361852;
        public static final int notification_template_icon_group = 2131361853;
        public static final int notification_template_part_chronometer = 2131361857;
        public static final int notification_template_part_time = 2131361858;
        public static final int rateme__dialog_message = 2131361859;
        public static final int rateme__dialog_title = 2131361860;
        public static final int rateme__feedback_dialog_message = 2131361861;
        public static final int rateme__feedback_dialog_title = 2131361862;
    }

    public static final class string {

        public static final int rateme__dialog_feedback_message = 2131558467;
        public static final int rateme__dialog_first_button_rate = 2131558468;
        public static final int rateme__dialog_first_message = 2131558469;
        public static final int rateme__dialog_first_thanks = 2131558470;
        public static final int rateme__dialog_first_title = 2131558471;
        public static final int rateme__email_subject = 2131558472;
        public static final int rateme__icon_content_description = 2131558473;
        public static final int status_bar_notification_info_overflow = 2131558489;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131624197;
        public static final int TextAppearance_Compat_Notification_Info = 2131624198;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624200;
        public static final int TextAppearance_Compat_Notification_Time = 2131624203;
        public static final int TextAppearance_Compat_Notification_Title = 2131624205;
        public static final int Widget_Compat_NotificationActionContainer = 2131624324;
        public static final int Widget_Compat_NotificationActionText = 2131624325;
    }

    public static final class styleable {

        public static final int[] FontFamily = {
                                            2130903194,
                                            2130903195,
                                            2130903196,
                                            2130903197,
                                            2130903198,
                                            2130903199 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                                            2130903192,
                                            2130903200,
                                            2130903201 };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
