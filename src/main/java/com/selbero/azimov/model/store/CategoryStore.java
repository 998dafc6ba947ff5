/*
 * Lists every row of the categories table through one shared instance over the DatabaseHelper.
 * Rows are ordered by the sort-order column, then by name ignoring case, so categories sharing a
 * sort order come out alphabetically.
 */
package com.selbero.azimov.model.store;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.data.DatabaseHelper;

/**
 * The categories of the multi-event catalog, in their sort order
 */
public class CategoryStore {

    private static CategoryStore instance;

    private final DatabaseHelper helper;

    private CategoryStore(final Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Later calls reuse the first instance and ignore their context.
     */
    public static synchronized CategoryStore get(final Context context) {
        if (instance == null) {
            instance = new CategoryStore(context);
        }
        return instance;
    }

    /**
     * The caller closes the returned cursor.
     */
    public Cursor queryCategories() {
        return helper.getReadableDatabase().rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_CATEGORIES
                + " ORDER BY " + DatabaseHelper.COL_SORT_ORDER + ", " + DatabaseHelper.COL_NAME
                + " COLLATE NOCASE", null);
    }
}
