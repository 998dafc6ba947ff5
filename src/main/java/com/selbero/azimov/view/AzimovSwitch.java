package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's Switch, used in code and layouts wherever the app's own widget is named.
 */
public class AzimovSwitch extends Switch {
    public AzimovSwitch(Context context) {
        super(context);
    }

    public AzimovSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AzimovSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
