package com.selbero.azimov.model.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.selbero.azimov.model.data.DatabaseHelper;

/**
 * The multi-event catalog as the pickers see it: the events, the ones opened before, and the
 * event that is current (shown highlighted).
 */
public class EventStore {

    private static final String PREFS = "event_store";
    private static final String KEY_CURRENT = "current_event_id";

    /** The sort orders that the tabbed picker offers */
    public enum SortType {
        DATE("Date", DatabaseHelper.COL_START_DATE), DISTANCE("Distance", DatabaseHelper.COL_START_DATE),
        NAME("Name", DatabaseHelper.COL_TITLE);

        private final String displayName;
        private final String column;

        SortType(String displayName, String column) {
            this.displayName = displayName;
            this.column = column;
        }

        /** The catalog column a list in this order is sorted by (the distance list orders itself) */
        public String getColomnName() {
            return column;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private static EventStore instance;

    private final DatabaseHelper helper;
    private final SharedPreferences prefs;

    private EventStore(Context context) {
        helper = DatabaseHelper.getInstance(context);
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized EventStore getInstance(Context context) {
        if (instance == null) {
            instance = new EventStore(context);
        }
        return instance;
    }

    public static EventStore get(Context context) {
        return getInstance(context);
    }

    public void setCurrentEventId(long eventId) {
        prefs.edit().putLong(KEY_CURRENT, eventId).apply();
        helper.markEventOpened(eventId);
    }

    public long getCurrentEventId() {
        return prefs.getLong(KEY_CURRENT, -1L);
    }

    /** The current event is highlighted */
    public boolean isHighlighted(long eventId) {
        return prefs.contains(KEY_CURRENT) && getCurrentEventId() == eventId;
    }

    /**
     * @param featured 1 for featured events only, 0 for all
     */
    public Cursor queryEvents(Context context, int featured) {
        return helper.getEvents(context, featured);
    }

    /** Events opened before, the latest first */
    public Cursor queryPreviousEvents() {
        return helper.getReadableDatabase().rawQuery("SELECT * FROM "
                + DatabaseHelper.TABLE_EVENTS + " WHERE " + DatabaseHelper.COL_OPENED_AT
                + " IS NOT NULL ORDER BY " + DatabaseHelper.COL_OPENED_AT + " DESC", null);
    }
}
