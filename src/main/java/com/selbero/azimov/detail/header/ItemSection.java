/*
 * Supplies the first and last name of a Lead to AttendeeNameSection, so the item passed in must be
 * a Lead or the casts throw ClassCastException.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;

import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.userdata.Lead;

public class ItemSection extends AttendeeNameSection {
    public ItemSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    @Override
    protected String getFirstName() {
        return ((Lead) this.item).getFirstName();
    }

    @Override
    public String getLastName() {
        return ((Lead) this.item).getLastName();
    }
}
