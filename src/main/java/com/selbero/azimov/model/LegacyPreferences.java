package com.selbero.azimov.model;

/**
 * The app's default preferences file, where earlier versions kept their values
 */
public class LegacyPreferences extends PreferenceStore {

    private static LegacyPreferences instance;

    protected LegacyPreferences() {
        super(null);
    }

    public static synchronized LegacyPreferences getInstance() {
        if (instance == null) {
            instance = new LegacyPreferences();
        }
        return instance;
    }
}
