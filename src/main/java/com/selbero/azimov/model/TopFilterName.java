package com.selbero.azimov.model;

import com.selbero.azimov.util.CursorUtils;

/**
 * The names of the top filters (the tabs that split a list) of the event database
 */
public final class TopFilterName {

    private TopFilterName() {
    }

    /**
     * The name of a top filter, or null
     */
    public static String nameOf(final long serial) {
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null ? null : utils.getString("top_filter", "name", "serial = ?",
                                                      new String[]{Long.toString(serial)}, null, null, null, null);
    }
}
