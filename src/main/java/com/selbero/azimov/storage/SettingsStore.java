package com.selbero.azimov.storage;

import com.selbero.azimov.interfaces.PreferenceStore;

/**
 * Boolean settings by key, kept in one of the app's preference stores (AnalyticsSettings keeps
 * the analytics switches in the global store and migrates the old ones from the sync store).
 */
public class SettingsStore {

    private final PreferenceStore prefs;

    public SettingsStore(PreferenceStore prefs) {
        this.prefs = prefs;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean2(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean2(key, value);
    }

    public void remove(String key) {
        prefs.remove(key);
    }
}
