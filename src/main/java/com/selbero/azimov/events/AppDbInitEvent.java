package com.selbero.azimov.events;

/**
 * Posted on the event bus once the event database is open and the settings read it: the loader
 * goes on with the steps that need the database.
 */
public class AppDbInitEvent {
}
