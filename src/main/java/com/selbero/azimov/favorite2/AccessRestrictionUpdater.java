/*
 * Rebuilds the Allowed table, which keeps one resolved access state per row of the event table.
 * updateRestrictions is the entry point. Once its guards pass, it drops and recreates Allowed in
 * one transaction. Then loadRestrictions reads each event row into an AllowedRecord,
 * applyRestrictions asks the product's ChannelStateResolver for each record's state, and
 * insertAllowedRows writes the records in a second transaction. The restrictions list and the
 * insertFailed flag carry data and outcome from one step to the next, so the steps must run in
 * that order, and a preference flag marks a completed run.
 */
package com.selbero.azimov.favorite2;

import android.content.Context;
import android.database.Cursor;

import app.appinfo.Product;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.ChannelStateResolver;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class AccessRestrictionUpdater {

    private final int restrictedValue = 2;
    private final int allowedValue = 1;
    private final int deniedValue = 0;
    private final Context context = Controller.getContext();
    /**
     * Filled by loadRestrictions and replaced by applyRestrictions on its parallel path; null
     * until the first load.
     */
    private List<AllowedRecord> restrictions;
    /**
     * Set by insertAllowedRows on an SQLException and cleared by updateRestrictions before each
     * fill; it decides whether the run is recorded as complete.
     */
    private boolean insertFailed;

    /**
     * Creates Allowed as soon as a database exists, so the table is present even before any full
     * update has run.
     */
    public AccessRestrictionUpdater() {
        if (this.isDatabaseAvailable()) {
            this.createAllowedTable();
        }
    }

    private boolean isDatabaseAvailable() {
        return this.getDatabase() != null;
    }

    /**
     * An existing table is left untouched, so calling this again changes nothing; right after
     * dropAllowedTable it recreates the table with both indexes.
     */
    private void createAllowedTable() {
        if (!CursorUtils.tableExists(this.getDatabase(), "Allowed")) {
            final CursorUtils database = this.getDatabase();
            try {
                database.beginTransaction();
                database.execSQL(
                        "CREATE TABLE Allowed( id TEXT PRIMARY KEY, allowed INTEGER, type TEXT  )");
                database
                        .execSQL("CREATE INDEX IF NOT EXISTS \"Allowed_type\" ON Allowed (type);");
                database.execSQL(
                        "CREATE INDEX IF NOT EXISTS \"Allowed_allowed\" ON Allowed (allowed);");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    private void loadRestrictions() {
        final Cursor rawQuery = this.getDatabase()
                .rawQuery("SELECT serial, access_effect, access_restriction FROM event");
        this.restrictions = new ArrayList<>();
        while (rawQuery.moveToNext()) {
            // AllowedRecord takes restriction before effect, so column 2 (access_restriction) is
            // passed second and column 1 (access_effect) third.
            final long long1 = rawQuery.getLong(0);
            final String string = rawQuery.getString(1);
            final String string2 = rawQuery.getString(2);
            this.restrictions.add(new AllowedRecord(long1, string2, string));
        }
        rawQuery.close();
    }

    /**
     * Treats the database as unavailable when it is missing, closed or locked by another thread;
     * updateRestrictions then returns without touching the preference flag.
     */
    private boolean isDatabaseUnavailable() {
        final CursorUtils database = this.getDatabase();
        boolean b = true;
        if (database == null) {
            return true;
        }
        final SQLiteDatabase sqliteDatabase = database.getSqliteDatabase();
        if (sqliteDatabase != null && sqliteDatabase.isOpen()
                && !sqliteDatabase.isDbLockedByOtherThreads()) {
            b = false;
        }
        return b;
    }

    private void dropAllowedTable() {
        this.getDatabase().execSQL("DROP TABLE IF EXISTS Allowed");
    }

    private boolean hasEventTable() {
        return CursorUtils.tableExists(this.getDatabase(), "event");
    }

    /**
     * All inserts share one transaction, so a single SQLException rolls back every row and sets
     * insertFailed. For example, two event rows with the same serial break the id primary key.
     */
    private void insertAllowedRows() {
        System.currentTimeMillis();
        final CursorUtils database = this.getDatabase();
        final SQLiteStatement compileStatement = database
                .compileStatement("INSERT INTO Allowed(id,allowed,type) VALUES (?,?,?)");
        try {
            database.beginTransaction();
            for (final AllowedRecord allowedRecord : this.restrictions) {
                compileStatement.bindLong(1, allowedRecord.getSerial());
                compileStatement.bindLong(2, allowedRecord.getStateValue());
                compileStatement.bindString(3, allowedRecord.getTableName());
                compileStatement.executeInsert();
            }
            database.setTransactionSuccessful();
        } catch (SQLException ex) {
            this.insertFailed = true;
            Logger.logError("AccessRestrictionUpdater", "Error inserting into the allowed table", ex);
        } finally {
            database.endTransaction();
            compileStatement.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void applyRestrictions() {
        final ChannelStateResolver createConfigManager = Product.getInstance()
                .createConfigManager();
        // Above 2500 records, states are resolved in parallel on the io scheduler and the call
        // blocks until all are done; the returned list replaces restrictions and is what gets
        // inserted.
        if (restrictions.size() > 2500) {
            restrictions = (List<AllowedRecord>) io.reactivex.Flowable.fromIterable(new LinkedList<>(restrictions))
                    .parallel().runOn(io.reactivex.schedulers.Schedulers.io()).map(new AllowedRestrictionMapper(createConfigManager))
                    .sequential().toList().blockingGet();
        } else {
            for (final AllowedRecord allowedRecord : this.restrictions) {
                allowedRecord.setState(createConfigManager.getState(allowedRecord));
            }
        }
    }

    private void updateAllowedTable() {
        if (this.isDatabaseAvailable()) {
            this.loadRestrictions();
            // With no event rows nothing is inserted and insertFailed stays false, so the run
            // still counts as complete.
            if (this.restrictions.size() > 0) {
                this.applyRestrictions();
                this.insertAllowedRows();
            }
        }
    }

    public CursorUtils getDatabase() {
        return DatabaseManager.getDatabase();
    }

    /**
     * Passing true forces a rebuild even after a completed run; passing false returns at once when
     * pref_has_run_restrictions_full is already set.
     */
    public void updateRestrictions(final boolean b) {
        if (!b && Preferences.getInstance()
                .getBoolean("pref_has_run_restrictions_full", false)) {
            return;
        }
        if (this.isDatabaseUnavailable()) {
            return;
        }
        if (!this.isDatabaseAvailable() || !this.hasEventTable()) {
            return;
        }

        Logger.logInfo("AccessRestrictionUpdater", "Setting up the allowed table");
        final CursorUtils database = this.getDatabase();
        try {
            // Drop and recreate commit together before any row is loaded, so a later insert
            // failure leaves an empty Allowed table, not the previous contents.
            database.beginTransaction();
            this.dropAllowedTable();
            this.createAllowedTable();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Populating runs after that commit. A failed insert is logged and leaves the flag below
        // unset, so a later call tries again.
        this.insertFailed = false;
        this.updateAllowedTable();

        if (!this.insertFailed) {
            Preferences.getInstance().putBoolean("pref_has_run_restrictions_full", true);
        }
    }

}
