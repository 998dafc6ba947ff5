package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.selbero.azimov.favorite2.FavoriteHelper;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The user's favourites of one kind of item (sessions, index entries, venues, attendees) in the
 * user data database, one row an item of an event. A row changed on the device waits (synced = 0)
 * until the favourites sync has sent it.
 */
public class FavoriteTable {

    static final String TABLE = "favorites";

    /** The table of the favourites */
    static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT, type TEXT,"
                   + " serial INTEGER, status INTEGER, sort_order INTEGER, value INTEGER, timestamp TEXT,"
                   + " synced INTEGER DEFAULT 0, UNIQUE (pid, type, serial))";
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

    /** Stored when an item is a favourite (a ranked favourite stores its rank, FAVORITE and up) */
    public static final int FAVORITE = 1;

    /** Stored when an item has been taken out of the favourites, and read for one never favourited */
    public static final int REMOVED = 0;

    private final String type;

    FavoriteTable(final String type) {
        this.type = type;
    }

    static SQLiteDatabase db() {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    private String[] key() {
        return new String[]{AppConfig.getPid(), type};
    }

    /**
     * The state of an item: FAVORITE (or a rank above it) or REMOVED (the favourite controllers
     * take a negative state for an item that cannot be a favourite)
     */
    public int getState(final long serial) {
        Cursor c = db().rawQuery("SELECT status FROM " + TABLE + " WHERE pid = ? AND type = ? AND serial = ?",
                                 new String[]{AppConfig.getPid(), type, Long.toString(serial)});
        try {
            return c.moveToFirst() ? c.getInt(0) : REMOVED;
        } finally {
            c.close();
        }
    }

    public boolean isFavorite(final long serial) {
        return getState(serial) >= FAVORITE;
    }

    private void write(final long serial, final int status, final Integer order, final Integer value,
                       final String timestamp, final boolean synced) {
        ContentValues values = new ContentValues();
        values.put("pid", AppConfig.getPid());
        values.put("type", type);
        values.put("serial", serial);
        values.put("status", status);
        if (order != null) {
            values.put("sort_order", order);
        }
        if (value != null) {
            values.put("value", value);
        }
        values.put("timestamp", timestamp);
        values.put("synced", synced ? 1 : 0);
        if (order == null && db().update(TABLE, values, "pid = ? AND type = ? AND serial = ?",
                new String[]{AppConfig.getPid(), type, Long.toString(serial)}) > 0) {
            return;
        }
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A change made on the device: kept until the sync has sent it. A ranked favourite keeps its
     * rank.
     */
    public void setFavorite(final long serial, final boolean favorite) {
        setState(serial, favorite ? Math.max(getState(serial), FAVORITE) : REMOVED);
    }

    /**
     * A tap on a ranked favourite's star: the rank after the given one (0 after the highest,
     * FavoriteHelper.getMaxRank), stored
     */
    public int nextRank(final long serial, final int rank) {
        final int next = (Math.max(rank, 0) + 1) % (FavoriteHelper.getMaxRank() + 1);
        setState(serial, next);
        return next;
    }

    /**
     * A change made on the device: REMOVED or the favourite's rank
     */
    public void setState(final long serial, final int status) {
        write(serial, status, null, status >= FAVORITE ? 1 : 0, DateUtils2.format(DateUtils2.now()), false);
    }

    /**
     * A favourite as the server sent it
     */
    public void saveFavorite(final long serial, final int status, final int order, final String timestamp) {
        write(serial, status, order, status, timestamp, true);
    }

    /**
     * A vote (a score) for an item, as the server sent it
     */
    public void saveVote(final long serial, final int status, final int score, final String timestamp) {
        write(serial, status, null, score, timestamp, true);
    }

    /**
     * The rows that wait for the sync: _id, serial, timestamp, value
     */
    public Cursor queryUnsynced() {
        return db().rawQuery("SELECT _id, serial, timestamp, value FROM " + TABLE
                             + " WHERE pid = ? AND type = ? AND synced = 0", key());
    }

    /**
     * The favourites: _id, serial, timestamp, value
     */
    public Cursor queryFavoriteRows() {
        return db().rawQuery("SELECT _id, serial, timestamp, value FROM " + TABLE
                             + " WHERE pid = ? AND type = ? AND status >= " + FAVORITE + " ORDER BY sort_order", key());
    }

    /**
     * The serials of the favourites
     */
    public List<Long> favoriteSerials() {
        List<Long> serials = new ArrayList<>();
        Cursor c = queryFavoriteRows();
        try {
            while (c.moveToNext()) {
                serials.add(c.getLong(1));
            }
        } finally {
            c.close();
        }
        return serials;
    }

    /**
     * Mark the rows that the sync has sent
     *
     * @param syncRefs the _id values of the rows
     */
    public void markSynced(final List<?> syncRefs) {
        for (Object ref : syncRefs) {
            ContentValues values = new ContentValues();
            values.put("synced", 1);
            db().update(TABLE, values, "_id = ?", new String[]{String.valueOf(ref)});
        }
    }
}
