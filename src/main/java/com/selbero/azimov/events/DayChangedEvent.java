package com.selbero.azimov.events;

/**
 * The schedule moved to another day (its position among the days).
 */
public class DayChangedEvent {
    private final int day;

    public DayChangedEvent(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }
}
