package com.selbero.azimov.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The preferences of the current event (one file a pid), and of one user profile (forProfile).
 */
public class Preferences extends PreferenceStore {

    private static Preferences instance;
    private static final Map<String, Preferences> profiles = new HashMap<>();

    protected Preferences(final String name) {
        super(name);
    }

    /**
     * The preferences of the current event
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences("prefs_" + AppConfig.getPid());
        }
        return instance;
    }

    public static Preferences getStore() {
        return getInstance();
    }

    public static Preferences getPreferences() {
        return getInstance();
    }

    public static Preferences getPreference() {
        return getInstance();
    }

    public static Preferences getDefault() {
        return getInstance();
    }

    public static Preferences getCurrent() {
        return getInstance();
    }

    /**
     * The preferences of one user profile
     */
    public static synchronized Preferences forProfile(final Context context, final String profile) {
        String key = TextUtils.isEmpty(profile) ? "" : profile;
        Preferences prefs = profiles.get(key);
        if (prefs == null) {
            prefs = new Preferences("prefs_profile_" + key);
            profiles.put(key, prefs);
        }
        return prefs;
    }

    /**
     * Forget the instances, so that the next call opens the file of the event current then
     */
    public static synchronized void reset() {
        instance = null;
        profiles.clear();
    }

    /**
     * Remove every value of the current event's preferences
     */
    public static void clear() {
        getInstance().clearAll();
    }
}
