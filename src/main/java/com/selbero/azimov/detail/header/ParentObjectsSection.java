/*
 * A detail-page list section for the items that link to this item. createAdapter chooses the
 * adapter by the item's type: a favouritable ViewTags list for an EventItem2, an
 * EventTypeCursorAdapter for anything else. Both are fed by the same loader, item.getParentsQuery.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ViewActions;

/**
 * Lists the entries that link to the item (its parents): an event's parent events in a
 * favouritable ViewTags list, the parents of any other item as entity rows.
 */
public class ParentObjectsSection extends AdapterSection {

    public ParentObjectsSection(Cursor cursor, BottomBarHolder activity, DataObject item) {
        super(cursor, activity, item);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        FragmentActivity activity = getActivity();
        // Without an attached activity there is no adapter.
        if (activity == null) {
            return null;
        }

        if (item instanceof EventItem2) {
            // Tapping a row opens the item that ViewTags.getItem reads from the tapped view,
            // through ViewActions.open. setShowFavorite adds the favourite control to each row.
            ViewTags adapter = ViewTags.create(
                    activity,
                    null,
                    v -> ViewActions.open(ViewTags.getItem(v)),
                    ""
            );
            adapter.setShowFavorite(true);
            return adapter;
        }

        // Items that are not events list their parents as entity rows; the adapter is refreshed
        // before it is returned.
        EventTypeCursorAdapter adapter = new EventTypeCursorAdapter(activity, "");
        adapter.refresh();
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Both kinds of adapter get their rows from this query.
        return item.getParentsQuery(getContext());
    }
}
