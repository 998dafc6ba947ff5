/*
 * Supplies the related-items list for a details header. createAdapter picks an adapter class from
 * the runtime type of the item, and onCreateLoader asks the item itself for its related-rows
 * query. Both use the fields the DetailsSection constructor set up.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.VenueListAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;

public class ActionSection extends AdapterSection {

    public ActionSection(Cursor cursor, BottomBarHolder activity, DataObject item) {
        super(cursor, activity, item);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        FragmentActivity activity = getActivity();

        // Stays null when the activity is gone or the item is neither an EventItem2 nor a Venue,
        // and that null is what gets returned.
        BaseCursorAdapter adapter = null;

        if (activity == null) {
            return adapter;
        }

        if (item instanceof EventItem2) {
            // Event items get a tag-style list whose row clicks go to SectionClickListener, with
            // the favorite control shown.
            adapter = ViewTags.create(
                    activity,
                    null,
                    new SectionClickListener(this),
                    ""
            );

            ((ViewTags)adapter).setShowFavorite(true);
        } else if (item instanceof Venue) {
            adapter = new VenueListAdapter(activity);
        }

        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Uses the application context captured in the constructor, which is null if the holder
        // had no activity at that time.
        return item.getRelatedQuery(context);
    }
}
