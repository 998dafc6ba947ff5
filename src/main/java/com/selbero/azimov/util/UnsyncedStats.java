package com.selbero.azimov.util;

import android.database.Cursor;

import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.userdata.AgendaStore;

/**
 * Counts of the agenda changes that wait for the favourites sync, for the debug information: all
 * of them, and those of sessions that the server put into the agenda (external sessions).
 */
public final class UnsyncedStats {

    private UnsyncedStats() {
    }

    public static int getUnsyncedSessions() {
        return count(false);
    }

    public static int getUnsyncedExternalSessions() {
        return count(true);
    }

    private static int count(final boolean externalOnly) {
        Cursor c = null;
        try {
            c = AgendaStore.queryAll();
            int count = 0;
            while (c.moveToNext()) {
                // Columns: _id, serial, timestamp, value
                if (!externalOnly || Preferences.getInstance().getBoolean("injected_" + c.getLong(1), false)) {
                    count++;
                }
            }
            return count;
        } catch (RuntimeException e) {
            // no user data database
            return 0;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }
}
