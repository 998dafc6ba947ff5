package com.selbero.azimov.interfaces;

/**
 * Listener used to handle reporting on elapsed time.
 */
public interface DurationListener {
    /**
     * Reports elapsed time and total duration together, both as longs.
     */
    void onDurationChanged(long elapsed, long duration);
}
