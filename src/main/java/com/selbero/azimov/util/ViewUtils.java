package com.selbero.azimov.util;

import android.view.View;

/**
 * Small checks on views.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * @return true when there is no view
     */
    public static boolean isNull(View view) {
        return view == null;
    }
}
