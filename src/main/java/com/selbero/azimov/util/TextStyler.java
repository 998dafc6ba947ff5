package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a text style (a Typeface style: normal, bold, italic or both) to text views.
 */
public final class TextStyler {
    private final Context context;

    private TextStyler(Context context) {
        this.context = context;
    }

    public static TextStyler get(Context context) {
        return new TextStyler(context);
    }

    public void apply(TextView view, int textStyle) {
        if (view == null) {
            return;
        }
        Typeface typeface = view.getTypeface();
        view.setTypeface(typeface == null ? null : Typeface.create(typeface, Typeface.NORMAL), textStyle);
    }
}
