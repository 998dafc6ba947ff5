/*
 * Stores a meeting in the "meetings" table of the user data database. The cursor constructor binds
 * a row read in Column order. loadData reads the same row by _id for a meeting built from a
 * serial. Setters change only the fields until storeToLocalDb writes them back, updating the row
 * or inserting it. ItemSession presents the meeting as a Session. It reads and writes calendar_id
 * and calendar_event_id directly in the row, since storeToLocalDb never touches those two columns.
 */
package com.selbero.azimov.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.model.userdata.DbUpgradeStep;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A meeting of the user's schedule, as the schedule service sends it: kept in the user data
 * database (table "meetings"), shown in the agenda beside the sessions, and copied to the
 * device's calendar like them.
 */
public class ItemTable extends DataObject {

    public static final String TABLE_NAME = "meetings";

    /**
     * The columns of the table, in the order that the lists select them
     */
    public enum Column {
        /**
         * bind reads each column by ordinal, so a constant's position must match its place in the
         * SELECT list. columns() builds that list from EnumSet.allOf, which iterates in
         * declaration order.
         */
        _id, name, description, start_date, end_date, image_url, location, color, subtitle, top_right_icon,
        attendees_shown, calendar_id, calendar_event_id
    }

    /**
     * The columns that the agenda reads
     */
    public enum Columns {
        _id, calendar_event_id
    }

