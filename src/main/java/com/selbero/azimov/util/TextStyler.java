package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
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

    public static TextStyler create(Context context) {
        return get(context);
    }

    /**
     * The text with the style (a Typeface style) spanned over all of it
     */
    public SpannableString styled(String text, int textStyle) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new StyleSpan(textStyle), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    public void apply(TextView view, int textStyle) {
        if (view == null) {
            return;
        }
        Typeface typeface = view.getTypeface();
        view.setTypeface(typeface == null ? null : Typeface.create(typeface, Typeface.NORMAL), textStyle);
    }
}
