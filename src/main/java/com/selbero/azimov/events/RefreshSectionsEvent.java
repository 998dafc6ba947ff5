package com.selbero.azimov.events;

/**
 * Posted on the bus when the sections of the detail page must be built again.
 */
public class RefreshSectionsEvent {
}
