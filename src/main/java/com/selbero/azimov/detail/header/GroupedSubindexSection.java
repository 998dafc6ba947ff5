/*
 * A detail-page list section for an index entry's child entries, grouped under category headers.
 * createAdapter builds an EventTypeCursorAdapter sectioned on the category name column, and
 * onCreateLoader takes its rows from the Entity's entries loader. Items that are not an Entity get
 * no loader.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;

/**
 * Lists the index entries linked below an index entry, under a header per category.
 */
public class GroupedSubindexSection extends AdapterSection {

    public GroupedSubindexSection(Cursor cursor, BottomBarHolder activity, DataObject item) {
        super(cursor, activity, item);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        FragmentActivity activity = getActivity();
        // Without an attached activity there is no adapter.
        if (activity == null) {
            return null;
        }

        EventTypeCursorAdapter adapter = new EventTypeCursorAdapter(activity, true, "");
        // Rows are grouped by their event_type_category__name value, so the rows from the entries
        // loader carry that column.
        adapter.addSectionColumn("event_type_category__name");
        adapter.refresh();
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Only an index entry has entries linked below it.
        if (item instanceof Entity) {
            return ((Entity) item).createEntriesLoader(getContext());
        }
        // A null loader means there are no rows for any item that is not an Entity.
        return null;
    }
}
