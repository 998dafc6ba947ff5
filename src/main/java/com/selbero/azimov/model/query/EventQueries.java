package com.selbero.azimov.model.query;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import com.selbero.azimov.model.data.DatabaseHelper;

/**
 * Sorted views of the multi-event catalog (see DatabaseHelper).
 */
public class EventQueries {

    private static EventQueries instance;

    private final DatabaseHelper helper;

    private EventQueries(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized EventQueries getInstance(Context context) {
        if (instance == null) {
            instance = new EventQueries(context);
        }
        return instance;
    }

    /**
     * Events with a position, nearest to location first. A null location gives a null cursor.
     */
    public Cursor queryByDistance(Location location) {
        if (location == null) {
            return null;
        }
        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        // degrees of longitude shrink with the latitude; the factor keeps the order right away from
        // the equator
        String scale = String.valueOf(Math.pow(Math.cos(Math.toRadians(location.getLatitude())), 2));
        return helper.getReadableDatabase().rawQuery("SELECT * FROM "
                + DatabaseHelper.TABLE_EVENTS + " WHERE " + DatabaseHelper.COL_LATITUDE
                + " IS NOT NULL AND " + DatabaseHelper.COL_LONGITUDE + " IS NOT NULL ORDER BY (("
                + DatabaseHelper.COL_LATITUDE + " - ?) * (" + DatabaseHelper.COL_LATITUDE
                + " - ?) + (" + DatabaseHelper.COL_LONGITUDE + " - ?) * ("
                + DatabaseHelper.COL_LONGITUDE + " - ?) * ?)", new String[] {lat, lat, lng, lng,
                scale});
    }

    public Cursor queryByDate(Context context) {
        return helper.getReadableDatabase().rawQuery("SELECT * FROM "
                + DatabaseHelper.TABLE_EVENTS + " ORDER BY " + DatabaseHelper.COL_START_DATE + ", "
                + DatabaseHelper.COL_TITLE + " COLLATE NOCASE", null);
    }

    public Cursor queryAlphabetical(Context context) {
        return helper.getReadableDatabase().rawQuery("SELECT * FROM "
                + DatabaseHelper.TABLE_EVENTS + " ORDER BY " + DatabaseHelper.COL_TITLE
                + " COLLATE NOCASE", null);
    }

    /**
     * @param featured 1 for the featured events only, 0 for all
     */
    public Cursor queryDefault(Context context, int featured) {
        return helper.getEvents(context, featured);
    }
}
