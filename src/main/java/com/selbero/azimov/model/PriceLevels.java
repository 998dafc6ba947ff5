package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.StringRes;

/**
 * The price levels that the schedule filter offers, and the level chosen
 */
public final class PriceLevels {

    /** No price level chosen: every price. */
    public static final int ALL = -1;

    private static final String PREF_SELECTED = "pref_filter_price_level";
    private static final int[] LEVELS = {ALL, 1, 2, 3, 4};

    private PriceLevels() {
    }

    /**
     * Every level, the "all" level first
     */
    public static int[] all() {
        return LEVELS.clone();
    }

    /**
     * "All" for the all level, else one currency sign per level
     */
    public static String labelFor(final Context context, final int level) {
        if (level == ALL) {
            return context.getString(StringRes.all);
        }
        StringBuilder label = new StringBuilder();
        for (int i = 0; i < level; i++) {
            label.append('$');
        }
        return label.toString();
    }

    /**
     * The level chosen last, ALL when none was
     */
    public static int getSelected(final Context context) {
        return PreferenceStore.getInstance().getInt(PREF_SELECTED, ALL);
    }

    public static void setSelected(final Context context, final int level) {
        PreferenceStore.getInstance().putInt(PREF_SELECTED, level);
    }
}
