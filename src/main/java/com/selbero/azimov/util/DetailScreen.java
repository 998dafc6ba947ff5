package com.selbero.azimov.util;

/**
 * The detail screens that items open
 */
public final class DetailScreen {

    private DetailScreen() {
    }

    /** The kinds of detail screen */
    public enum Type {
        ATTENDEE, EVENT, SPEAKER, EXHIBITOR, INDEX, VENUE, GENERIC
    }
}
