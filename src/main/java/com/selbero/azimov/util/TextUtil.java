package com.selbero.azimov.util;

import java.util.Locale;

/**
 * Small text helpers for texts that come from the settings.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Readies a screen for the text helpers. The helpers keep no per-screen state, so there is
     * nothing to set up.
     */
    public static void initialize(Object screen) {
    }

    /**
     * A settings text ready to show: null becomes "", and the escaped line breaks ("\n" written
     * as two characters) that settings texts carry become real ones.
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\n", "\n");
    }

    /**
     * The text in upper case, or null for null.
     */
    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(Locale.getDefault());
    }
}
