package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The user's notes on items of the event (sessions, index entries, venues, attendees), kept in
 * the user data database: one note an item. A note written on the device waits (synced = 0)
 * until the notes sync has sent it.
 */
public final class NoteDatabase {

    static final String TABLE = "notes";

    /** The table of the notes */
    static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT, type TEXT,"
                   + " object_id INTEGER, note TEXT, timestamp TEXT, active INTEGER DEFAULT 1,"
                   + " synced INTEGER DEFAULT 0, UNIQUE (pid, type, object_id))";
        }

        @Override
        public String tableName() {
            return TABLE;
        }

        @Override
        public List<String> upgradeStatements(final int oldVersion) {
            return new ArrayList<>();
        }
    };

    /** Posted when the notes sync has changed notes */
    public static class NotesChangedEvent {
    }

    /** Posted when the user has changed a note */
    public static class NoteChangedEvent {
    }

    private NoteDatabase() {
    }

    private static SQLiteDatabase db() {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    /**
     * Open the user data, so that the notes are ready
     */
    public static void initialize(final Context context) {
        db();
    }

    /**
     * Have the note lists read the notes again
     */
    public static void refresh(final Context context) {
        EventBus.post(new NoteChangedEvent());
    }

    /**
     * The notes that wait for the sync: _id, type, object_id, note, timestamp, active
     */
    public static Cursor queryNotes() {
        return db().rawQuery("SELECT _id, type, object_id, note, timestamp, active FROM " + TABLE
                             + " WHERE pid = ? AND synced = 0", new String[]{AppConfig.getPid()});
    }

    private static void write(final String type, final long objectId, final String note, final int active,
                              final String timestamp, final boolean synced) {
        ContentValues values = new ContentValues();
        values.put("pid", AppConfig.getPid());
        values.put("type", type);
        values.put("object_id", objectId);
        values.put("note", note);
        values.put("active", active);
        values.put("timestamp", timestamp);
        values.put("synced", synced ? 1 : 0);
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A note as the server sent it
     */
    public static void saveNote(final String type, final int objectId, final String note, final int active,
                                final String timestamp) {
        write(type, objectId, note, active, timestamp, true);
    }

    /**
     * A note written on the device; an empty note deletes it
     */
    public static void setNote(final String type, final long objectId, final String note) {
        boolean empty = note == null || note.trim().isEmpty();
        write(type, objectId, empty ? "" : note, empty ? 0 : 1, DateUtils2.format(DateUtils2.now()), false);
        EventBus.post(new NoteChangedEvent());
    }

    /**
     * The note on an item, or null
     */
    public static String getNote(final String type, final long objectId) {
        Cursor c = db().rawQuery("SELECT note FROM " + TABLE + " WHERE pid = ? AND type = ? AND object_id = ? AND active = 1",
                                 new String[]{AppConfig.getPid(), type, Long.toString(objectId)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Mark the notes that the sync has sent
     */
    public static void markNotesSynced(final List<Integer> ids) {
        for (Integer id : ids) {
            ContentValues values = new ContentValues();
            values.put("synced", 1);
            db().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * The number of notes of the event
     */
    public static int countNotes() {
        Cursor c = db().rawQuery("SELECT count(*) FROM " + TABLE + " WHERE pid = ? AND active = 1",
                                 new String[]{AppConfig.getPid()});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static CategoryList loader(final Context context, final String type) {
        QueryBuilder query = new QueryBuilder("SELECT _id, object_id, note, timestamp FROM " + TABLE
                                              + " WHERE pid = ? AND type = ? AND active = 1 ORDER BY timestamp DESC");
        query.addArgument(AppConfig.getPid());
        query.addArgument(type);
        return new CategoryList(context, query, db());
    }

    public static CategoryList createEventNotesLoader(final Context context, final String[] types) {
        return loader(context, "event");
    }

    public static CategoryList createIndexNotesLoader(final Context context, final String[] types) {
        return loader(context, "event_type");
    }

    public static CategoryList createVenueNotesLoader(final Context context, final String[] types) {
        return loader(context, "venue");
    }

    public static CategoryList createAttendeeNotesLoader(final Context context, final String[] types) {
        return loader(context, "attendee");
    }
}
