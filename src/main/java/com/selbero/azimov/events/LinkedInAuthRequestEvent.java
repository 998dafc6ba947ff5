package com.selbero.azimov.events;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Posted on the bus to ask the screen on top to sign in to LinkedIn; the callback hears the result
 */
public class LinkedInAuthRequestEvent {

    public final BooleanListener callback;

    public LinkedInAuthRequestEvent(BooleanListener callback) {
        this.callback = callback;
    }
}
