/*
 * Integer constants grouped by resource kind into nested classes: attribute arrays with their
 * index constants, layouts, view ids, drawables, dimensions and colours. Callers only read these
 * values by qualified name. Each int field is a compile-time constant, so Java copies its value
 * into any class that uses it, and a changed value only takes effect once those classes are
 * recompiled. The int arrays in Styleable are the only fields that are not inlined: callers share
 * each array object, and the index constants next to it depend on the order of its entries.
 */
package com.cyretro.res;

/**
 * The class has no instance fields or methods, so all access goes through the static nested
 * classes, for example ResourceIds.Layout.item_emoticon.
 */
public final class ResourceIds {

    /**
     * Each array here is paired with index constants named after it. A constant Array_attr is the
     * position of attr inside Array, so the array and its indices must be edited together.
     */
    public static final class Styleable {

        /**
         * Two entries, indexed by EmoticonsIndicatorView_bmpNomal (0) and
         * EmoticonsIndicatorView_bmpSelect (1) in the order written.
         */
        public static final int[] EmoticonsIndicatorView = { 2130968642, 2130968643 };
        public static final int EmoticonsIndicatorView_bmpNomal = 0;
        public static final int EmoticonsIndicatorView_bmpSelect = 1;
        /**
         * Six entries, indexed 0 to 5 by the FontFamily_ constants below in the order written. For
         * example, FontFamily_fontProviderFetchTimeout = 3 selects 2130968829.
         */
        public static final int[] FontFamily = { 2130968826
                , 2130968827, 2130968828, 2130968829
                , 2130968830, 2130968831 };
        /**
         * The entries are in ascending numeric order. The FontFamilyFont_ indices below follow
         * that order rather than the alphabetical order of the attribute names.
         */
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095
                , 2130968824, 2130968832, 2130968833 };

        /**
         * Index 0 selects 16844082, the first entry.
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * This index is 2 while android_fontWeight is 1, so fontWeight reads 16844083 and
         * fontStyle reads 16844095. Swapping either the indices or the array entries would make
         * each read the other's value.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * The unprefixed font attributes take the last three slots: font = 3 selects 2130968824,
         * fontStyle = 4 selects 2130968832 and fontWeight = 5 selects 2130968833.
         */
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * These six indices run 0 to 5 in the same order as the FontFamily array entries. For
         * example, FontFamily_fontProviderQuery = 5 selects 2130968831.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    /**
     * Layout constants are read by name, so their declaration order carries no meaning. Each value
     * in this class differs from every other one here.
     */
    public static final class Layout {

        /**
         * The first six constants cover the emoticon keyboard views, and the following ones cover
         * the notification templates.
         */
        public static final int item_emoticon = 2131427602;
        public static final int item_emoticonpage = 2131427604;
        public static final int item_toolbtn = 2131427693;
        public static final int view_emoticonstoolbar = 2131427831;
        public static final int view_func_emoticon = 2131427832;
        public static final int view_keyboard_emoticon = 2131427835;
        public static final int notification_action = 2131427787;
        public static final int notification_action_tombstone = 2131427788;
        public static final int notification_media_action = 2131427789;
        public static final int notification_media_cancel_action = 2131427790;
        public static final int notification_template_big_media = 2131427791;
        public static final int notification_template_big_media_custom = 2131427792;
        public static final int notification_template_big_media_narrow = 2131427793;
        public static final int notification_template_big_media_narrow_custom = 2131427794;
        public static final int notification_template_custom_big = 2131427795;
        public static final int notification_template_icon_group = 2131427796;
        public static final int notification_template_lines_media = 2131427797;
        public static final int notification_template_media = 2131427798;
        public static final int notification_template_media_custom = 2131427799;
        public static final int notification_template_part_chronometer = 2131427800;
        public static final int notification_template_part_time = 2131427801;
        /**
         * These two values are adjacent, 2131427561 and 2131427562, and are listed after the
         * notification group rather than in numeric order.
         */
        public static final int ic_spitview_horizontal = 2131427561;
        public static final int ic_spitview_vertical = 2131427562;

    }

