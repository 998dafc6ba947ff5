/*
 * Loads an attendee's name and serial from the "attendees.tag" table on the first call to a
 * getter, isSelected, setSelected or toString. ensureLoaded queries at most once per instance, and
 * once serial is "-1" it never queries. equals and hashCode read serial without loading, so their
 * results can differ before and after the first load when the query replaces serial.
 */
package com.selbero.azimov.favorite2;

import android.database.Cursor;

import com.selbero.azimov.interfaces.SelectableItem;
import com.selbero.azimov.model.DatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;

public class Attendee implements SelectableItem {

    /**
     * Index 0 is read back as serial and index 1 (tag) as the display name.
     */
    private static final String[] columns;

    static {
        columns = new String[]{"serial", "tag"};
    }

    /**
     * Kept only in memory: false until setSelected is called, and never read from or written to
     * the database.
     */
    private boolean checkedIn;

    private boolean loaded;

    private String name = "";

    private String serial;

    /**
     * serial must not be null, since ensureLoaded, equals and hashCode call methods on it.
     */
    public Attendee(final String serial) {
        this.serial = serial;
    }

    private void queryAttendee(final String whereClause, final String[] selectionArgs) {
        final Cursor cursor = openDatabase().query("attendees.tag", columns, whereClause, selectionArgs,
                null, null, null);
        if (cursor.moveToNext()) {
            name = cursor.getString(1);
            serial = cursor.getString(0);
        } else {
            // "-1" marks an attendee that was not found
            serial = "-1";
        }
        cursor.close();
    }

    private void ensureLoaded() {
        if (!serial.equals("-1")) {
            if (loaded) {
                return;
            }
            // Set before the query runs, so a lookup that finds no row is not retried.
            loaded = true;
            queryAttendee("serial = ?", new String[]{serial});
        }
    }

    @Override
    public String getKey() {
        ensureLoaded();
        return serial;
    }

    @Override
    public boolean isSelected() {
        ensureLoaded();
        return checkedIn;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            final Class<?> otherClass = o.getClass();
            if (Attendee.class == otherClass) {
                return serial.equals(((Attendee) o).serial);
            }
        }
        return false;
    }

    @Override
    public String getName() {
        ensureLoaded();
        return name;
    }

    @Override
    public int hashCode() {
        return serial.hashCode();
    }

    @Override
    public String toString() {
        ensureLoaded();
        return name;
    }

    private SQLiteDatabase openDatabase() {
        return DatabaseManager.getDatabase().getSqliteDatabase();
    }

    @Override
    public void setSelected(final boolean checkedIn) {
        ensureLoaded();
        this.checkedIn = checkedIn;
    }

}
