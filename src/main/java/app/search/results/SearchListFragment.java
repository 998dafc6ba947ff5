package app.search.results;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;
import app.strings.AppConfig;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.ui.BaseSearchFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.emptyview.EmptyView;

/**
 * Search fragment for searching the data in the database.
 */
public abstract class SearchListFragment extends BaseSearchFragment implements SearchPage {

    /**
     * The last search query that was used to load the page.
     */
    protected String searchQuery;

    /**
     * Track if we have an initial search result.
     */
    protected boolean initialSearchDone = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.listview_with_emptyview, container, false);
    }

    /**
     * Returns early when getView() is null. Otherwise it sets up the empty view, adapter and list, then
     * runs the navigation query unless a search was already marked done.
     */
    @Override
    protected void setupContent() {
        if (null == getView()) {
            return;
        }

        //  will create an empty view
        final EmptyView emptyViewCard = (EmptyView) getView().findViewById(android.R.id.empty);
        final EmptyView.EmptyViewBuilder emptyView = EmptyView.EmptyViewBuilder.forView(emptyViewCard);
        emptyView.setSubtitle(getEmptySubtitle());
        emptyView.setTitle(getEmptyTitle());
        emptyView.setImage(getEmptyImage());
        emptyView.apply();

        //  set the empty view state.
        emptyViewCard.setState(EmptyView.STATE_EMPTY);

        //  create and set the adapter
        final BaseCursorAdapter adapter = createAdapter();
        final ListView list = getListView();
        list.setAdapter(adapter);
        list.setFastScrollEnabled(false);

        //  check if the navigation has a query, so we can fill this into the data.
        if (!initialSearchDone) {
            // getSearchPage marks the page done, so a page reached through the tab adapter skips
            // this query.
            String query = getNavigation().getSearchQuery();
            if (AppUtil.isNotEmpty(query)) {
                onQueryChanged(new SearchQuery(query));
            }
        }
    }

    /**
     * The query is stored first so that result analytics can report it.
     */
    @Override
    public void search(String query) {
        this.searchQuery = query;
        onQueryChanged(new SearchQuery(query));
    }

    /**
     * Whether a search without results shows the empty view; pages that want it say so.
     */
    protected boolean shouldShowEmptyResults() {
        return false;
    }

    /**
     * Same setting QueryHandler uses to blank short queries.
     */
    @Override
    protected int getMinQueryLength() {
        return AppConfig.searchMinimumCharacterLength();
    }

    /**
     * Create the adapter for this list.
     *
     * @return the adapter for loading the data into this page.
     */
    protected abstract BaseCursorAdapter createAdapter();

    /**
     * Get the empty image that will be shown for this result list.
     *
     * @return the empty image.
     */
    public abstract Drawable getEmptyImage();

    /**
     * Get the title.
     *
     * @return the title.
     */
    public abstract String getEmptyTitle();

    /**
     * get the subtitle.
     *
     * @return the subtitle.
     */
    public abstract String getEmptySubtitle();

    @Override
    public void setInitialSearchDone(boolean state) {
        this.initialSearchDone = state;
    }

    /**
     * Null results are ignored. The event pairs the last query with the result name. For example,
     * the query "expo" and the name "Hall A" give "expo --> Hall A".
     */
    public void onResultSelected(DataObject object) {
        if (null != object) {
            final SettingsEvent event =
                    new SettingsEvent("Search", "Search_selected_result", searchQuery + " --> " + object.name());
           Product.getInstance().getAnalytics().track(event);
        }
    }

    @Override
    protected void bindAdapter(final c.c.a.a.b_2 event) {
    }
}
