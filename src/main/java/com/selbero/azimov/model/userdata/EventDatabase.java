package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.AppConfig;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The pins that the user drops on the maps of the event, kept in the user data database: a name,
 * a position and the name of the pin's icon drawable. Callers open it, make their calls and close
 * it; the user data database itself stays open.
 */
public class EventDatabase {

    static final String TABLE = "pins";

    /** The table of the pins */
    static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT,"
                   + " name TEXT, latitude TEXT, longitude TEXT, icon TEXT)";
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

    private SQLiteDatabase db;

    public void open(final Context context) {
        db = UserDataDatabase.getInstance().getWritableDb();
    }

    public void close() {
        db = null;
    }

    /**
     * Adds a pin of the current event.
     *
     * @return the id of the new pin
     */
    public long insertEvent(final String name, final String latitude, final String longitude, final String icon) {
        ContentValues values = new ContentValues();
        values.put("pid", AppConfig.getPid());
        values.put("name", name);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("icon", icon);
        return db.insert(TABLE, null, values);
    }

    public void deleteEvent(final long id) {
        deletePin(id);
    }

    public void deletePin(final long id) {
        db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The pins of the current event: _id, name, latitude, longitude, icon
     */
    public Cursor queryMapPins() {
        return db.rawQuery("SELECT _id, name, latitude, longitude, icon FROM " + TABLE + " WHERE pid = ?",
                           new String[]{AppConfig.getPid()});
    }

    public void setPinIcon(final long id, final String icon) {
        update(id, "icon", icon);
    }

    public void renamePin(final long id, final String name) {
        update(id, "name", name);
    }

    /** The name of the pin, or null when there is no such pin. */
    public String getPinName(final long id) {
        Cursor c = db.rawQuery("SELECT name FROM " + TABLE + " WHERE _id = ?", new String[]{String.valueOf(id)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private void update(final long id, final String column, final String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }
}
