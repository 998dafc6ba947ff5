package com.selbero.azimov;

/** The style resource ids that the code names, under their R names. */
public final class TextAppearanceIds {

    private TextAppearanceIds() {
    }

    public static final int tabbar_button_model_text = R.style.tabbar_button_model_text;
}
