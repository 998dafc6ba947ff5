package com.selbero.azimov.model;

/**
 * The preferences of the app as a whole, shared by all its events
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    public static GlobalPreferences getInstance() {
        return GlobalPreferences.getInstance();
    }

    public static GlobalPreferences get() {
        return getInstance();
    }
}
