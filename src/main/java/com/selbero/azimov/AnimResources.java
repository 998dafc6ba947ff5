package com.selbero.azimov;

/** The anim resource ids that the code names, under their R names. */
public final class AnimResources {

    private AnimResources() {
    }

    public static final int ad_slide_out_top = R.anim.ad_slide_out_top;
}
