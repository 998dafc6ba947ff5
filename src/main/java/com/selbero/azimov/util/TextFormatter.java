package com.selbero.azimov.util;

import app.appinfo.Product;

import com.selbero.azimov.Controller;

/**
 * Texts of the settings with their {:name:} placeholders filled in
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(final String text) {
        if (text == null) {
            return null;
        }
        return Product.getInstance().createLocalStore().resolveUrl(Controller.getContext(), text);
    }
}
