package com.selbero.azimov.model.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per key (a content URL), the time after which that content should be fetched again.
 * A key that was never scheduled is stale.
 */
public class RefreshScheduler {

    private static final String PREFS = "refresh_scheduler";

    private static RefreshScheduler instance;

    private final SharedPreferences prefs;

    private RefreshScheduler(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized RefreshScheduler from(Context context) {
        if (instance == null) {
            instance = new RefreshScheduler(context);
        }
        return instance;
    }

    /**
     * Marks the content for key fresh for the given number of seconds from now.
     */
    public void schedule(String key, long seconds) {
        prefs.edit().putLong(key, System.currentTimeMillis() + seconds * 1000L).apply();
    }

    /** true when key was never scheduled or its time has passed */
    public boolean isStale(String key) {
        return System.currentTimeMillis() >= prefs.getLong(key, 0L);
    }

    /** true when key was scheduled at least once */
    public boolean isScheduled(String key) {
        return prefs.contains(key);
    }
}
