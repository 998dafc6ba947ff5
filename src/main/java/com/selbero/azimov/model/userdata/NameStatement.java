/*
 * Fills a Lead from one result row: its first and last name, plus a combined display name, using
 * the database that DatabaseModel.getDatabase2 returns.
 */
package com.selbero.azimov.model.userdata;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.DataObject;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Loads a lead's first and last name from the user data database (columns first_name, last_name).
 */
class NameStatement extends DataObject.ObjectQuery {

    NameStatement(final String sql) {
        super(sql);
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return DatabaseModel.getDatabase2();
    }

    @Override
    protected String buildSql(final DataObject object) {
        // Returns a label holding the object's identifier, not the SQL passed to the constructor.
        return "lead name( " + object.getIdentifier() + " )";
    }

    @Override
    protected void bindCursor(final DataObject object, final Cursor cursor) throws SQLException {
        // The object must be a Lead, or this cast throws ClassCastException.
        Lead lead = (Lead) object;
        lead.firstName = cursor.getString(0);
        lead.lastName = cursor.getString(1);
        String first = lead.firstName == null ? "" : lead.firstName;
        String last = lead.lastName == null ? "" : lead.lastName;
        // Nulls become empty before joining, so first null and last "Smith" gives "Smith"; both
        // null gives "", which leaves name null.
        String name = (first + " " + last).trim();
        lead.name = TextUtils.isEmpty(name) ? null : name;
    }
}
