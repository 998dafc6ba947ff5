package com.selbero.azimov.items;

import android.view.View;

import app.strings.AppConfig2;
import com.selbero.azimov.style.DaySelectorStyle;
import com.selbero.azimov.view.CalendarFullDayView;
import com.selbero.azimov.view.CalendarMiddleDayView;
import com.selbero.azimov.view.CalendarShortDayView;

import java.util.Calendar;

/**
 * This class provides functionality for building the date view based on settings
 */
public class DateViewBuilder {

    /**
     * Date formatter used by the views
     */
    private DaySelectorStyle formatter = new DaySelectorStyle();

    /**
     * Read once per builder. A null style would make the constructor throw on toLowerCase.
     */
    private String format = AppConfig2.scheduleCalendarStyle();

    public DateViewBuilder() {

        // Lowercasing lets values like "Full" or "SHORT" match the case labels.
        format = format.toLowerCase();
    }

    /**
     * @return the day view for the configured format
     */
    public View createView(Calendar c) {
        switch (format) {
            case "full":
                return new CalendarFullDayView(c, formatter);
            case "middle":
                return new CalendarMiddleDayView(c, formatter);
            case "short":
            // Any unknown style, e.g. "compact", falls back to the short view.
            default:
                return new CalendarShortDayView(c, formatter);
        }

    }

    /**
     * @return whether the configured format is the short one
     */
    public boolean isShortFormat() {
        // This is true only for "short" itself, not for unknown styles that also get the short
        // view.
        return format.equalsIgnoreCase("short");
    }
}
