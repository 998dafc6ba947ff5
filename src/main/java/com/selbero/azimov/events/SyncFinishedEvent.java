package com.selbero.azimov.events;

/**
 * Posted on the bus when a sync has finished and its data is saved
 */
public class SyncFinishedEvent {
}
