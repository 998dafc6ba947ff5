/*
 * A detail-page list section for the exhibitors linked to the item: the index entries whose
 * details_display_type contains "et_exhib". createAdapter builds a plain EventTypeCursorAdapter.
 * onCreateLoader builds the SQL, choosing the link table from the section type, and returns it as
 * a CategoryList loader. Any other section type gets no loader.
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
import com.selbero.azimov.types.ResultType;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

/**
 * Lists the exhibitors (index entries whose details display type names an exhibitor) linked to
 * a session or to an index entry.
 */
public class SponsorsSection extends AdapterSection {

    public SponsorsSection(Cursor cursor, BottomBarHolder activity, DataObject item) {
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
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        final String join;
        // For an event, entries are found through event_event_type_links where the event is the
        // item. For an index entry, they are found through event_type_event_type_links where the
        // item is the parent, so its children are listed.
        if (isSectionType(ResultType.EVENT)) {
            join = " JOIN event_event_type_links l ON l.event_type = event_type.serial WHERE l.event = ?";
        } else if (isSectionType(ResultType.INDEX)) {
            join = " JOIN event_type_event_type_links l ON l.event_type_child = event_type.serial"
                   + " WHERE l.event_type_parent = ?";
        } else {
            // Any other section type gets no loader.
            return null;
        }
        // Each join string ends in a WHERE condition, so the appended AND extends that condition.
        // DISTINCT drops duplicate rows when an entry is linked more than once. Rows are ordered
        // by sort_order, then by name ignoring case.
        QueryBuilder query = new QueryBuilder("SELECT DISTINCT " + Entity.getColumns().getSelect() + " FROM event_type"
                                              + join
                                              + " AND event_type.details_display_type LIKE ?"
                                              + " ORDER BY event_type.sort_order, event_type.name COLLATE NOCASE");
        // Arguments bind to the '?' placeholders in order: first the item's identifier as text,
        // then the LIKE pattern. The pattern matches any display type containing "et_exhib", such
        // as "et_exhibitor".
        query.addArgument(Long.toString(item.getIdentifier()));
        query.addArgument("%et_exhib%");
        return new CategoryList(getContext(), query);
    }
}
