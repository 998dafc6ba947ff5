/*
 * Shows venue search results through loader id 300, following the same steps as the other result
 * pages. putSearchArgs restarts the loader, and createLoader builds the query or an empty list.
 * The callbacks then pass cursors to a VenueListAdapter, whose rows report taps through
 * VenueClickListener. Its query passes the search text in a different argument position from the
 * event pages.
 */
package app.search.results;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import app.strings.SemanticStrings;

import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.VenueListAdapter;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.SearchQueries;
import com.selbero.azimov.util.CategoryList;

/**
 * Fragment for showing and searching Venues.
 */

public class VenueSearchFragment extends SearchListFragment {

    /**
     * Assigned in createAdapter. onLoaderReset skips its work while this is still null.
     */
    private VenueListAdapter adapter = null;

    @Override
    protected BaseCursorAdapter createAdapter() {
        // Built with the fragment itself rather than getActivity(), and headers are hidden.
        adapter =
                new VenueListAdapter(this, new VenueClickListener(this),
                        null);
        adapter.setShowHeaders(false);
        return adapter;
    }

    @Override
    public Drawable getEmptyImage() {
        return ResourceUtils2.getDrawable("search_empty_venue_image", true);
    }

    @Override
    public String getEmptyTitle() {
        return SemanticStrings.searchEmptyVenueSubtitle();
    }

    @Override
    public String getEmptySubtitle() {
        return SemanticStrings.searchEmptyVenueTitle();
    }

    @Override
    protected void putSearchArgs(final Bundle args) {
        // Restarting id 300 replaces any earlier venue load with one for the new arguments.
        getLoaderManager().restartLoader(300, args, this);
    }

    @Override
    protected CategoryList createLoader(final int id, final String query) {
        // A null or empty query returns an empty list for any id.
        if (TextUtils.isEmpty(query)) {
            return CategoryList.createEmpty(getContext());
        }

        if (id == 300) {
            // Here the search text is the last argument, after two empty strings, which is a
            // different SearchQueries.query overload from the one the event pages call.
            return SearchQueries.query(getActivity(), "", "", query);
        }

        return null;
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (adapter != null) {
            if (loader.getId() == 300) {
                // Only a reset of loader 300 clears this adapter's cursor.
                adapter.setCursor(null);
            }
        }
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // A cursor is applied only when isAdded() is true and the cursor is not null.
        if (isAdded() && cursor != null) {
            if (loader.getId() == 300) {
                // Loading is cleared first, so the adapter leaves its loading state as the cursor
                // is applied.
                adapter.setLoading(false);
                adapter.setCursor(cursor);
            }
        }
    }
}
