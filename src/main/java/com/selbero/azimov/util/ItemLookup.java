package com.selbero.azimov.util;

import android.database.Cursor;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.types.EntityType;

/**
 * Finds the item of a type and serial, tells the kinds of item apart, and maps the type names of
 * the API to those of the event database.
 */
public final class ItemLookup {

    private ItemLookup() {
    }

    /**
     * The item of a type (a table name, a path or a short type) and serial, or null
     */
    public static DataObject find(final String type, final long serial) {
        if (type == null) {
            return null;
        }
        String t = normalizeType(type);
        DataObject item = DataObject.createByType(t, serial);
        return item != null ? item : DataObject.createFromPath(t, serial);
    }

    /**
     * The serial of a random item of an entity type, or "-1" when the type has none
     */
    public static String serialFor(final EntityType type) {
        String table = type.getTableName();
        if (table == null || table.isEmpty()) {
            return "-1";
        }
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getDatabase().rawQuery(
                    "SELECT serial FROM " + table + " ORDER BY RANDOM() LIMIT 1");
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "-1";
        } catch (RuntimeException e) {
            Logger.error("ItemLookup", "No serial for " + table + ": " + e.getMessage());
            return "-1";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The venue of an item: the item itself, or the venue where a session is held; null when
     * there is none
     */
    public static Venue findVenue(final DataObject item) {
        if (item instanceof Venue) {
            return (Venue) item;
        }
        if (item instanceof EventItem2) {
            long venue = ((EventItem2) item).getVenueId();
            return venue > 0 ? new Venue(venue) : null;
        }
        return null;
    }

    /**
     * The item whose pictures a detail screen shows: the item itself
     */
    public static DataObject resolve(final DataObject item) {
        return item;
    }

    private static boolean isType(final DataObject item, final String type) {
        return item != null && type.equals(item.getType());
    }

    public static boolean isEvent(final DataObject item) {
        return isType(item, "event");
    }

    public static boolean isIndex(final DataObject item) {
        return isType(item, "event_type");
    }

    public static boolean isVenue(final DataObject item) {
        return isType(item, "venue");
    }

    public static boolean isAttendee(final DataObject item) {
        return isType(item, "attendee");
    }

    public static boolean isLead(final DataObject item) {
        return isType(item, "Lead");
    }

    /**
     * A lead kept under another type name by older versions
     */
    public static boolean isSecondaryLead(final DataObject item) {
        return isType(item, "lead");
    }

    /**
     * The table name of a type as the API or a path names it ("e", "session", "index", ...)
     */
    public static String normalizeType(final String type) {
        if (type == null) {
            return null;
        }
        switch (type.replace("/", "")) {
            case "e":
            case "event":
            case "session":
            case "events":
                return "event";
            case "et":
            case "index":
            case "event_type":
            case "entity":
                return "event_type";
            case "v":
            case "venue":
                return "venue";
            case "a":
            case "attendee":
                return "attendee";
            default:
                return type;
        }
    }

    /**
     * The short type of a table ("e", "et", "v", "a"), as discover links and the API use it
     */
    public static String shortTypeFor(final String table) {
        switch (normalizeType(table)) {
            case "event":
                return "e";
            case "event_type":
                return "et";
            case "venue":
                return "v";
            case "attendee":
                return "a";
            default:
                return table;
        }
    }
}
