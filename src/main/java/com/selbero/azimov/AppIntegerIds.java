/*
 * Gathers integer resource ids from R into one holder that cannot be instantiated, so code can
 * refer to them under their R names through this class. Each constant holds only the id. The
 * number it names is read at run time, for instance with Resources.getInteger. That number can
 * differ by device configuration when the resource has qualified variants.
 */
package com.selbero.azimov;

/** The integer resource ids that the code names, under their R names. */
public final class AppIntegerIds {

    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * static constants.
     */
    private AppIntegerIds() {
    }

    /**
     * Each value is copied from R when the class is first initialized, so it equals the R id of
     * the same name. Adding a resource here means adding a line with the matching R.integer name.
     */
    public static final int actionbar_textStyle = R.integer.actionbar_textStyle;
    public static final int calendar_full_day_text_style = R.integer.calendar_full_day_text_style;
    public static final int calendar_middle_day_month_text_style = R.integer.calendar_middle_day_month_text_style;
    public static final int calendar_middle_day_week_text_style = R.integer.calendar_middle_day_week_text_style;
    public static final int calendar_middle_month_text_style = R.integer.calendar_middle_month_text_style;
    public static final int calendar_month_text_textUppercase = R.integer.calendar_month_text_textUppercase;
    public static final int calendar_short_day_month_text_style = R.integer.calendar_short_day_month_text_style;
    public static final int calendar_short_day_week_text_style = R.integer.calendar_short_day_week_text_style;
    public static final int calendar_short_month_text_style = R.integer.calendar_short_month_text_style;
    public static final int category_list_all_textStyle = R.integer.category_list_all_textStyle;
    public static final int details_blurred_bg_alpha = R.integer.details_blurred_bg_alpha;
    public static final int details_blurred_bg_blur_radius = R.integer.details_blurred_bg_blur_radius;
    public static final int game_header_textGravity = R.integer.game_header_textGravity;
    public static final int instagram_total_photos_per_page = R.integer.instagram_total_photos_per_page;
    public static final int interstitial_skip_textAlign = R.integer.interstitial_skip_textAlign;
    public static final int interstitial_skip_textStyle = R.integer.interstitial_skip_textStyle;
    public static final int menudrawer_header_textUppercase = R.integer.menudrawer_header_textUppercase;
    public static final int menudrawer_textUppercase = R.integer.menudrawer_textUppercase;
    public static final int midnight_hour = R.integer.midnight_hour;
    public static final int sliding_tab_event_textUppercase = R.integer.sliding_tab_event_textUppercase;
    public static final int sliding_tab_favs_textUppercase = R.integer.sliding_tab_favs_textUppercase;
}
