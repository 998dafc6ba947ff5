package com.selbero.azimov.model;

/**
 * Preferences of the database state, kept apart from the event's own preferences
 */
public class PreferenceStore2 extends PreferenceStore {

    private static PreferenceStore2 instance;

    protected PreferenceStore2() {
        super("database_prefs");
    }

    public static synchronized PreferenceStore2 getInstance() {
        if (instance == null) {
            instance = new PreferenceStore2();
        }
        return instance;
    }
}
