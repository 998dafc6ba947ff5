package com.selbero.azimov.model.events;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.data.DatabaseHelper;
import com.selbero.azimov.model.store.EventStore;

/**
 * Finds the events of the multi-event catalog by their pid and records the one the user picks
 */
public final class EventRegistry {

    private static EventRegistry instance;

    private final Context context;

    private EventRegistry(final Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventRegistry getInstance(final Context context) {
        if (instance == null) {
            instance = new EventRegistry(context);
        }
        return instance;
    }

    /**
     * The catalog id of the event whose key is this pid, or null when the catalog has none
     */
    public String resolvePid(final String pid) {
        if (pid == null) {
            return null;
        }
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT " + DatabaseHelper.COL_ID + " FROM " + DatabaseHelper.TABLE_EVENTS
                        + " WHERE " + DatabaseHelper.COL_EVENT_KEY + " = ? LIMIT 1", new String[]{pid});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Makes the event the current one of the catalog
     */
    public void selectEvent(final long eventId) {
        EventStore.get(context).setCurrentEventId(eventId);
    }
}
