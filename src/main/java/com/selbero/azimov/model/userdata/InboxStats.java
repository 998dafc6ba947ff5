package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The user's direct messages, kept in the user data database under the other party of each
 * conversation: sent ones (sent = 1) and received ones, whether they have been read, and whether a
 * message written on the device has reached the server (synced).
 */
public final class InboxStats {

    static final String TABLE = "direct_messages";

    /** The table of the messages */
    static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            // column order: the unsent query reads 0 id, 1 other party, 3 text, 4 time stamp, 5 uuid
            return "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, other_id INTEGER,"
                   + " sent INTEGER, message TEXT, timestamp TEXT, uuid TEXT, pid TEXT, synced INTEGER DEFAULT 0,"
                   + " read INTEGER DEFAULT 0, UNIQUE (pid, uuid))";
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

    private InboxStats() {
    }

    private static SQLiteDatabase db() {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    private static final String COLUMNS = "_id, other_id, sent, message, timestamp, uuid";

    /**
     * The messages written on the device that wait for the sync
     */
    public static Cursor getUnsentMessages(final Context context) {
        return db().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE pid = ? AND synced = 0",
                             new String[]{AppConfig.getPid()});
    }

    /**
     * Queue a message to the other party of a conversation
     */
    public static void sendMessage(final Context context, final int otherId, final String message) {
        ContentValues values = new ContentValues();
        values.put("other_id", otherId);
        values.put("sent", 1);
        values.put("message", message);
        values.put("timestamp", DateUtils2.format(DateUtils2.now()));
        values.put("uuid", UUID.randomUUID().toString());
        values.put("pid", AppConfig.getPid());
        values.put("synced", 0);
        values.put("read", 1);
        db().insert(TABLE, null, values);
    }

    /**
     * Keep a message that the server sent
     *
     * @return true when the message is new
     */
    public static boolean insertMessage(final Context context, final int otherId, final boolean sent, final String message,
                                        final String timestamp, final String uuid) {
        ContentValues values = new ContentValues();
        values.put("other_id", otherId);
        values.put("sent", sent ? 1 : 0);
        values.put("message", message);
        values.put("timestamp", timestamp);
        values.put("uuid", uuid);
        values.put("pid", AppConfig.getPid());
        values.put("synced", 1);
        values.put("read", sent ? 1 : 0);
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * Mark the messages that the sync has sent
     */
    public static void markAsSent(final Context context, final List ids) {
        for (Object id : ids) {
            ContentValues values = new ContentValues();
            values.put("synced", 1);
            db().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * The conversation has been read (DirectMessageFragment, each time it loads): its messages stay
     * and no longer count as unread
     */
    public static void deleteConversation(final Context context, final int otherId) {
        ContentValues read = new ContentValues();
        read.put("read", 1);
        db().update(TABLE, read, "pid = ? AND other_id = ?", new String[]{AppConfig.getPid(), String.valueOf(otherId)});
    }

    /**
     * The number of received messages not read yet
     */
    public static int countUnread(final Context context) {
        Cursor c = db().rawQuery("SELECT count(*) FROM " + TABLE + " WHERE pid = ? AND read = 0",
                                 new String[]{AppConfig.getPid()});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The conversations: the last message with each other party, newest first
     */
    public static CategoryList createLoader(final Context context) {
        QueryBuilder query = new QueryBuilder("SELECT " + COLUMNS + ", max(timestamp) AS last FROM " + TABLE
                                              + " WHERE pid = ? GROUP BY other_id ORDER BY last DESC");
        query.addArgument(AppConfig.getPid());
        return new CategoryList(context, query, db());
    }

    /**
     * The messages with one other party, oldest first
     */
    public static CategoryList createConversationLoader(final Context context, final long otherId) {
        QueryBuilder query = new QueryBuilder("SELECT " + COLUMNS + " FROM " + TABLE
                                              + " WHERE pid = ? AND other_id = ? ORDER BY timestamp");
        query.addArgument(AppConfig.getPid());
        query.addArgument(String.valueOf(otherId));
        return new CategoryList(context, query, db());
    }
}
