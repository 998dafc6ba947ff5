package com.selbero.azimov.model.db;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.data.DatabaseHelper;

/**
 * The names of the multi-event catalog's categories
 */
public final class CategoryLookup {

    private static CategoryLookup instance;

    private final DatabaseHelper helper;

    private CategoryLookup(final Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized CategoryLookup getInstance(final Context context) {
        if (instance == null) {
            instance = new CategoryLookup(context);
        }
        return instance;
    }

    /**
     * The name of the category, or null when the catalog has none with this id
     */
    public String getName(final long category) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT " + DatabaseHelper.COL_NAME
                + " FROM " + DatabaseHelper.TABLE_CATEGORIES + " WHERE " + DatabaseHelper.COL_ID
                + " = ?", new String[]{Long.toString(category)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
