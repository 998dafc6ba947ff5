package com.selbero.azimov.favorite2;

import app.strings.AppConfig2;

import com.selbero.azimov.Controller;

public class ScreenQualifier {

    public static String getQualifier() {
        if (AppConfig2.advertisingPageMatchesEnabled()) {
            // 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape gets the tablet variant.
            if (Controller.getApplication().getResources().getConfiguration().orientation == 2) {
                return "matches-tablet";
            }
            return "matches-portrait";
        }
        return "matches";
    }

}
