package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.util.DateUtils2;

/**
 * The time of day that the schedule filter keeps: the first and last hour shown, stored in
 * the preferences
 */
public final class TimeRangeSettings {

    private static final String PREF_START = "pref_filter_start_hour";
    private static final String PREF_END = "pref_filter_end_hour";

    private TimeRangeSettings() {
    }

    /**
     * The hour at which a day of the schedule starts
     */
    public static int getDayStartHour(final Context context) {
        return DateUtils2.getDayStartHour();
    }

    /**
     * The first hour shown, the day start when none is stored
     */
    public static int getStartTime(final Context context) {
        return PreferenceStore.getInstance().getInt(PREF_START, getDayStartHour(context));
    }

    /**
     * The last hour shown, the hour before the day start when none is stored
     */
    public static int getEndTime(final Context context) {
        return PreferenceStore.getInstance().getInt(PREF_END, (getDayStartHour(context) + 23) % 24);
    }

    public static void setStartTime(final Context context, final int hour) {
        PreferenceStore.getInstance().putInt(PREF_START, hour);
    }

    public static void setEndTime(final Context context, final int hour) {
        PreferenceStore.getInstance().putInt(PREF_END, hour);
    }
}
