/*
 * Shows event type search results through loader id 200. When the query is not blank, createLoader
 * chooses which types to hand to SearchQueries.query: an active ExcludedTypeRule's single type,
 * else the configured exclusions when AttendeeSync has no database, else null. The loader
 * callbacks then fill the EventTypeCursorAdapter. Here they also clear its refreshing flag as well
 * as its loading flag.
 */
package app.search.results;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import app.strings.AppConfig;
import app.strings.SemanticStrings;

import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.rules.ExcludedTypeRule;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.SearchQueries;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.CategoryList;

/**
 * Fragment for showing and searching Event Types.
 */

public class EventTypeSearchFragment extends SearchListFragment {

    /**
     * Null until createAdapter runs. onLoaderReset checks for that.
     */
    private EventTypeCursorAdapter adapter = null;

    @Override
    protected BaseCursorAdapter createAdapter() {
        // The adapter is given the click listener, and its third argument is null.
        adapter =
                new EventTypeCursorAdapter(
                        getActivity(), new EventTypeClickListener(this), null);
        adapter.setShowHeaders(false);
        return adapter;
    }

    @Override
    public Drawable getEmptyImage() {
        return ResourceUtils2.getDrawable("search_empty_event_type_image", true);
    }

    @Override
    public String getEmptyTitle() {
        return SemanticStrings.searchEmptyEventTypeSubtitle();
    }

    @Override
    public String getEmptySubtitle() {
        return SemanticStrings.searchEmptyEventTypeTitle();
    }

    @Override
    protected void putSearchArgs(final Bundle args) {
        // Each call replaces any earlier load under id 200 with one for the new arguments.
        getLoaderManager().restartLoader(200, args, this);
    }

    @Override
    protected CategoryList createLoader(final int id, final String query) {
        // A blank query returns an empty list before any exclusion work is done.
        if (TextUtils.isEmpty(query)) {
            return CategoryList.createEmpty(getContext());
        }

        // An active ExcludedTypeRule leaves out its one type and replaces any other
        // exclusions. Otherwise the non-logged-in exclusions apply when there is no attendee
        // database, and with one nothing is passed.
        if (id == 200) {
            final String[] exclusions;
            // With no attendee database, the non-logged-in exclusion list from AppConfig is used.
            if (!AttendeeSync.getInstance().hasDb()) {
                exclusions = AppConfig.excludedIndexDisplayTypesNonLoggedIn();
            } else {
                exclusions = null;
            }

            // A new ExcludedTypeRule is built on every load.
            ExcludedTypeRule nav = new ExcludedTypeRule();
            String[] selections=null;
            if (nav.isActive()) {
                // For example, an active rule with type T gives selections {T}, and the exclusion
                // list is dropped.
                selections=new String[]{nav.getType()};
            } else {
                selections = exclusions;
            }

            // selections is one of three things: a one-element array, the AppConfig exclusion
            // list, or null.
            return SearchQueries.query(getActivity(), query, -1L, null, selections);
        }

        return null;
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (adapter != null) {
            if (loader.getId() == 200) {
                // The cast fixes the null argument's type as Cursor.
                adapter.setCursor((Cursor) null);
            }
        }
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        if (isAdded() && cursor != null) {
            if (loader.getId() == 200) {
                // Refreshing is cleared along with loading before the new cursor is applied.
                adapter.setRefreshing(false);
                adapter.setLoading(false);
                adapter.setCursor(cursor);
            }
        }
    }
}
