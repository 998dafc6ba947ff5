package com.selbero.azimov;

/** The array resource ids that the code names, under their R names. */
public final class ArrayRes {

    private ArrayRes() {
    }

    public static final int CONFIG_nav_custom_reg = R.array.CONFIG_nav_custom_reg;
    public static final int my_pin_marker_labels = R.array.my_pin_marker_labels;
    public static final int my_pin_marker_resources = R.array.my_pin_marker_resources;
    public static final int my_pin_options = R.array.my_pin_options;
    public static final int reminder_strings = R.array.reminder_strings;
    public static final int reminder_values = R.array.reminder_values;
}
