package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the encrypted user data database and keeps its tables up to date: each table is created
 * by its DbUpgradeStep, and the version it was made with is kept in the table "table_versions".
 */
public class CryptDbHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String VERSIONS = "table_versions";

    /** The tables of the user data that the app itself keeps */
    private static final DbUpgradeStep[] CORE_TABLES = {FavoriteTable.STEP, FeedbackRecords.STEP,
            com.selbero.azimov.model.ItemTable.STEP, NoteDatabase.STEP, InboxStats.STEP, EventDatabase.STEP,
            LivePolls.STEP, LeadTables.LEAD, LeadTables.EXTENSION, LeadTables.AUX_ATTENDEE_DATA, LiveStreamMessages.STEP};

    public CryptDbHelper(final String name) {
        super(Controller.getContext(), name, null, VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VERSIONS + " (table_name TEXT PRIMARY KEY, version INTEGER)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        onCreate(db);
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
        onCreate(db);
        for (DbUpgradeStep step : CORE_TABLES) {
            applyUpgradeStep(db, step);
        }
    }

    /**
     * Create the table of the step, or bring it up to the step's version
     */
    public void applyUpgradeStep(final SQLiteDatabase db, final DbUpgradeStep step) {
        int stored = storedVersion(db, step.tableName());
        if (stored == -1) {
            db.execSQL(step.createTableSql());
        } else if (stored < step.getVersion()) {
            for (String statement : step.upgradeStatements(stored)) {
                try {
                    db.execSQL(statement);
                } catch (RuntimeException e) {
                    Logger.warn("CryptDbHelper", "upgrade of " + step.tableName() + ": " + e.getMessage());
                }
            }
        } else {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("table_name", step.tableName());
        values.put("version", step.getVersion());
        db.insertWithOnConflict(VERSIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The version that the table was made with; -1 when it does not exist
     */
    private static int storedVersion(final SQLiteDatabase db, final String table) {
        Cursor c = db.rawQuery("SELECT version FROM " + VERSIONS + " WHERE table_name = ?", new String[]{table});
        try {
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        } finally {
            c.close();
        }
        Cursor t = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            // a table made before the versions were kept counts as version 0
            return t.moveToFirst() && t.getInt(0) > 0 ? 0 : -1;
        } finally {
            t.close();
        }
    }
}
