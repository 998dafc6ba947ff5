package com.selbero.azimov.display;

import android.provider.BaseColumns;

/**
 * Column names qualified with their table, here venue.
 */
public final class DisplayColumns implements BaseColumns
{
    /**
     * Column holding the venue's details display type
     */
    public static final Object DETAILS_DISPLAY_TYPE = "venue.details_display_type";

}
