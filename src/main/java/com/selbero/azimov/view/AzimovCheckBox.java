package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The app's CheckBox, used in code and layouts wherever the app's own widget is named.
 */
public class AzimovCheckBox extends CheckBox {
    public AzimovCheckBox(Context context) {
        super(context);
    }

    public AzimovCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AzimovCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
