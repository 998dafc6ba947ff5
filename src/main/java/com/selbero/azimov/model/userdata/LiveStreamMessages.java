/*
 * Stores and reads live stream chat messages in the SessionLiveStreamMessages table. Messages
 * written on this device are inserted with synchronised=0 and a random uuid. The sync path reads
 * them with getUnsynchronisedMessages and flags them with markSynchronised. Messages arriving from
 * sync are written with synchronised=1 and replace any row that clashes with them. Display reads
 * return top-level messages newest first and replies oldest first. All reads and writes are scoped
 * by stream id, and most of them also by the current pid.
 */
package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.List;
import java.util.UUID;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Live stream messages model
 */
public class LiveStreamMessages extends DatabaseModel {

    private static final String LOG_TAG = "o";

    public static final String CREATE_TABLE_V1 =
            "CREATE TABLE SessionLiveStreamMessages ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "attendee_serial INTEGER, "
                    + "stream_id TEXT, "
                    + "pid TEXT, "
                    + "message TEXT, "
                    + "timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                    + "synchronised INTEGER DEFAULT(0), "
                    + "stream_type TEXT, "
                    + "uuid TEXT UNIQUE, "
                    + "status TEXT DEFAULT('" + ModerationStatus.UNMODERATED.name().toLowerCase() + "'),"
                    + "visible INTEGER DEFAULT(1));";

    /**
     * Compared with version 1, this adds orig_uuid, which links a reply to its original message,
     * and the anonymous flag. The status default is the lower-cased enum name, matching what
     * insertSynchronisedMessage writes.
     */
    public static final String CREATE_TABLE_V2 =
            "CREATE TABLE SessionLiveStreamMessages ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "attendee_serial INTEGER, "
                    + "stream_id TEXT, "
                    + "pid TEXT, "
                    + "message TEXT, "
                    + "timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                    + "synchronised INTEGER DEFAULT(0), "
                    + "stream_type TEXT, "
                    + "uuid TEXT UNIQUE, "
                    + "orig_uuid TEXT, "
                    + "status TEXT DEFAULT('" + ModerationStatus.UNMODERATED.name().toLowerCase() + "'),"
                    + "visible INTEGER DEFAULT(1),"
                    + "anonymous INTEGER DEFAULT(0));";

