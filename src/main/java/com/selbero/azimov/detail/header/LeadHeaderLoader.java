/*
 * Lists venues for a detail item in an adapter section backed by a VenueListAdapter.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.VenueListAdapter;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.CategoryList;

public class LeadHeaderLoader extends AdapterSection {
    public LeadHeaderLoader(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        return new VenueListAdapter(getActivity());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A Venue item supplies its own loader; any other item falls back to the category list
        // loader, built with the section's context field.
        if (item instanceof Venue) {
            return ((Venue)item).createLoader(getActivity());
        } else {
            return CategoryList.createLoader(context);
        }
    }
}
