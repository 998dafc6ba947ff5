package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a text style (a Typeface style: 0 normal, 1 bold, 2 italic, 3 both) to text views,
 * keeping or dropping the view's own font family.
 */
public final class FontManager {
    private static FontManager instance;

    private final Context context;

    private FontManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context);
        }
        return instance;
    }

    /**
     * @param view       the text view, may be null
     * @param textStyle  a Typeface style
     * @param keepFamily true keeps the view's font family, false falls back to the default one
     */
    public void applyStyle(TextView view, int textStyle, boolean keepFamily) {
        if (view == null) {
            return;
        }
        Typeface family = keepFamily ? view.getTypeface() : null;
        view.setTypeface(family == null ? Typeface.defaultFromStyle(textStyle) : Typeface.create(family, textStyle));
    }
}
