package app.custom;

import com.selbero.azimov.R;

/** The string resource ids that the custom screens name, under their R names. */
public final class Strings {

    private Strings() {
    }

    public static final int ok = R.string.ok;
}
