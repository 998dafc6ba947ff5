package com.selbero.azimov.events;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Asks for a LinkedIn login; the listener hears true, false, or null when the user cancelled.
 */
public class LinkedInLoginEvent {
    private final BooleanListener resultListener;

    public LinkedInLoginEvent(BooleanListener resultListener) {
        this.resultListener = resultListener;
    }

    public BooleanListener getResultListener() {
        return resultListener;
    }
}
