package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the search tabs: the top filters of the event database, by serial
 */
public final class SearchTabNames {

    private SearchTabNames() {
    }

    /**
     * @param withAll put an "All" tab first
     */
    public static String[] getNames(final boolean withAll) {
        List<String> names = new ArrayList<>();
        if (withAll) {
            names.add(Controller.getContext().getString(StringRes.all));
        }
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils != null) {
            Cursor cursor = utils.rawQuery("SELECT name FROM top_filter ORDER BY serial");
            try {
                while (cursor != null && cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                CursorUtils2.close(cursor);
            }
        }
        return names.toArray(new String[0]);
    }
}
