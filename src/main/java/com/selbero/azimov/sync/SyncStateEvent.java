package com.selbero.azimov.sync;

/**
 * Posted on the bus when a sync of the social feed has ended, with whether it succeeded
 */
public class SyncStateEvent {

    public final boolean success;

    public SyncStateEvent(boolean success) {
        this.success = success;
    }
}
