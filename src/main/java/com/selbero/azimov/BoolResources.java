/*
 * Gathers bool resource ids from R into one holder that cannot be instantiated, with one constant
 * per R.bool name. The constants are ids, not flags. Code passes one to Resources.getBoolean to
 * learn the value, which the resource files decide and which can vary with configuration
 * qualifiers.
 */
package com.selbero.azimov;

/** The bool resource ids that the code names, under their R names. */
public final class BoolResources {

    /**
     * Private so that no instance is made, since the class only carries static ids.
     */
    private BoolResources() {
    }

    /**
     * A constant here is never the setting itself: reading it as a number says nothing about
     * whether the flag is on, so it has to go through getBoolean.
     */
    public static final int CONFIG_legacy_database_endpoint_enable = R.bool.CONFIG_legacy_database_endpoint_enable;
    public static final int CONFIG_multi_db_picker = R.bool.CONFIG_multi_db_picker;
    public static final int CONFIG_multi_event_picker_list_no_day_numbers = R.bool.CONFIG_multi_event_picker_list_no_day_numbers;
    public static final int CONFIG_multievent_detail_header_use_thumb = R.bool.CONFIG_multievent_detail_header_use_thumb;
    public static final int CONFIG_multievent_main_show_all = R.bool.CONFIG_multievent_main_show_all;
    public static final int CONFIG_multievent_main_show_city = R.bool.CONFIG_multievent_main_show_city;
    public static final int CONFIG_multievent_main_show_dates = R.bool.CONFIG_multievent_main_show_dates;
    public static final int CONFIG_multievent_main_show_thumb = R.bool.CONFIG_multievent_main_show_thumb;
    public static final int CONFIG_multievent_main_use_all_button = R.bool.CONFIG_multievent_main_use_all_button;
    public static final int CONFIG_multievent_picker_enable_about_screen = R.bool.CONFIG_multievent_picker_enable_about_screen;
    public static final int analytics_is_anonymous_setting_default = R.bool.analytics_is_anonymous_setting_default;
    public static final int analytics_is_enabled_setting_default = R.bool.analytics_is_enabled_setting_default;
    public static final int dual_pane = R.bool.dual_pane;
    public static final int info_interstitial_video_enabled = R.bool.info_interstitial_video_enabled;
    public static final int info_show_uuid = R.bool.info_show_uuid;
    public static final int is_dual = R.bool.is_dual;
    public static final int needs_login_on_app_start = R.bool.needs_login_on_app_start;
    public static final int screen_sw600 = R.bool.screen_sw600;
    public static final int use_dark_theme = R.bool.use_dark_theme;
    public static final int use_status_bar_color = R.bool.use_status_bar_color;
}
