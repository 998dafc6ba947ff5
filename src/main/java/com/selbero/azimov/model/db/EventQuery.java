/*
 * Runs one query over the events table for a category. The WHERE clause, its bound arguments and
 * the ORDER BY all come from CatalogSql, fed the same category and sort values so placeholders and
 * arguments match. One shared instance wraps the DatabaseHelper.
 */
package com.selbero.azimov.model.db;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.data.DatabaseHelper;

/**
 * The events of one catalog category, sorted as the list asks
 */
public final class EventQuery {

    private static EventQuery instance;

    private final DatabaseHelper helper;

    private EventQuery(final Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Synchronized so two threads can't each create an instance. Later calls return the first
     * instance whatever context they pass.
     */
    public static synchronized EventQuery getInstance(final Context context) {
        if (instance == null) {
            instance = new EventQuery(context);
        }
        return instance;
    }

    /**
     * @param category the category id, -1 for every event
     */
    public Cursor queryByCategory(final long category, final String sortColumn) {
        // The cursor stays open; the caller must close it.
        return helper.getReadableDatabase().rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_EVENTS
                + " WHERE " + CatalogSql.categoryWhere(category) + CatalogSql.orderBy(sortColumn),
                CatalogSql.categoryArgs(category));
    }
}
