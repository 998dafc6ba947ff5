package com.selbero.azimov;

/** The integer resource ids that the code names, under their R names. */
public final class IntegerRes {

    private IntegerRes() {
    }

    public static final int details_section_header_textStyle = R.integer.details_section_header_textStyle;
}
