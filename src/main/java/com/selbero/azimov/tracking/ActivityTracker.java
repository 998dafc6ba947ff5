/*
 * Records the foreground state from the activity's onResume and onPause callbacks, and logs each
 * change with the activity's class name.
 */
package com.selbero.azimov.tracking;

import android.app.Activity;

import com.selbero.azimov.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Follows whether an activity is in the foreground, between its onResume and onPause.
 */
public class ActivityTracker {

    /**
     * Held weakly, so the tracker does not keep a finished activity in memory.
     */
    private final WeakReference<Activity> activity;

    private boolean resumed;

    public ActivityTracker(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void onResume() {
        resumed = true;
        Logger.debug("ActivityTracker", "resumed " + name());
    }

    public void onPause() {
        resumed = false;
        Logger.debug("ActivityTracker", "paused " + name());
    }

    public boolean isResumed() {
        // Reports false once the activity has been collected, even if onPause never ran.
        return resumed && activity.get() != null;
    }

    private String name() {
        Activity a = activity.get();
        return a != null ? a.getClass().getSimpleName() : "(gone)";
    }
}
