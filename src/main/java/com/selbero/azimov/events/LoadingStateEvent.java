package com.selbero.azimov.events;

/**
 * Posted on the bus when loading starts (true) or ends (false)
 */
public class LoadingStateEvent {

    public final boolean loading;

    public LoadingStateEvent(boolean loading) {
        this.loading = loading;
    }
}
