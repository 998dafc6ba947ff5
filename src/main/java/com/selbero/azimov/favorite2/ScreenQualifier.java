/*
 * Returns "matches" when advertising page matches are turned off. Otherwise it returns
 * "matches-tablet" in landscape and "matches-portrait" in any other orientation, read from the
 * application's current configuration on each call.
 */
package com.selbero.azimov.favorite2;

import app.strings.AppConfig2;

import com.selbero.azimov.Controller;

public class ScreenQualifier {

    public static String getQualifier() {
        if (AppConfig2.advertisingPageMatchesEnabled()) {
            // Landscape gets the tablet variant.
            if (Controller.getApplication().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                return "matches-tablet";
            }
            return "matches-portrait";
        }
        return "matches";
    }

}