    /** The table of the meetings */
    public static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            // This is the table's first version. upgradeStatements returns an empty list, so no
            // statements run for any older version.
            return 1;
        }

        @Override
        public String createTableSql() {
            // A row inserted without calendar data holds 0 in both calendar columns.
            // attendees_shown defaults to 1, which matches the field's default of true.
            return "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY, name TEXT, description TEXT,"
                   + " start_date TEXT, end_date TEXT, image_url TEXT, location TEXT, color TEXT, subtitle TEXT,"
                   + " top_right_icon TEXT, attendees_shown INTEGER DEFAULT 1, calendar_id INTEGER DEFAULT 0,"
                   + " calendar_event_id INTEGER DEFAULT 0)";
        }

        @Override
        public String tableName() {
            return TABLE_NAME;
        }

        @Override
        public List<String> upgradeStatements(final int oldVersion) {
            return new ArrayList<>();
        }
    };

    private String description;
    private Date startDate;
    private Date endDate;
    private String imageUrl;
    private String location;
    private String color;
    private String subtitleText;
    private String topRightIcon;
    private boolean attendeesShown = true;

    public ItemTable(final long serial) {
        super(serial);
    }

    /**
     * A meeting read from a row of the Column columns
     */
    public ItemTable(final Cursor cursor) {
        // The id comes from column 0, so the cursor must follow Column order.
        super(cursor.getLong(Column._id.ordinal()));
        bind(this, cursor);
        // Marks the meeting as loaded, since every field has just been bound from the row.
        initialized = true;
    }

    private static void bind(final ItemTable item, final Cursor c) {
        item.name = c.getString(Column.name.ordinal());
        item.description = c.getString(Column.description.ordinal());
        item.startDate = DateUtils2.parse(c.getString(Column.start_date.ordinal()));
        item.endDate = DateUtils2.parse(c.getString(Column.end_date.ordinal()));
        item.imageUrl = c.getString(Column.image_url.ordinal());
        item.location = c.getString(Column.location.ordinal());
        item.color = c.getString(Column.color.ordinal());
        item.subtitleText = c.getString(Column.subtitle.ordinal());
        item.topRightIcon = c.getString(Column.top_right_icon.ordinal());
        // NULL or any non-zero value means shown, so 2 gives true and only 0 hides the attendees.
        item.attendeesShown = c.isNull(Column.attendees_shown.ordinal()) || c.getInt(Column.attendees_shown.ordinal()) != 0;
    }

    private static SQLiteDatabase db() {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    private static String columns() {
        return CursorUtils2.columnNames(java.util.EnumSet.allOf(Column.class));
    }

    @Override
    protected void loadData() {
        Cursor c = null;
        // Any RuntimeException from the query or the binding is caught, which leaves the fields as
        // they were. The finally block passes the cursor, which may still be null, to
        // closeQuietly.
        try {
            c = db().rawQuery("SELECT " + columns() + " FROM " + TABLE_NAME + " WHERE _id = ?",
                              new String[]{Long.toString(getIdentifier())});
            // When no row has this _id, the fields keep their defaults, for example attendeesShown
            // stays true.
            if (c.moveToFirst()) {
                bind(this, c);
            }
        } catch (RuntimeException e) {
            // the meeting stays empty
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    /**
     * Keep the meeting in the user data
     */
    public void storeToLocalDb() {
        ContentValues values = new ContentValues();
        // _id is written too, so an insert keeps the meeting's own identifier.
        values.put(Column._id.name(), getIdentifier());
        values.put(Column.name.name(), name);
        values.put(Column.description.name(), description);
        values.put(Column.start_date.name(), DateUtils2.format(startDate));
        values.put(Column.end_date.name(), DateUtils2.format(endDate));
        values.put(Column.image_url.name(), imageUrl);
        values.put(Column.location.name(), location);
        values.put(Column.color.name(), color);
        values.put(Column.subtitle.name(), subtitleText);
        values.put(Column.top_right_icon.name(), topRightIcon);
        values.put(Column.attendees_shown.name(), attendeesShown ? 1 : 0);
        // the calendar columns stay as they are
        if (db().update(TABLE_NAME, values, "_id = ?", new String[]{Long.toString(getIdentifier())}) == 0) {
            // Updating first leaves the calendar columns of an existing row as they were, because
            // they are not among the values. Only when no row matched does insert add one, and its
            // calendar columns then take DEFAULT 0.
            db().insert(TABLE_NAME, null, values);
        }
    }

    @Override
    public String getType() {
        return "meeting";
    }

    @Override
    public String getTable() {
        return TABLE_NAME;
    }

    public long getId() {
        return getIdentifier();
    }

    public void setName(final String name) {
        this.name = name;
        // setName is the only setter that marks the meeting as initialized.
        initialized = true;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getDescription() {
        ensureLoaded();
        return description;
    }

    public void setStartDate(final Date date) {
        this.startDate = date;
    }

    public Date getStartDate() {
        ensureLoaded();
        return startDate;
    }

    public void setEndDate(final Date date) {
        this.endDate = date;
    }

    public Date getEndDate() {
        ensureLoaded();
        return endDate;
    }

    public void setImageUrl(final String url) {
        this.imageUrl = url;
    }

    public String getImageUrl() {
        ensureLoaded();
        return imageUrl;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public String getLocation() {
        ensureLoaded();
        return location;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public String getColor() {
        ensureLoaded();
        return color;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitleText = subtitle;
    }

    @Override
    public String getSubtitle() {
        ensureLoaded();
        // The subtitle falls back to the location, then to "". For example, a null subtitle with
        // location "Room 4" gives "Room 4", and both null give "".
        return subtitleText == null ? (location == null ? "" : location) : subtitleText;
    }

    public String getTopRightIcon() {
        ensureLoaded();
        return topRightIcon;
    }

    public void setTopRightIcon(final String icon) {
        this.topRightIcon = icon;
    }

    public boolean isAttendeesShown() {
        ensureLoaded();
        return attendeesShown;
    }

    public void setAttendeesShown(final boolean shown) {
        this.attendeesShown = shown;
    }

    /**
     * The meeting as the calendar and the reminders see it
     */
    public Session getSession() {
        // Each call builds a new wrapper around this meeting, so field changes made later are
        // still seen through it.
        return new ItemSession(this);
    }

    public Session toSession() {
        return getSession();
    }

    /**
     * A meeting as the calendar and the reminders see it; its calendar event is kept in its row
     */
    public static class ItemSession extends AgendaSession {

        private final ItemTable item;

        public ItemSession(final ItemTable item) {
            this.item = item;
        }

        @Override
        protected String key() {
            // Meeting 12 gives the key "meeting_12".
            return "meeting_" + item.getIdentifier();
        }

        @Override
        protected long serial() {
            return item.getIdentifier();
        }

        @Override
        protected String title() {
            return item.name();
        }

        @Override
        protected String subtitle() {
            return item.getSubtitle();
        }

        @Override
        protected String location() {
            return item.getLocation();
        }

        @Override
        protected String description() {
            return item.getDescription();
        }

        @Override
        protected String imageUrl() {
            return item.getImageUrl();
        }

        @Override
        public Date getStartDate() {
            return item.getStartDate();
        }

        @Override
        public Date getEndDate() {
            return item.getEndDate();
        }

        @Override
        public long getDuration() {
            Cursor c = null;
            try {
                c = db().rawQuery("SELECT calendar_event_id FROM " + TABLE_NAME + " WHERE _id = ?",
                                  new String[]{Long.toString(item.getIdentifier())});
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                CursorUtils2.closeQuietly(c);
            }
        }

        @Override
        public int getCalendarId() {
            // Queries the row on every call and returns 0 when the row is missing, the same value
            // as the column default.
            Cursor c = null;
            try {
                c = db().rawQuery("SELECT calendar_id FROM " + TABLE_NAME + " WHERE _id = ?",
                                  new String[]{Long.toString(item.getIdentifier())});
                return c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                CursorUtils2.closeQuietly(c);
            }
        }

        @Override
        public void setProgress(final int calendarId, final long eventId) {
            // Only updates the row, so nothing is written while the meeting has not been stored
            // yet.
            ContentValues values = new ContentValues();
            values.put(Column.calendar_id.name(), calendarId);
            values.put(Column.calendar_event_id.name(), eventId);
            db().update(TABLE_NAME, values, "_id = ?", new String[]{Long.toString(item.getIdentifier())});
        }
    }
}