    /**
     * View id constants. No two fields in this class share a value, so a lookup by one id cannot
     * match a view meant for another.
     */
    public static final class Id {

        public static final int hsv_toolbar = 2131296821;
        public static final int id_tag_pageset = 2131296836;
        public static final int id_autolayout = 2131296834;
        public static final int id_toolbar_right = 2131296838;
        public static final int et_chat = 2131296616;
        public static final int btn_face = 2131296383;
        public static final int btn_send = 2131296398;
        public static final int func_layout = 2131296735;
        public static final int gv_emotion = 2131296807;
        public static final int id_toolbar_left = 2131296837;
        public static final int iv_icon = 2131297135;
        public static final int iv_emoticon = 2131297109;
        /**
         * These three ids are consecutive numbers, 2131298160 to 2131298162, in the order written.
         */
        public static final int view_eiv = 2131298160;
        public static final int view_epv = 2131298161;
        public static final int view_etv = 2131298162;
        public static final int ly_root = 2131297324;
        public static final int rl_input = 2131297509;
        public static final int ly_tool = 2131297325;
        public static final int btn_tools = 2131296401;
        public static final int view_spit = 2131298175;
        public static final int tag_transition_group = 2131297671;
        /**
         * From here to the end of the class the names are general words rather than prefixed view
         * names. Like the other ids they are read only by name, so their placement in the class
         * has no effect.
         */
        public static final int normal = 2131297362;
        public static final int italic = 2131297025;
        public static final int forever = 2131296705;
        public static final int blocking = 2131296359;
        public static final int async = 2131296312;
        public static final int action0 = 2131296277;
        public static final int icon = 2131296823;
        public static final int status_bar_latest_event_content = 2131297650;
        public static final int cancel_action = 2131296413;
        public static final int end_padder = 2131296612;
        public static final int chronometer = 2131296434;
        public static final int title = 2131297828;
        public static final int text = 2131297677;
        public static final int info = 2131297005;
        public static final int time = 2131297823;
        public static final int right_icon = 2131297484;
        /**
         * The value of line3 is exactly one more than line1, and no field here is named line2.
         */
        public static final int line1 = 2131297227;
        public static final int line3 = 2131297228;
        public static final int media_actions = 2131297335;
        public static final int notification_background = 2131297363;
        public static final int notification_main_column = 2131297364;
        public static final int text2 = 2131297678;
        public static final int action_text = 2131296295;
        public static final int notification_main_column_container = 2131297365;
        public static final int right_side = 2131297485;
        public static final int action_image = 2131296289;
        public static final int action_divider = 2131296287;
        public static final int action_container = 2131296285;
        public static final int icon_group = 2131296825;
        public static final int actions = 2131296297;

    }


    /**
     * Drawable constants appear in ascending numeric order from btn_multi_bg to
     * notify_panel_notification_icon_bg. Blank lines separate the entries but have no effect.
     */
    public static final class Drawable2 {

        public static final int btn_multi_bg = 2131230934;

        public static final int btn_send_bg = 2131230937;

        public static final int btn_send_bg_disable = 2131230938;

        public static final int btn_toolbtn_bg = 2131230939;

        public static final int btn_voice = 2131230940;

        public static final int btn_voice_nomal = 2131230941;

        public static final int btn_voice_or_text = 2131230942;

        public static final int btn_voice_or_text_keyboard = 2131230943;

        public static final int btn_voice_press = 2131230944;

        /**
         * The icon_ group starts here. Its values jump from the 2131230xxx range used by the btn_
         * entries to 2131231xxx.
         */
        public static final int icon_add_nomal = 2131231149;

        public static final int icon_add_press = 2131231150;

        public static final int icon_face_nomal = 2131231163;

        public static final int icon_face_pop = 2131231164;

        public static final int icon_softkeyboard_nomal = 2131231284;

        public static final int icon_softkeyboard_press = 2131231285;

        public static final int icon_voice_nomal = 2131231312;

        public static final int icon_voice_press = 2131231313;

