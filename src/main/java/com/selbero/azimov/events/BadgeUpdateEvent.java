package com.selbero.azimov.events;

/**
 * Posted on the bus when the badge counts of the profile tiles change; the profile screen then
 * redraws its tiles.
 */
public class BadgeUpdateEvent {
}
