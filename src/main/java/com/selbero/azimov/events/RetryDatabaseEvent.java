package com.selbero.azimov.events;

/**
 * Asks for the event database download to be tried again.
 */
public class RetryDatabaseEvent {
}
