/*
 * Fills an adapter section from an EventTypeCursorAdapter, refreshed before use, with entries or
 * venues depending on the detail item.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.Venue;

public class VenueHeaderLoader extends AdapterSection {
    public VenueHeaderLoader(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        EventTypeCursorAdapter adapter = new EventTypeCursorAdapter(getActivity(), "");
        adapter.refresh();
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Entity is checked before Venue, so an item of both types gets the entries loader; an
        // item of neither gets a null loader.
        if (item instanceof Entity) {
            return ((Entity)item).createEntriesLoader(getContext());
        } else if (item instanceof Venue) {
            return ((Venue) item).createVenuesLoader(getContext());
        }
       return null;
    }

}
