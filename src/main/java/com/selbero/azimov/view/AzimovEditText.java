package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText, used in code and layouts wherever the app's own widget is named.
 */
public class AzimovEditText extends EditText {
    public AzimovEditText(Context context) {
        super(context);
    }

    public AzimovEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AzimovEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
