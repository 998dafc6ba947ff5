package com.selbero.azimov.model.userdata;

import android.database.Cursor;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.EventItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the EventFavorites table of the user data: the events that the user has favourited in the
 * current event.
 */
public final class EventFavorites {

    private EventFavorites() {
    }

    /**
     * Returns the events of the current event whose favourite row is active.
     */
    public static List<EventItem2> getActiveEvents() {
        final List<EventItem2> events = new ArrayList<>();
        Cursor c = null;
        try {
            c = DatabaseModel.getDatabase2().query("EventFavorites", new String[]{"serial"},
                    "pid = ? AND active = 1", new String[]{AppConfig.getPid()}, null, null, null);
            while (c.moveToNext()) {
                events.add(new EventItem2(c.getLong(0)));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return events;
    }
}
