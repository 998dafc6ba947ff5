/*
 * Shows attendee search results in a list, with loader id 400 tying the steps together.
 * putSearchArgs restarts that loader with the query arguments. createLoader then returns either an
 * empty list for a blank query or the attendee search loader. The load callbacks move each
 * resulting cursor into the adapter that createAdapter built, whose rows report taps back through
 * AttendeeClickListener.
 */
package app.search.results;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import app.strings.SemanticStrings;

import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.AttendeeCursorAdapter2;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.CategoryList;

/**
 * Fragment for showing and searching Attendees .
 */

public class AttendeeSearchFragment extends SearchListFragment {

    /**
     * Set only in createAdapter, so onLoaderReset checks it for null before using it.
     */
    private AttendeeCursorAdapter2 adapter;

    @Override
    protected BaseCursorAdapter createAdapter() {
        adapter =
                new AttendeeCursorAdapter2(getActivity(), new AttendeeClickListener(this));
        return adapter;
    }

    @Override
    public Drawable getEmptyImage() {
        return ResourceUtils2.getDrawable("search_empty_attendee_image", true);
    }

    @Override
    public String getEmptyTitle() {
        return SemanticStrings.searchEmptyAttendeeSubtitle();
    }

    @Override
    public String getEmptySubtitle() {
        return SemanticStrings.searchEmptyAttendeeTitle();
    }

    @Override
    protected void putSearchArgs(final Bundle args) {
        // Restarting under the same id replaces any earlier load for id 400, so an older query
        // cannot keep feeding this list.
        getLoaderManager().restartLoader(400, args, this);
    }

    @Override
    protected CategoryList createLoader(final int id, final String query) {
        // The blank check comes before the id check, so a null or empty query gives an empty
        // CategoryList for any id and no search runs.
        if (TextUtils.isEmpty(query)) {
            return CategoryList.createEmpty(getContext());
        }

        if (id == 400) {
            return Attendee.createSearchLoader(getContext(), query);
        }

        // Any id other than 400 gets no loader.
        return null;
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (adapter != null) {
            if (loader.getId() == 400) {
                // Clearing the cursor keeps the adapter from reading a cursor that belongs to the
                // loader being reset.
                adapter.setCursor(null);
            }
        }
    }

    /**
     * A cursor is applied only when isAdded() is true and the cursor is not null.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        if (isAdded() && cursor != null) {
            if (loader.getId() == 400) {
                adapter.setLoading(false);
                adapter.setCursor(cursor);
            }
        }
    }
}
