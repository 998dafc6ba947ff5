package com.selbero.azimov.events;

/**
 * Posted on the bus when cached profile data has been updated
 */
public class CacheUpdatedEvent {
}
