/*
 * Lists events tied to the header item: sessions within an event, or events held at a venue,
 * chosen by the resolved section type. The adapter groups rows under entity_name headers only for
 * events, but isVisible hides the section for events. Decoration of title views is switched off.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import app.strings.AppConfig2;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.types.ResultType;
import com.selbero.azimov.util.ItemLookup;

public class EventVenueSection extends AdapterSection {

    public EventVenueSection(Cursor cursor, BottomBarHolder activity, DataObject item) {
        super(cursor, activity, item);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }

        EventTypeCursorAdapter adapter = new EventTypeCursorAdapter(activity, "");

        adapter.refresh();

        if (ItemLookup.isEvent(item)) {
            adapter.addSectionColumn("entity_name");
            adapter.setGroupBySection(AppConfig2.participantsEnableAutoheader());
            adapter.setSectionName(title);
        }

        // Refreshed a second time so the event-only section column, grouping and name set just
        // above take effect.
        adapter.refresh();

        return adapter;
    }

    @Override
    public boolean isVisible() {
        // Uses the same isEvent check that gives sectionType EVENT, so the hidden case is exactly
        // the one served by the session loader.
        if (ItemLookup.isEvent(item)) {
            return false;
        }

        return super.isVisible();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Any type other than EVENT or VENUE gets no loader.
        if (isSectionType(ResultType.EVENT)) {
            // events in a session
            return ((EventItem2)item).getSessionEventsLoader(
                    getContext()
            );
        } else if (isSectionType(ResultType.VENUE)) {
            // events in a venue
            return ((Venue)item).getVenueEventsLoader(
                    getContext()
            );
        }

        return null;
    }

    @Override
    protected boolean shouldDecorate() {
        return false;
    }

}
