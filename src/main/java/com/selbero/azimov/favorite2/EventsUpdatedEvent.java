package com.selbero.azimov.favorite2;

/**
 * Posted on the bus, on the main thread, once synced event data has been saved.
 */
public class EventsUpdatedEvent {
}
