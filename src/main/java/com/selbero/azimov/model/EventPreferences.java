package com.selbero.azimov.model;

/**
 * The preferences of the current event
 */
public final class EventPreferences {

    private EventPreferences() {
    }

    public static Preferences getInstance() {
        return Preferences.getInstance();
    }
}
