package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, used in code and layouts wherever the app's own widget is named.
 */
public class AzimovTextView extends TextView {
    public AzimovTextView(Context context) {
        super(context);
    }

    /**
     * A text in the typeface style given (0 normal, 1 bold, 2 italic, 3 both).
     */
    public AzimovTextView(Context context, int textStyle) {
        super(context);
        setTypeface(getTypeface(), textStyle);
    }

    public AzimovTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AzimovTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
