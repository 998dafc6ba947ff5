/*
 * Fills an Intro from its row by handing the cursor to Intro.bindCursor. buildSql labels the load
 * by serial: serial 7 gives "hydrate( 7 )".
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import net.sqlcipher.SQLException;

/**
 * Loads an intro screen from its row
 */
class IntroHydrator extends DataObject.ObjectQuery {

    IntroHydrator(final String sql) {
        super(sql);
    }

    @Override
    protected void bindCursor(final DataObject object, final Cursor c) throws SQLException {
        Intro.bindCursor((Intro) object, c);
    }

    @Override
    protected String buildSql(final DataObject object) {
        return "hydrate( " + object.getIdentifier() + " )";
    }
}
