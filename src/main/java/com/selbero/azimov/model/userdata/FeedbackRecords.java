package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.util.ItemLookup;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;

/**
 * The user's answers to feedback questions, kept in the user data database: one row an object
 * (a session "e", an index entry, ...), question set and question. An answer given on the device
 * is pending until the feedback sync has sent it.
 */
public final class FeedbackRecords {

    static final String TABLE = "FeedbackAnswers";

    /** The table of the answers */
    static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT, event_Serial TEXT,"
                   + " type TEXT, question_serial INTEGER, set_id INTEGER, ANSWER TEXT, timestamp TEXT,"
                   + " pending INTEGER DEFAULT 1, UNIQUE (pid, event_Serial, type, set_id, question_serial))";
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

    /** Posted when answers from the server have been saved */
    public static class SavedEvent {
    }

    /** Posted when the sent answers have been cleared */
    public static class ClearedEvent {
    }

    /**
     * Names one answer: its object, type, question set and question
     */
    public static class FeedbackKey {

        public final String objectId;
        public final String type;
        public final long setId;
        public final long questionId;

        public FeedbackKey(final String objectId, final String type, final long setId, final long questionId) {
            this.objectId = objectId;
            this.type = type;
            this.setId = setId;
            this.questionId = questionId;
        }
    }

    private FeedbackRecords() {
    }

    private static SQLiteDatabase db() {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    /**
     * Store an answer
     *
     * @param fromServer true for an answer the server sent, false for one given on the device
     *                   (kept pending until sent)
     */
    public static void save(final String objectId, final String type, final long questionId, final long setId,
                            final JSONArray values, final String timestamp, final boolean fromServer) {
        ContentValues row = new ContentValues();
        row.put("pid", AppConfig.getPid());
        row.put("event_Serial", objectId);
        // one spelling a type: the short one ("e"), whether the server sent "event" or "e"
        row.put("type", ItemLookup.shortTypeFor(type));
        row.put("question_serial", questionId);
        row.put("set_id", setId);
        row.put("ANSWER", values == null ? null : values.toString());
        row.put("timestamp", timestamp);
        row.put("pending", fromServer ? 0 : 1);
        db().insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The answers that wait to be sent
     */
    public static Cursor queryPending() {
        return db().rawQuery("SELECT * FROM " + TABLE + " WHERE pid = ? AND pending = 1",
                             new String[]{AppConfig.getPid()});
    }

    /**
     * Drop a pending answer that has been sent
     */
    public static void remove(final FeedbackKey key) {
        db().delete(TABLE, "pid = ? AND event_Serial = ? AND type = ? AND set_id = ? AND question_serial = ? AND pending = 1",
                    new String[]{AppConfig.getPid(), key.objectId, key.type, Long.toString(key.setId),
                                 Long.toString(key.questionId)});
    }

    /**
     * The stored answer to a question, or null
     */
    public static String getAnswer(final String objectId, final String type, final long setId, final long questionId) {
        Cursor c = db().rawQuery("SELECT ANSWER FROM " + TABLE + " WHERE pid = ? AND event_Serial = ? AND type = ?"
                                 + " AND set_id = ? AND question_serial = ?",
                                 new String[]{AppConfig.getPid(), objectId, ItemLookup.shortTypeFor(type), Long.toString(setId), Long.toString(questionId)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Whether the user has answered anything for the object
     */
    public static boolean exists(final long objectId, final String type) {
        Cursor c = db().rawQuery("SELECT count(*) FROM " + TABLE + " WHERE pid = ? AND event_Serial = ? AND type = ?",
                                 new String[]{AppConfig.getPid(), Long.toString(objectId), ItemLookup.shortTypeFor(type)});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }
}
