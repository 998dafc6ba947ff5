/*
 * Fills an Ad from one row of the query defined in Ad: bindCursor copies the eight selected
 * columns into the ad's fields by position.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.SQLException;

final class AdHydrator extends DataObject.ObjectQuery
{
    AdHydrator(String sql) {
        super(sql);
    }

    @Override
    protected void bindCursor(DataObject object, Cursor cursor) throws SQLException
    {
        Ad ad = (Ad) object;

        // Indices 0 to 7 follow the SELECT list in Ad; the last argument is the default for that
        // column, null for the text columns and "" for picture_url.
        ad.name = CursorUtils.getString(cursor, 0, null);
        ad.sponsor = CursorUtils.getString(cursor, 1, null);
        ad.linkUrl = CursorUtils.getString(cursor, 2, null);
        ad.timeStart = CursorUtils.getDate(cursor, 3);
        ad.timeStop = CursorUtils.getDate(cursor, 4);
        ad.gpsLat = CursorUtils.getDouble(cursor, 5);
        ad.gpsLong = CursorUtils.getDouble(cursor, 6);
        // A non-null summary set here makes Ad.getPictureUrl return it without running its own
        // lookup.
        ad.summary = CursorUtils.getString(cursor, 7, "");
    }

    @Override
    protected String buildSql( DataObject object )
    {
        // For identifier 42 the result is "hydrate( 42 )".
        return "hydrate( " + object.getIdentifier() + " )";
    }

}
