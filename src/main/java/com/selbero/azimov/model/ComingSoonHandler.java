package com.selbero.azimov.model;

import com.selbero.azimov.util.Logger;

/**
 * Told when the user picks an event of the multi-event catalog that is not open yet (status 0);
 * the picker then shows the coming-soon notice itself.
 */
public final class ComingSoonHandler {

    private ComingSoonHandler() {
    }

    public static void onComingSoon() {
        Logger.info("ComingSoonHandler", "A coming soon event was picked");
    }
}
