package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, used in code and layouts wherever the app's own widget is named.
 */
public class AzimovButton extends Button {
    public AzimovButton(Context context) {
        super(context);
    }

    public AzimovButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AzimovButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
