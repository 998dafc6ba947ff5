package com.selbero.azimov.events;

/**
 * Posted on the bus when the lead data request ends, with its success
 */
public class LeadDataEvent {

    public final boolean success;

    public LeadDataEvent(boolean success) {
        this.success = success;
    }
}
