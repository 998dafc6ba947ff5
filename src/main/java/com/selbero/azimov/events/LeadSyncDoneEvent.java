package com.selbero.azimov.events;

/**
 * Posted on the bus when the leads have been synced
 */
public class LeadSyncDoneEvent {
}
