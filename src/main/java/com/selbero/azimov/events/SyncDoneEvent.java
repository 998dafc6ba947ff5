package com.selbero.azimov.events;

/**
 * Posted on the event bus when the user's roles have been synced.
 */
public class SyncDoneEvent {
}
