package com.selbero.azimov.multievent;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity that the multi-event flow currently runs in; the Loader binds itself on
 * creation. Held weakly, so a destroyed activity is not kept alive.
 */
public final class MultiEventState {

    private static WeakReference<Activity> boundActivity = new WeakReference<>(null);

    private MultiEventState() {
    }

    public static void bind(Activity activity) {
        boundActivity = new WeakReference<>(activity);
    }
}
