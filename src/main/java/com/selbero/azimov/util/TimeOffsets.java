package com.selbero.azimov.util;

import com.selbero.azimov.Settings;

/**
 * The times around a session that its live stream keeps, in milliseconds: how long before the
 * session start the stream opens, how long after the start it closes, and how often an open
 * stream is refreshed.
 */
public final class TimeOffsets {

    private static final long MINUTE = 60 * 1000L;

    private TimeOffsets() {
    }

    /** The stream opens this long before the session starts (default 15 minutes). */
    public static long getStartOffset() {
        return Settings.getLong("CONFIG_session_live_stream_start_offset_minutes", 15) * MINUTE;
    }

    /** The stream closes this long after the session starts (default 24 hours). */
    public static long getEndOffset() {
        return Settings.getLong("CONFIG_session_live_stream_end_offset_minutes", 24 * 60) * MINUTE;
    }

    /** An open stream is reloaded this often (default 30 seconds). */
    public static long getPollInterval() {
        return Settings.getLong("CONFIG_session_live_stream_poll_seconds", 30) * 1000L;
    }
}