    /** The table in the user data database, at the version 2 schema */
    static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            // Version 2 creates the table straight from CREATE_TABLE_V2, and the upgrade list is
            // empty for every oldVersion.
            return 2;
        }

        @Override
        public String createTableSql() {
            return CREATE_TABLE_V2;
        }

        @Override
        public String tableName() {
            return "SessionLiveStreamMessages";
        }

        @Override
        public List<String> upgradeStatements(final int oldVersion) {
            return new java.util.ArrayList<>();
        }
    };



    public enum ModerationStatus {
        ALLOWED, UNMODERATED, REJECTED, MODERATOR
    }

    public static Cursor getUnsynchronisedMessages(Context context, String streamId) {

        SQLiteDatabase database = getDatabase2();

        String[] projection = {"_id", "uuid", "stream_type", "message", "timestamp", "orig_uuid", "anonymous"};
        // Only rows still flagged synchronised=0 for the current pid and this stream are returned,
        // and the caller must close the cursor.
        String where = "pid = ? AND stream_id = ? AND synchronised=0";
        String [] whereArgs = {AppConfig.getPid(), streamId};

        return database.query("SessionLiveStreamMessages",
                projection, where, whereArgs, null, null, null);
    }

    private static String buildVisibleSelection() {

       // A row shows if it is marked visible or if its attendee_serial matches the bound value.
       // Only top-level messages pass, meaning orig_uuid is SQL NULL or the text 'null'.
       String where = "stream_id=? AND (visible=? OR attendee_serial=?) AND (orig_uuid IS NULL OR orig_uuid = 'null') ";

        return where;
    }

    private static String[] buildStreamArgs(Context context, String streamId) {

        // insertMessage writes this same value into attendee_serial, so this device's own messages
        // pass the selection even when they are not marked visible.
        long dbTime = AttendeeSync.getInstance().getDbTimestamp();

        // The order must match the three placeholders in buildVisibleSelection. For example,
        // stream "s1" and a value of 42 give {"s1", "1", "42"}.
        return new String[]{
            streamId, "1", String.valueOf(dbTime)
        };

    }


    public static CategoryList getVisibleMessages(Context context, String streamId) {
        String [] projection = {"_id", "attendee_serial", "message", "stream_type", "timestamp", "synchronised", "status", "uuid", "orig_uuid", "anonymous"};

        return new CategoryList(context, getDatabase2(), "SessionLiveStreamMessages", projection, buildVisibleSelection(), buildStreamArgs(context, streamId), "timestamp DESC");
    }


    public static CategoryList getMessagesByOriginal(Context context, String streamId, String originalUuid) {
        String [] projection = {"_id", "attendee_serial", "message", "stream_type", "timestamp", "synchronised", "status", "uuid", "orig_uuid", "anonymous"};

        // The fourth argument binds orig_uuid, so only replies to originalUuid come back, under
        // the same visibility rule as top-level messages.
        String [] args = {streamId, "1", String.valueOf(AttendeeSync.getInstance().getDbTimestamp()), originalUuid};

        // Replies are sorted ascending so a thread reads oldest to newest, unlike
        // getVisibleMessages, which sorts newest first.
        return new CategoryList(context, getDatabase2(), "SessionLiveStreamMessages", projection, "stream_id=? AND (visible=? OR attendee_serial=?) AND orig_uuid=?", args, "timestamp ASC");
    }


    public enum MessageType {
        MESSAGE("m"), TWEET("t"), PHOTO("p");

        public final String shortName;

        MessageType(String shortName) {
            this.shortName = shortName;
        }

        public static MessageType fromShortName(String shortName) {

            // The comparison calls equals on the enum's own code, so a null or unknown shortName
            // does not throw and falls back to MESSAGE.
            for (MessageType next : MessageType.values()) {
                if (next.shortName.equals(shortName)) {
                    return next;
                }

            }
            return MESSAGE;
        }
    }

    public static void insertSynchronisedMessage(Context context, String uuid, int attendeeSerial, String streamId, String message, MessageType messageType, String timestamp, ModerationStatus status, int visible, String originalUuid, boolean anonymous) {

        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("attendee_serial", attendeeSerial);
        values.put("stream_id", streamId);
        values.put("stream_type", messageType.shortName);
        values.put("status", status.name().toLowerCase());
        values.put("message", message);
        // The incoming timestamp is parsed and then reformatted, so every stored value uses
        // DateUtils2's single format.
        values.put("timestamp", DateUtils2.format(DateUtils2.parse(timestamp)));

        values.put("synchronised", 1);
        values.put("pid", AppConfig.getPid());
        values.put("visible", visible);
        values.put("orig_uuid", originalUuid);
        values.put("anonymous", anonymous ? 1 : 0);


        // The uuid column is UNIQUE, so CONFLICT_REPLACE swaps out an existing row with that uuid
        // instead of failing. Syncing the same message again therefore updates its status and
        // visibility.
        UserDataDatabase.getInstance().getWritableDb().insertWithOnConflict("SessionLiveStreamMessages", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }


    public static void insertMessage(Context context, String streamId, String message, MessageType messageType, String originalUuid, boolean anonymous) {

        ContentValues values = new ContentValues();
        // The value comes from getDbTimestamp, the same one the visible-message queries bind, so
        // the sender always sees their own message.
        values.put("attendee_serial", AttendeeSync.getInstance().getDbTimestamp());
        values.put("stream_id", streamId);
        values.put("stream_type", messageType.shortName);
        values.put("message", message);

        // Timestamp, status and visible are left to their column defaults: CURRENT_TIMESTAMP,
        // unmoderated and 1.
        values.put("synchronised", 0);
        values.put("pid", AppConfig.getPid());
        // A new random uuid identifies the local message to sync and keeps the uuid column unique.
        values.put("uuid", UUID.randomUUID().toString());
        values.put("orig_uuid", originalUuid);
        values.put("anonymous", anonymous ? 1 : 0);

        long id = UserDataDatabase.getInstance().getWritableDb().insert("SessionLiveStreamMessages", null, values);
        Logger.log(LOG_TAG, "Added " + id);
    }


    public static void markSynchronised(Context context, List<Integer> ids) {

        ContentValues values = new ContentValues();
        values.put("synchronised", 1);

        // The integer ids are joined straight into the IN list, for example [3, 7] gives "_id IN
        // (3,7)". Only the pid is bound as a parameter.
        UserDataDatabase.getInstance().getWritableDb().update("SessionLiveStreamMessages", values, "_id IN (" + TextUtils.join(",", ids) + ") AND pid = ?", new String[]{AppConfig.getPid()});

    }



}
