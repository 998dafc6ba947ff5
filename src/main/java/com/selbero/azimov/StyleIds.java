package com.selbero.azimov;

/** The style resource ids that the code names, under their R names. */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int Theme_AzimovTheme = R.style.Theme_AzimovTheme;
    public static final int Theme_AzimovTheme_Light = R.style.Theme_AzimovTheme_Light;
    public static final int Theme_AzimovTheme_NoTitleBar = R.style.Theme_AzimovTheme_NoTitleBar;
    public static final int Theme_AzimovTheme_Light_NoTitleBar = R.style.Theme_AzimovTheme_Light_NoTitleBar;
}
