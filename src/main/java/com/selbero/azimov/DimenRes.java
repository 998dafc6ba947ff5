/*
 * Holds dimen resource ids under their R names in a class that cannot be instantiated. Each
 * constant is an id. The size it names is read with Resources.getDimension, getDimensionPixelSize
 * or getDimensionPixelOffset, which convert the resource's unit, such as dp or sp, to pixels for
 * the current display.
 */
package com.selbero.azimov;

/** The dimen resource ids that the code names, under their R names. */
public final class DimenRes {

    /**
     * The private constructor keeps the class limited to static members.
     */
    private DimenRes() {
    }

    /**
     * Values come straight from R at class initialization, so renaming a resource needs the same
     * change here.
     */
    public static final int detail_thumb_bg = R.dimen.detail_thumb_bg;
    public static final int detail_wide_picture_bg_width = R.dimen.detail_wide_picture_bg_width;
    public static final int details_section_header_textSize = R.dimen.details_section_header_textSize;
    public static final int discover_padding_list = R.dimen.discover_padding_list;
    public static final int interstitial_skip_textSize = R.dimen.interstitial_skip_textSize;
    public static final int menudrawer_header_textSize = R.dimen.menudrawer_header_textSize;
    public static final int menudrawer_textSize = R.dimen.menudrawer_textSize;
    public static final int sliding_tab_day_selector_day_middle_textSize = R.dimen.sliding_tab_day_selector_day_middle_textSize;
    public static final int sliding_tab_day_selector_day_textSize = R.dimen.sliding_tab_day_selector_day_textSize;
    public static final int sliding_tab_day_selector_month_middle_textSize = R.dimen.sliding_tab_day_selector_month_middle_textSize;
    public static final int sliding_tab_day_selector_num_middle_textSize = R.dimen.sliding_tab_day_selector_num_middle_textSize;
    public static final int sliding_tab_day_selector_num_textSize = R.dimen.sliding_tab_day_selector_num_textSize;
    public static final int sliding_tab_day_selector_short_month_side_padding_dp = R.dimen.sliding_tab_day_selector_short_month_side_padding_dp;
    public static final int sliding_tab_group_textSize = R.dimen.sliding_tab_group_textSize;
}
