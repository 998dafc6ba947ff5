/*
 * Gives two views of attendees. Favourite state is delegated to a FavoriteTable for the "attendee"
 * type. Lookups run against the attendees table of the database DatabaseManager returns. The
 * lookups give a count or serials joined by commas, and they fall back to 0 or to the serials read
 * so far when that database or query can't be used.
 */
package com.selbero.azimov.model.userdata;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite attendees, and the attendees the user may see.
 */
public final class AttendeeResolver {

    private static final FavoriteTable TABLE = new FavoriteTable("attendee");

    /** The table of the attendee database that holds the attendees */
    private static final String ATTENDEES = "attendees";

    private AttendeeResolver() {
    }

    public static int getState(final long serial) {
        return TABLE.getState(serial);
    }

    public static boolean isFavorite(final long serial) {
        return TABLE.isFavorite(serial);
    }

    public static void setFavorite(final long serial, final boolean favorite) {
        TABLE.setFavorite(serial, favorite);
    }

    public static Cursor queryAll() {
        return TABLE.queryUnsynced();
    }

    public static Cursor queryFavorites() {
        return TABLE.queryFavoriteRows();
    }

    public static void processSynced(final List syncRefs) {
        TABLE.markSynced(syncRefs);
    }

    /**
     * Keyed by the attendee's identifier; status, order and timestamp pass through unchanged.
     */
    public static void saveFavorite(final Attendee attendee, final int status, final int order, final String timestamp) {
        TABLE.saveFavorite(attendee.getIdentifier(), status, order, timestamp);
    }

    public static String getAttendeeTable() {
        return ATTENDEES;
    }

    /**
     * The number of attendees
     */
    public static int getCount() {
        CursorUtils utils = DatabaseManager.getDatabase();
        // With no database, or no attendees table in it, the count is 0 instead of a failing
        // query.
        if (utils == null || !CursorUtils.tableExists(utils, ATTENDEES)) {
            return 0;
        }
        return utils.getInteger(ATTENDEES, "count(*)", null, null, null, null, null, 0);
    }

    /**
     * Runs the SQL with its bound args and collects the first column of each row as text. A
     * RuntimeException ends the loop, keeping the rows already read.
     */
    private static List<String> serials(final String sql, final String[] args) {
        List<String> serials = new ArrayList<>();
        CursorUtils utils = DatabaseManager.getDatabase();
        Cursor c = null;
        try {
            if (utils != null) {
                c = utils.rawQuery(sql, args);
                while (c.moveToNext()) {
                    serials.add(c.getString(0));
                }
            }
        } catch (RuntimeException e) {
            // no attendees
        } finally {
            // In finally, so the cursor is also closed when the query throws partway.
            CursorUtils2.closeQuietly(c);
        }
        return serials;
    }

    /**
     * The serials of the attendees the user may see, comma separated
     */
    public static String getAllowedSerialsCsv() {
        // No WHERE clause: every serial in the table, in the order the query returns them.
        return TextUtils.join(",", serials("SELECT serial FROM " + ATTENDEES, null));
    }

    /**
     * The serials of the attendees whose original serials are in the comma separated list, comma
     * separated
     */
    public static String serialsFor(final String originalSerials) {
        // A null or empty list gives "" without querying.
        if (TextUtils.isEmpty(originalSerials)) {
            return "";
        }
        // Java's split drops trailing empty pieces but keeps spaces: "7,9," gives {"7","9"}, while
        // "7, 9" binds " 9".
        String[] originals = originalSerials.split(",");
        StringBuilder sql = new StringBuilder("SELECT serial FROM " + ATTENDEES + " WHERE original_serial IN (");
        // One placeholder per piece, so "7,9" builds "IN (?,?)" bound to {"7","9"}.
        for (int i = 0; i < originals.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        return TextUtils.join(",", serials(sql.toString(), originals));
    }
}
