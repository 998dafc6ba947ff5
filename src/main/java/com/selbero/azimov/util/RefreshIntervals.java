package com.selbero.azimov.util;

import com.selbero.azimov.Settings;

/**
 * How often live data is fetched again
 */
public final class RefreshIntervals {

    private RefreshIntervals() {
    }

    /**
     * The time after which the counts of a live session are fetched again: the setting
     * "CONFIG_session_live_refresh_interval_seconds", one minute by default
     */
    public static long getRefreshIntervalMillis() {
        return Settings.getInt("CONFIG_session_live_refresh_interval_seconds", 60) * 1000L;
    }
}
