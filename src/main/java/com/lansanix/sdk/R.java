package com.lansanix.sdk;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165336;
        public static final int compat_button_inset_vertical_material = 2131165337;
        public static final int compat_button_padding_horizontal_material = 2131165338;
        public static final int compat_button_padding_vertical_material = 2131165339;
        public static final int compat_control_corner_material = 2131165340;
        public static final int notification_action_icon_size = 2131165420;
        public static final int notification_action_text_size = 2131165421;
        public static final int notification_big_circle_margin = 2131165422;
        public static final int notification_content_margin_start = 2131165423;
        public static final int notification_large_icon_height = 2131165424;
        public static final int notification_large_icon_width = 2131165425;
        public static final int notification_main_column_padding_top = 2131165426;
        public static final int notification_media_narrow_margin = 2131165427;
        public static final int notification_right_icon_size = 2131165428;
        public static final int notification_right_side_padding_top = 2131165429;
        public static final int notification_small_icon_background_padding = 2131165430;
        public static final int notification_small_icon_size_as_large = 2131165431;
        public static final int notification_subtext_size = 2131165432;
        public static final int notification_top_pad = 2131165433;
        public static final int notification_top_pad_large_text = 2131165434;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131755328;
        public static final int TextAppearance_Compat_Notification_Info = 2131755329;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755331;
        public static final int TextAppearance_Compat_Notification_Time = 2131755334;
        public static final int TextAppearance_Compat_Notification_Title = 2131755336;
        public static final int Widget_Compat_NotificationActionContainer = 2131755468;
        public static final int Widget_Compat_NotificationActionText = 2131755469;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131361839;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131427787;
        public static final int notification_action_tombstone = 2131427788;
        public static final int notification_template_custom_big = 2131427795;
        public static final int notification_template_icon_group = 2131427796;
        public static final int notification_template_part_chronometer = 2131427800;
        public static final int notification_template_part_time = 2131427801;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131690517;
        public static final int app_name = 2131689525;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131296285;
        public static final int action_divider = 2131296287;
        public static final int action_image = 2131296289;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296297;
        public static final int async = 2131296312;
        public static final int blocking = 2131296359;
        public static final int chronometer = 2131296434;
        public static final int forever = 2131296705;
        public static final int icon = 2131296823;
        public static final int icon_group = 2131296825;
        public static final int info = 2131297005;
        public static final int italic = 2131297025;
        public static final int line1 = 2131297227;
        public static final int line3 = 2131297228;
        public static final int normal = 2131297362;
        public static final int notification_background = 2131297363;
        public static final int notification_main_column = 2131297364;
        public static final int notification_main_column_container = 2131297365;
        public static final int right_icon = 2131297484;
        public static final int right_side = 2131297485;
        public static final int tag_transition_group = 2131297671;
        public static final int text = 2131297677;
        public static final int text2 = 2131297678;
        public static final int time = 2131297823;
        public static final int title = 2131297828;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131231359;
        public static final int notification_bg = 2131231360;
        public static final int notification_bg_low = 2131231361;
        public static final int notification_bg_low_normal = 2131231362;
        public static final int notification_bg_low_pressed = 2131231363;
        public static final int notification_bg_normal = 2131231364;
        public static final int notification_bg_normal_pressed = 2131231365;
        public static final int notification_icon_background = 2131231366;
        public static final int notification_template_icon_bg = 2131231367;
        public static final int notification_template_icon_low_bg = 2131231368;
        public static final int notification_tile_bg = 2131231369;
        public static final int notify_panel_notification_icon_bg = 2131231370;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131099915;
        public static final int notification_icon_bg_color = 2131099916;
        public static final int ripple_material_light = 2131099935;
        public static final int secondary_text_default_material_light = 2131099940;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
                2130968826, 2130968827, 2130968828, 2130968829, 2130968830,
                2130968831
        };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 2130968824, 2130968832,
                2130968833
        };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class attr {
        private attr() {}

        public static final int font = 2130968824;
        public static final int fontProviderAuthority = 2130968826;
        public static final int fontProviderCerts = 2130968827;
        public static final int fontProviderFetchStrategy = 2130968828;
        public static final int fontProviderFetchTimeout = 2130968829;
        public static final int fontProviderPackage = 2130968830;
        public static final int fontProviderQuery = 2130968831;
        public static final int fontStyle = 2130968832;
        public static final int fontWeight = 2130968833;
    }
}
