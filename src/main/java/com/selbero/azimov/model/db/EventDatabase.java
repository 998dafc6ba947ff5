package com.selbero.azimov.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.data.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog events named by an id list, as the user's own events keep them: "(12,34)", and
 * the list of events opened before
 */
public final class EventDatabase {

    private static EventDatabase instance;

    private final DatabaseHelper helper;

    private EventDatabase(final Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized EventDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = new EventDatabase(context);
        }
        return instance;
    }

    /**
     * The events of the list whose last day is today or later, in the order given
     */
    public Cursor queryEvents(final String ids, final String orderBy) {
        return query(ids, CatalogSql.LAST_DAY + " >= date('now')", orderBy);
    }

    /**
     * The events of the list whose last day has passed, in the order given (the latest first
     * for "time_start DESC")
     */
    public Cursor queryEventsDescending(final String ids, final String orderBy) {
        return query(ids, CatalogSql.LAST_DAY + " < date('now')", orderBy);
    }

    /**
     * Takes the event off the list of events opened before; the event stays in the catalog
     */
    public void remove(final long eventId) {
        ContentValues values = new ContentValues();
        values.putNull(DatabaseHelper.COL_OPENED_AT);
        helper.getWritableDatabase().update(DatabaseHelper.TABLE_EVENTS, values,
                DatabaseHelper.COL_ID + " = ?", new String[]{Long.toString(eventId)});
    }

    private Cursor query(final String ids, final String when, final String orderBy) {
        List<String> args = new ArrayList<>();
        StringBuilder marks = new StringBuilder();
        if (ids != null) {
            for (String id : ids.replace("(", "").replace(")", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    marks.append(marks.length() == 0 ? "?" : ", ?");
                    args.add(id.trim());
                }
            }
        }
        if (args.isEmpty()) {
            // no events of the user: an empty result of the same shape
            return helper.getReadableDatabase().rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_EVENTS
                    + " WHERE 0", null);
        }
        return helper.getReadableDatabase().rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_EVENTS
                + " WHERE " + DatabaseHelper.COL_ID + " IN (" + marks + ") AND " + when
                + CatalogSql.orderBy(orderBy), args.toArray(new String[0]));
    }
}
