package com.selbero.azimov.util;

import android.content.Context;
import android.content.res.Resources;

import com.selbero.azimov.view.PagerSlidingTabStrip;

/**
 * Colours a tab strip from the app's colour resources: "sliding_tab_bg" for every strip, or
 * the same name with a prefix (for example "details_sliding_tab_bg") for a themed one, which
 * falls back to the plain name when the app has no such colour.
 */
public final class TabStyler {

    private TabStyler() {
    }

    public static void applyStyle(PagerSlidingTabStrip strip) {
        applyTheme(strip, "");
    }

    public static void applyTheme(PagerSlidingTabStrip strip, String prefix) {
        if (strip == null) {
            return;
        }
        Context context = strip.getContext();
        Resources resources = context.getResources();
        int colorId = 0;
        if (prefix != null && !prefix.isEmpty()) {
            colorId = resources.getIdentifier(prefix + "sliding_tab_bg", "color", context.getPackageName());
        }
        if (colorId == 0) {
            colorId = resources.getIdentifier("sliding_tab_bg", "color", context.getPackageName());
        }
        if (colorId != 0) {
            strip.setBackgroundColor(resources.getColor(colorId));
        }
    }
}
