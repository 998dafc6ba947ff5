package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The top filters of the event database (the tabs above the schedule days), in serial order.
 */
public final class EventDays {

    private EventDays() {
    }

    /**
     * @return true when the event database holds no top filter
     */
    public static boolean isEmpty() {
        return listIds(false).length == 0;
    }

    /**
     * The ids of the top filters.
     *
     * @param withAll true to put -1, the tab of all filters, first
     */
    public static long[] listIds(boolean withAll) {
        List<Long> ids = new ArrayList<>();
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils != null) {
            Cursor cursor = utils.rawQuery("SELECT serial FROM top_filter ORDER BY serial");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (withAll && !ids.isEmpty()) {
            ids.add(0, -1L);
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }
}
