/*
 * Five result kinds, four of which share names with EntityType constants.
 */
package com.selbero.azimov.types;

/**
 * Result type
 */
public enum ResultType {

    INDEX,
    ATTENDEE,
    VENUE,
    EVENT,
    LEAD
}
