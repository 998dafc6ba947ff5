package com.selbero.azimov.detail.header;

import android.database.Cursor;

import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;

/**
 * Map of the item's venue with a marker for each of the venues within it (the presenter loads
 * them); the factory builds it only when the venue shows its sub-venue map.
 */
public class SubvenueMapSection extends VenueMapSection {

    public SubvenueMapSection(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
    }
}
