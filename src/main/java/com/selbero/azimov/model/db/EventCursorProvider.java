package com.selbero.azimov.model.db;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import com.selbero.azimov.model.data.DatabaseHelper;

/**
 * The events of a catalog category as the picker tabs list them: upcoming, past, or nearest first
 */
public final class EventCursorProvider {

    private static EventCursorProvider instance;

    private final DatabaseHelper helper;

    private EventCursorProvider(final Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized EventCursorProvider getInstance(final Context context) {
        if (instance == null) {
            instance = new EventCursorProvider(context);
        }
        return instance;
    }

    /**
     * Events whose last day is today or later
     */
    public Cursor getUpcomingEvents(final long category, final String sortColumn) {
        return helper.getReadableDatabase().rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_EVENTS
                + " WHERE " + CatalogSql.categoryWhere(category) + " AND " + CatalogSql.LAST_DAY
                + " >= date('now')" + CatalogSql.orderBy(sortColumn), CatalogSql.categoryArgs(category));
    }

    /**
     * Events whose last day has passed, the latest first unless a sort is given
     */
    public Cursor getPastEvents(final long category, final String sortColumn) {
        String order = sortColumn == null || sortColumn.trim().isEmpty()
                ? DatabaseHelper.COL_START_DATE + " DESC" : sortColumn;
        return helper.getReadableDatabase().rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_EVENTS
                + " WHERE " + CatalogSql.categoryWhere(category) + " AND " + CatalogSql.LAST_DAY
                + " < date('now')" + CatalogSql.orderBy(order), CatalogSql.categoryArgs(category));
    }

    /**
     * Events with a position, nearest to the location first; without a location, by start date
     */
    public Cursor getEventsByDistance(final long category, final Location location) {
        if (location == null) {
            return helper.getReadableDatabase().rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_EVENTS
                    + " WHERE " + CatalogSql.categoryWhere(category) + CatalogSql.orderBy(null),
                    CatalogSql.categoryArgs(category));
        }
        String[] where = CatalogSql.categoryArgs(category);
        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        // degrees of longitude shrink with the latitude; the factor keeps the order right away
        // from the equator
        String scale = String.valueOf(Math.pow(Math.cos(Math.toRadians(location.getLatitude())), 2));
        String[] args = new String[where.length + 5];
        System.arraycopy(where, 0, args, 0, where.length);
        System.arraycopy(new String[]{lat, lat, lng, lng, scale}, 0, args, where.length, 5);
        return helper.getReadableDatabase().rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_EVENTS
                + " WHERE " + CatalogSql.categoryWhere(category) + " AND " + DatabaseHelper.COL_LATITUDE
                + " IS NOT NULL AND " + DatabaseHelper.COL_LONGITUDE + " IS NOT NULL ORDER BY (("
                + DatabaseHelper.COL_LATITUDE + " - ?) * (" + DatabaseHelper.COL_LATITUDE + " - ?) + ("
                + DatabaseHelper.COL_LONGITUDE + " - ?) * (" + DatabaseHelper.COL_LONGITUDE + " - ?) * ?)",
                args);
    }
}
