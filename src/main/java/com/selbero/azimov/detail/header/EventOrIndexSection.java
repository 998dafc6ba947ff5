/*
 * Shows an event's or index entity's categories as thumbnail rows. createAdapter builds and
 * initialises a ThumbnailRowAdapter only when an activity exists. onCreateLoader starts from a
 * plain CategoryList for the context and swaps in the event or entity category query when an
 * activity is present and the section type matches.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.ThumbnailRowAdapter;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.types.ResultType;
import com.selbero.azimov.util.CategoryList;

public class EventOrIndexSection extends AdapterSection {
    public EventOrIndexSection(final Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        if (this.getActivity() == null) {
            return null;
        }

        final ThumbnailRowAdapter adapter = new ThumbnailRowAdapter(this.getActivity());
        adapter.init();
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // This default is kept when there is no activity or the type is neither EVENT nor INDEX.
        CategoryList cursorLoader = CategoryList.forContext(getContext());
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (isSectionType(ResultType.EVENT)) {
                cursorLoader = ((EventItem2)item).queryEventCategories(activity);
            } else if (isSectionType(ResultType.INDEX)) {
                cursorLoader = ((Entity)item).queryEntityCategories(activity);
            }
        }
        return cursorLoader;
    }
}
