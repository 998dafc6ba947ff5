package com.selbero.azimov.events;

/**
 * A scrolled view's new vertical scroll offset.
 */
public class ScrollEvent {
    private final int offset;

    public ScrollEvent(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
