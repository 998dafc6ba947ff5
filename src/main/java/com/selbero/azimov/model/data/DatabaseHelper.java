package com.selbero.azimov.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbero.azimov.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The multi-event catalog: one row per event of the app in the table "events". A catalog shipped
 * in the assets (databases/multievent.db) is copied on first use; otherwise the table starts
 * empty. Each row records when the user last opened that event.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /**
     * Not the asset's name: DatabaseManager copies every file under assets/databases over its
     * namesake here when an event's database is prepared, which would undo opened_at
     */
    public static final String DATABASE_NAME = "multievent_catalog.db";
    private static final String ASSET = "databases/multievent.db";
    private static final int VERSION = 1;

    public static final String TABLE_EVENTS = "events";
    public static final String COL_ID = "_id";
    public static final String COL_EVENT_KEY = "event_key";
    public static final String COL_TITLE = "title";
    public static final String COL_CITY = "city";
    public static final String COL_START_DATE = "start_date";
    public static final String COL_END_DATE = "end_date";
    public static final String COL_THUMBNAIL_URL = "thumbnail_url";
    public static final String COL_EXTERNAL_PACKAGE = "external_package";
    /** 0 is coming soon, 1 is live */
    public static final String COL_STATUS = "status";
    public static final String COL_FEATURED = "featured";
    public static final String COL_LATITUDE = "latitude";
    public static final String COL_LONGITUDE = "longitude";
    /** time in ms the event was last opened, null when never */
    public static final String COL_OPENED_AT = "opened_at";
    /** columns that only the event's details (EventItem) read */
    private static final String[] DETAIL_COLUMNS = {"subtitle", "venue", "image_url",
            "background_url", "header_image_url", "website", "registration_url", "description",
            "forgot_password_url"};
    public static final String COL_LOGIN_REQUIRED = "login_required";
    /** the catalog category of the event, null when none */
    public static final String COL_CATEGORY = "category_id";

    /** The catalog categories: _id, name, thumbnail_url, sort_order */
    public static final String TABLE_CATEGORIES = "categories";
    public static final String COL_NAME = "name";
    public static final String COL_SORT_ORDER = "sort_order";

    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            copyShippedCatalog(app);
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Copies the catalog from the assets when there is one and no catalog exists yet.
     */
    private static void copyShippedCatalog(Context context) {
        File target = context.getDatabasePath(DATABASE_NAME);
        if (target.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(ASSET)) {
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // no shipped catalog: onCreate makes an empty one
            Logger.debug(TAG, "No shipped multi-event catalog");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder details = new StringBuilder();
        for (String column : DETAIL_COLUMNS) {
            details.append(", ").append(column).append(" TEXT");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENTS + " (" + COL_ID
                + " INTEGER PRIMARY KEY, " + COL_EVENT_KEY + " TEXT, " + COL_TITLE + " TEXT, "
                + COL_CITY + " TEXT, " + COL_START_DATE + " TEXT, " + COL_END_DATE + " TEXT, "
                + COL_THUMBNAIL_URL + " TEXT, " + COL_EXTERNAL_PACKAGE + " TEXT, " + COL_STATUS
                + " INTEGER DEFAULT 1, " + COL_FEATURED + " INTEGER DEFAULT 0, " + COL_LATITUDE
                + " REAL, " + COL_LONGITUDE + " REAL, " + COL_OPENED_AT + " INTEGER, "
                + COL_LOGIN_REQUIRED + " INTEGER DEFAULT 0, " + COL_CATEGORY + " INTEGER" + details + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORIES + " (" + COL_ID
                + " INTEGER PRIMARY KEY, " + COL_NAME + " TEXT, " + COL_THUMBNAIL_URL + " TEXT, "
                + COL_SORT_ORDER + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * @param featured 1 for the featured events only, 0 for all events
     * @return the events ordered by start date
     */
    public Cursor getEvents(Context context, int featured) {
        if (featured == 1) {
            return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_EVENTS + " WHERE "
                    + COL_FEATURED + " = ? ORDER BY " + COL_START_DATE, new String[] {"1"});
        }
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_EVENTS + " ORDER BY "
                + COL_START_DATE, null);
    }

    /**
     * Records that the event was opened now.
     */
    public void markEventOpened(long eventId) {
        ContentValues values = new ContentValues();
        values.put(COL_OPENED_AT, System.currentTimeMillis());
        getWritableDatabase().update(TABLE_EVENTS, values, COL_ID + " = ?",
                new String[] {String.valueOf(eventId)});
    }
}
