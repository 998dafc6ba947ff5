/*
 * Keeps one lazily created PreferenceStore named "global_prefs". getInstance and reset are
 * synchronized on the class, and after reset the next getInstance builds a new store.
 */
package com.selbero.azimov.model;

/**
 * Preferences shared by every event of the app
 */
public class GlobalPreferences extends PreferenceStore {

    private static GlobalPreferences instance;

    protected GlobalPreferences() {
        super("global_prefs");
    }

    public static synchronized GlobalPreferences getInstance() {
        if (instance == null) {
            instance = new GlobalPreferences();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }
}
