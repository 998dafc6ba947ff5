package com.selbero.azimov.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selbero.azimov.model.data.DatabaseHelper;
import com.selbero.azimov.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the featured-category answer of the multi-event catalog: the raw answer in the content
 * cache, and its "categories" and "events" in the catalog database. Each entry of those arrays
 * is an object whose names are the catalog's columns ("_id" or "id", "name", "title",
 * "event_key", "start_date", "featured", "category_id", ...); names that are no column are
 * left out.
 */
public final class BannerCache {

    private static final String TAG = "BannerCache";
    private static final String CACHE_KEY = "multievent_featured_category";

    private BannerCache() {
    }

    /**
     * Keeps the raw answer
     */
    public static void save(final Context context, final String data) {
        if (data != null) {
            ContentCache.store(context, data, CACHE_KEY, true);
        }
    }

    /**
     * The raw answer kept last, or null
     */
    public static String read(final Context context) {
        return ContentCache.read(context, CACHE_KEY, true);
    }

    /**
     * Replaces the catalog's categories and events with those of the answer. An answer that is
     * no JSON object, or has neither array, leaves the catalog as it is.
     */
    public static void update(final Context context, final String data) {
        JSONObject root;
        try {
            root = new JSONObject(data == null ? "" : data);
        } catch (JSONException e) {
            Logger.debug(TAG, "Catalog answer is no JSON object");
            return;
        }
        JSONArray categories = root.optJSONArray("categories");
        JSONArray events = root.optJSONArray("events");
        if (categories == null && events == null) {
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            if (categories != null) {
                replace(db, DatabaseHelper.TABLE_CATEGORIES, categories);
            }
            if (events != null) {
                replace(db, DatabaseHelper.TABLE_EVENTS, events);
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            Logger.debug(TAG, "Bad catalog entry: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private static void replace(final SQLiteDatabase db, final String table, final JSONArray rows)
            throws JSONException {
        Set<String> columns = columnsOf(db, table);
        // the time each event was opened stays with the event
        ContentValues opened = new ContentValues();
        if (columns.contains(DatabaseHelper.COL_OPENED_AT)) {
            Cursor c = db.rawQuery("SELECT " + DatabaseHelper.COL_ID + ", " + DatabaseHelper.COL_OPENED_AT
                    + " FROM " + table + " WHERE " + DatabaseHelper.COL_OPENED_AT + " IS NOT NULL", null);
            try {
                while (c.moveToNext()) {
                    opened.put(c.getString(0), c.getLong(1));
                }
            } finally {
                c.close();
            }
        }
        db.delete(table, null, null);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues values = new ContentValues();
            JSONArray names = row.names();
            for (int n = 0; names != null && n < names.length(); n++) {
                String name = names.getString(n);
                String column = name.equals("id") ? DatabaseHelper.COL_ID : name;
                if (!columns.contains(column) || row.isNull(name)) {
                    continue;
                }
                Object value = row.get(name);
                if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column, value.toString());
                } else {
                    values.put(column, String.valueOf(value));
                }
            }
            String id = values.getAsString(DatabaseHelper.COL_ID);
            if (id != null && opened.containsKey(id)) {
                values.put(DatabaseHelper.COL_OPENED_AT, opened.getAsLong(id));
            }
            db.insert(table, null, values);
        }
    }

    private static Set<String> columnsOf(final SQLiteDatabase db, final String table) {
        Set<String> columns = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int name = c.getColumnIndex("name");
            while (c.moveToNext()) {
                columns.add(c.getString(name));
            }
        } finally {
            c.close();
        }
        return columns;
    }
}
