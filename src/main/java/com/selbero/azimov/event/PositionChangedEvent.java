package com.selbero.azimov.event;

/**
 * Posted on the event bus when a tracked view was laid out anew: its top edge, in pixels
 */
public class PositionChangedEvent {

    private final int top;

    public PositionChangedEvent(final int top) {
        this.top = top;
    }

    public int getTop() {
        return top;
    }
}
