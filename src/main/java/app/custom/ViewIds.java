package app.custom;

import com.selbero.azimov.R;

/** The id resource ids that the code names, under their R names. */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int container = R.id.container;
    public static final int img_registration = R.id.img_registration;
    public static final int top_right_icon = R.id.top_right_icon;
}
