package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.selbero.azimov.util.DateUtils2;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The queue of game actions in the user-data database: each action the user earns is logged with
 * its type, its data (JSON) and when it happened, and stays unsynced until the server has taken
 * it.
 */
public final class UserDataStore {
    static final String TABLE = "game_actions";

    private UserDataStore() {
    }

    private static SQLiteDatabase database() {
        SQLiteDatabase db = UserDataDatabase.getInstance().getWritableDb();
        UserDataDatabase.execSafely(db, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, params TEXT,"
                + " timestamp TEXT NOT NULL, synced INTEGER NOT NULL DEFAULT 0)");
        return db;
    }

    /**
     * Queues an action.
     *
     * @param type the action's type
     * @param data its data, or null
     */
    public static synchronized void logAction(String type, Map<String, Object> data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("params", data == null || data.isEmpty() ? null : new JSONObject(data).toString());
        values.put("timestamp", DateUtils2.formatTimestamp(new Date()));
        database().insert(TABLE, null, values);
    }

    /**
     * @return the unsynced actions, oldest first: columns id, type, params (JSON), timestamp
     */
    public static synchronized Cursor getUnsyncedActions() {
        return database().rawQuery("SELECT _id, type, params, timestamp FROM " + TABLE
                + " WHERE synced = 0 ORDER BY _id", new String[0]);
    }

    /**
     * Marks the actions with the ids as synced.
     */
    public static synchronized void markSynced(List ids) {
        SQLiteDatabase db = database();
        for (Object id : ids) {
            db.execSQL("UPDATE " + TABLE + " SET synced = 1 WHERE _id = ?", new Object[]{id});
        }
    }
}
