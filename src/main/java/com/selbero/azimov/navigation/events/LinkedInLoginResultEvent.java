package com.selbero.azimov.navigation.events;

/**
 * Tells how a LinkedIn login ended.
 */
public class LinkedInLoginResultEvent {
    private final boolean success;

    public LinkedInLoginResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
