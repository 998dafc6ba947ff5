package com.selbero.azimov.util;

/**
 * Readies texts from the settings for display, as TextUtil does for the other settings texts.
 */
public final class TextLocalizer {

    private TextLocalizer() {
    }

    /**
     * The settings text ready to show: null becomes "" and escaped line breaks become real ones.
     */
    public static String localize(String text) {
        return TextUtil.format(text);
    }
}
