// Stand-in for Google Analytics' GoogleAnalytics under its shrunk name (not rebuilt): one per
// process; b(trackingId) makes a tracker (g_2) that keeps the hits it is sent. Nothing is sent
// anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    private static b_2 instance;

    private final List<g_2> trackers = new ArrayList<>();

    private b_2() {
    }

    /** getInstance */
    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** newTracker */
    public synchronized g_2 b(String trackingId) {
        g_2 tracker = new g_2(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /** The trackers made so far. */
    public synchronized List<g_2> getTrackers() {
        return new ArrayList<>(trackers);
    }
}
