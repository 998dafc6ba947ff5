/*
 * Shows a map section for the venues tied to the detail item, hiding itself when there are none.
 * onCreateLoader finds a venue for the item and uses its loader; onLoadFinished turns the cursor's
 * ids into Venue objects, stores them in venues and calls createMeridianMap.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;

import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ItemLookup;

import java.util.ArrayList;
import java.util.List;

public class IndexHeaderLoader extends DeepMapSection2 {
    public IndexHeaderLoader(Cursor cursor, BottomBarHolder bottomBar, com.selbero.azimov.model.DataObject item) {
        super(cursor, bottomBar, item);
    }

    @Override
    protected void setupMap() {
        // Setting up the map just restarts loading, so the map is drawn from onLoadFinished once
        // venues arrive.
        reload();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CategoryList result = null;
        Venue venue = ItemLookup.findVenue(item);
        if (venue != null) {
            result = venue.createLoader(getContext());
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<Venue> venueList = new ArrayList<Venue>();
        if (data != null && data.getCount() > 0) {
            // Rewinds the cursor first, so a redelivered cursor is read from its start again.
            // Column 0 is a venue id, and rows with -1 are skipped.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                long id = data.getLong(0);
                if (id != -1L) {
                    venueList.add(new Venue(id));
                }
            }
        }
        // With no view yet, neither visibility nor venues change, so no map is built for this
        // result.
        if (view != null) {
            if (venueList.isEmpty()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                venues = venueList;
                createMeridianMap();
            }
        }
    }

}
