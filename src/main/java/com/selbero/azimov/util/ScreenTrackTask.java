/*
 * Sends one screen view for AnalyticsTracker off the calling thread. It reads the owner's tracker
 * and runs the builder through applyUserId before sending it.
 */
package com.selbero.azimov.util;

import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.e_2;
import com.google.android.gms.analytics.g_2;
import com.selbero.azimov.model.AppConfig;

class ScreenTrackTask implements Runnable {
    final AnalyticsTracker owner;
    final String path;

    ScreenTrackTask(final AnalyticsTracker parent, final String path) {
        this.owner = parent;
        this.path = path;
    }

    @Override
    public void run() {
        // normalize the screen name
        String updatedPath = path;
        final String baseXmPath = "/" + AppConfig.getBasePath();
        // Example with base path "app": "news" becomes "/app/news"; a name already starting with
        // "/app" is kept.
        if (!updatedPath.startsWith(baseXmPath))
            updatedPath = baseXmPath + "/" + updatedPath;

        Logger.debug(AnalyticsTracker.TAG, "Tracking Screen: " + updatedPath);
        final g_2 tracker = owner.tracker;
        tracker.h(updatedPath);
        final e_2<c_2> builder = new c_2();
        owner.applyUserId(builder);
        tracker.a(builder.a());
    }
}
