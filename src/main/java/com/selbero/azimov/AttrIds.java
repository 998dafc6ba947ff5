package com.selbero.azimov;

/** The theme attributes that the code names, under their R names. */
public final class AttrIds {

    private AttrIds() {
    }

    public static final int buttonBarButtonStyle = androidx.appcompat.R.attr.buttonBarButtonStyle;
}
