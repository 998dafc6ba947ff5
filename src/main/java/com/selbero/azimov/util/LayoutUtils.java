package com.selbero.azimov.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.model.ResourceUtils2;

/**
 * Styles that several screens give their layouts
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Gives the texts of a top bar the top bar's text colour; a null bar is left alone
     */
    public static void styleTopBar(final ViewGroup bar) {
        if (bar == null) {
            return;
        }
        int color = ResourceUtils2.getColor(bar.getContext(), ColorRes.topbar_textColor);
        applyTextColor(bar, color);
    }

    private static void applyTextColor(final ViewGroup group, final int color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            } else if (child instanceof ViewGroup) {
                applyTextColor((ViewGroup) child, color);
            }
        }
    }
}
