/*
 * Shows event search results through loader id 100. putSearchArgs restarts that loader.
 * createLoader turns a non-blank query into a SearchQueries query and a blank one into an empty
 * list, and the loader callbacks hand each cursor to the ViewTags adapter. Unlike the base
 * default, this page asks for the empty view when a search finds nothing. It also redraws its rows
 * when a StatusHolder event reaches its Otto subscriber method.
 */
package app.search.results;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import app.strings.SemanticStrings;

import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.SearchQueries;
import com.selbero.azimov.services.StatusHolder;
import com.selbero.azimov.util.CategoryList;

/**
 * Fragment for showing and searching events.
 */

public class EventSearchFragment extends SearchListFragment {

    /**
     * Null until createAdapter runs. Both onRegistrationStateChanged and onLoaderReset check for
     * that before touching it.
     */
    private ViewTags adapter = null;

    @Override
    protected BaseCursorAdapter createAdapter() {
        // ViewTags.create gets the activity and the click listener. Its other two arguments are
        // null.
        adapter = ViewTags.create(getActivity(), null,
                new EventClickListener(this), null);
        adapter.setShowDetails(true);
        adapter.setShowHeaders(false);
        return adapter;
    }

    @Override
    public Drawable getEmptyImage() {
        return ResourceUtils2.getDrawable("search_empty_event_image", true);
    }

    @Override
    public String getEmptyTitle() {
        return SemanticStrings.searchEmptyEventSubtitle();
    }

    @Override
    public String getEmptySubtitle() {
        return SemanticStrings.searchEmptyEventTitle();
    }

    /**
     * Only redraws the rows already bound to the current cursor. No new query is started.
     */
    @com.squareup.otto.Subscribe
    public void onRegistrationStateChanged(final StatusHolder event) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean shouldShowEmptyResults() {
        // Overrides the base false, so a search on this page that finds nothing shows the empty
        // view.
        return true;
    }

    @Override
    protected void putSearchArgs(final Bundle args) {
        // Restarting id 100 replaces any earlier event load, so only the latest query's results
        // reach the adapter.
        getLoaderManager().restartLoader(100, args, this);
    }

    @Override
    protected CategoryList createLoader(final int id, final String query) {
        if (TextUtils.isEmpty(query)) {
            return CategoryList.createEmpty(getContext());
        }

        if (id == 100) {
            // The -1L and null passed with the search text are fixed values; only the query
            // changes between calls.
            return SearchQueries.query(getActivity(), query, -1L, null);
        }

        return null;
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (adapter != null) {
            if (loader.getId() == 100) {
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
            if (loader.getId() == 100) {
                // Loading is cleared before the cursor is set, so the adapter leaves its loading
                // state at the moment the rows arrive.
                adapter.setLoading(false);
                adapter.setCursor(cursor);
            }
        }
    }
}