        public static final int indicator_point_nomal = 2131231326;

        public static final int indicator_point_select = 2131231327;

        public static final int indicator_selected_common = 2131231329;

        public static final int indicator_unselected_common = 2131231330;

        public static final int input_bg_gray = 2131231332;

        public static final int input_bg_green = 2131231333;

        /**
         * The notification_ drawables that follow hold consecutive values, 2131231359 to
         * 2131231370, except that notify_panel_notification_icon_bg ends the run with 2131231370.
         */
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


    /**
     * Dimension constants. Some fields are written "static final" and others "final static". Java
     * treats both modifier orders the same, so the mix does not change how the fields behave.
     */
    public static final class Dimen {

        /**
         * These first two fields are listed ahead of the rest and are not in numeric order.
         * Lookups are by name, so this ordering has no effect.
         */
        public static final int item_emoticon_size_default = 2131165408;
        public static final int bar_tool_btn_width = 2131165265;
        public final static int horizontalspit_view_height = 2131165404;
        public final static int verticalspit_view_width = 2131165459;
        public final static int activity_horizontal_margin = 2131165259;
        public final static int activity_vertical_margin = 2131165260;
        public final static int bar_height = 2131165264;
        public final static int indicator_margin = 2131165405;
        public final static int grid_line = 2131165393;
        /**
         * The compat_ values run consecutively from 2131165336 to 2131165340.
         */
        public final static int compat_button_inset_horizontal_material = 2131165336;
        public final static int compat_button_inset_vertical_material = 2131165337;
        public final static int compat_button_padding_horizontal_material = 2131165338;
        public final static int compat_button_padding_vertical_material = 2131165339;
        public final static int compat_control_corner_material = 2131165340;
        /**
         * The notification_ values run consecutively from 2131165420 to 2131165434 in declaration
         * order.
         */
        public final static int notification_action_icon_size = 2131165420;
        public final static int notification_action_text_size = 2131165421;
        public final static int notification_big_circle_margin = 2131165422;
        public final static int notification_content_margin_start = 2131165423;
        public final static int notification_large_icon_height = 2131165424;
        public final static int notification_large_icon_width = 2131165425;
        public final static int notification_main_column_padding_top = 2131165426;
        public final static int notification_media_narrow_margin = 2131165427;
        public final static int notification_right_icon_size = 2131165428;
        public final static int notification_right_side_padding_top = 2131165429;
        public final static int notification_small_icon_background_padding = 2131165430;
        public final static int notification_small_icon_size_as_large = 2131165431;
        public final static int notification_subtext_size = 2131165432;
        public final static int notification_top_pad = 2131165433;
        public final static int notification_top_pad_large_text = 2131165434;

    }


    /**
     * Colour constants, read by name. As in Dimen, the two modifier orders used here are
     * equivalent.
     */
    public static final class Color2 {

        public static final int qq_bg = 2131099927;
        public final static int common_bg = 2131099816;
        public final static int btn_select = 2131099709;
        public final static int spilt_line = 2131099948;
        public final static int toolbar_spilt_line = 2131099960;
        public final static int toolbar_btn_nomal = 2131099958;
        public final static int toolbar_btn_select = 2131099959;
        public final static int emoticon_bg = 2131099851;
        public final static int btn_send_textcolor = 2131099710;
        public final static int edittext_hint_color = 2131099850;
        public final static int base_middle_gray = 2131099683;
        public final static int base_middle_gray_light = 2131099684;
        public final static int white = 2131099986;
        public final static int ripple_material_light = 2131099935;
        public final static int secondary_text_default_material_light = 2131099940;
        public final static int secondary_text_default_material_dark = 2131099939;
        public final static int primary_text_default_material_dark = 2131099923;
        /**
         * These three notification colour values count down, 2131099917, 2131099916 and
         * 2131099915, so their declaration order is the reverse of their numeric order.
         */
        public final static int notification_material_background_media_default_color = 2131099917;
        public final static int notification_icon_bg_color = 2131099916;
        public final static int notification_action_color_filter = 2131099915;
    }
   }
