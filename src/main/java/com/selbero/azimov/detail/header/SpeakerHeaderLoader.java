/*
 * Fills an adapter section from an EventTypeCursorAdapter, refreshed before use, with rows from a
 * loader chosen by the item's type.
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
import com.selbero.azimov.util.CategoryList;

public class SpeakerHeaderLoader extends AdapterSection {
    public SpeakerHeaderLoader(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        EventTypeCursorAdapter adapter = new EventTypeCursorAdapter(getActivity(), true, "");
        adapter.refresh();
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // An Entity item supplies its own loader, taking the activity as context; any other item
        // gets the category list loader.
        if (item instanceof Entity) {
            return ((Entity)item).createLoader(getActivity());
        } else {
            return CategoryList.createLoader(getContext());
        }
    }
}
