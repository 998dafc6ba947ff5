package com.selbero.azimov.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

/**
 * Builds styled texts.
 */
public final class SpannableHelper {
    private final Context context;

    private SpannableHelper(Context context) {
        this.context = context;
    }

    public static SpannableHelper create(Context context) {
        return new SpannableHelper(context);
    }

    /**
     * The text with the given text style (a Typeface style: normal, bold, italic or both) over
     * its whole length.
     */
    public SpannableStringBuilder build(CharSequence text, int textStyle) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (textStyle != 0 && builder.length() > 0) {
            builder.setSpan(new StyleSpan(textStyle), 0, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
