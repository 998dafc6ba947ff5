package com.selbero.azimov.events;

/**
 * Posted on the bus to show (true) or hide (false) the progress of a long task
 */
public class ProgressEvent {

    public final boolean show;

    public ProgressEvent(boolean show) {
        this.show = show;
    }
}
