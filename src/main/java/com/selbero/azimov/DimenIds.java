package com.selbero.azimov;

/** The dimen resource ids that the code names, under their R names. */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int action_tiles_margin = R.dimen.action_tiles_margin;
    public static final int bottombar_height = R.dimen.bottombar_height;
    public static final int line_space_extra_description = R.dimen.line_space_extra_description;
    public static final int section_header_height = R.dimen.section_header_height;
}
