package com.selbero.azimov.events;

/**
 * Posted on the bus to have lists reload their content; the flag tells whether to show progress
 */
public class RefreshEvent {

    public final boolean showProgress;

    public RefreshEvent() {
        this(true);
    }

    public RefreshEvent(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
