package app.search.tabs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;
import app.strings.AppConfig;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.MenuIds;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.ui.BaseNavFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.TabStyler;
import com.selbero.azimov.view.PagerSlidingTabStrip;

/**
 * Class for creating the tabs with search.
 */

public class SearchTabsFragment extends BaseNavFragment implements ViewPager.OnPageChangeListener,
        SearchView.OnQueryTextListener, TabPagerAdapter.OnTabsReadyListener {

    /**
     * A single message id is shared by scheduleSearch, scheduleSearchDelayed and
     * cancelPendingSearch. QueryHandler checks for the same value, 1.
     */
    private final int searchMessage = 1;

    /**
     * Instance bundle text.
     */
    private final String searchTextKey = SearchTabsFragment.class.getName() + ".EXTRA_SEARCH_TEXT";

    /**
     * The view pager for the fragment.
     */
    protected ViewPager viewPager;

    /**
     * The sliding tab strip.
     */
    protected PagerSlidingTabStrip tabStrip;

    /**
     * tab loader used during view creation.
     */
    protected TabLoader tabLoader;

    /**
     * The current text in the search field.
     */
    protected String queryText = "";

    /**
     * The tab adapter.
     */
    protected TabPagerAdapter tabAdapter;

    /**
     * The search view.
     */
    protected SearchView searchView;

    /**
     * flag variable.
     */
    @Deprecated
    protected boolean deprecatedFlag = false;

    /**
     * Create the handler used for searching.
     */
    @SuppressLint("HandlerLeak")
    protected Handler searchHandler = new QueryHandler(this);

    /**
     * This is posted so it runs after the pending view work. Then onPageSelected runs the search and analytics
     * for whichever page is current.
     */
    @Override
    public void onTabsReady() {
        //  lets update the previous tab
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                //  lets get the current page and make sure we select the current one
                onPageSelected(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Drops any queued search and detaches the query listener. onResume reattaches it.
     */
    @Override
    public void onPause() {
        super.onPause();
        //  cancel any pending searches.
        cancelPendingSearch();
        if (null != searchView) {
            searchView.setOnQueryTextListener(null);
        }
    }

    /**
     * Reattaches the listener detached in onPause. An empty queryText is not reapplied.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != searchView) {
            //  re-add the listener to make sure we have all callbacks hit.
            searchView.setOnQueryTextListener(this);

            //  apply the last query again.
            applyQuery(queryText);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_search_tabs, container, false);
    }

    /**
     * Runs the search on the chosen page at once and tracks the selection on the main executor. A
     * position with no page yet does nothing.
     */
    @Override
    public void onPageSelected(final int position) {
        //  a tab was selected, so lets get the fragment.
        final ScreenHost2 sp = tabAdapter.getSearchPage(position);
        if (null != sp) {
            //  run the search on the selected page.
            scheduleSearch();

            //  track the tab selection.
            final Nav info = sp.getNavigation();
            if (null != info) {
                TaskExecutor.getMain().execute(new Runnable() {
                    @Override
                    public void run() {
                        final SettingsEvent event =
                                new SettingsEvent("Search", "Search Tab Selected", info.getTitle());
                        Product.getInstance().getAnalytics().track(event);
                    }
                });
            }
        }
    }

    /**
     * Without navigation, the tabs come from a default /search nav.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        Nav nav = this.getNavigation();
        //  load the default search to get the default search tabs.
        if (null == nav) {
            //  no navigation is given, load the default search.
            nav = new Nav("/search");
        }
        tabLoader = new TabLoader(nav);

        //  restore the query text from the saved state or take it from the navigation.
        String lastQuery = queryText;
        // Saved state wins over the nav query. If the key is missing, the current queryText is
        // kept.
        if (null != savedInstanceState) {
            lastQuery = savedInstanceState.getString(searchTextKey, lastQuery);
        } else {
            lastQuery = nav.getSearchQuery();
        }

        queryText = lastQuery;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        //  add the query text to the instance
        outState.putString(searchTextKey, queryText);
    }

    /**
     * Cancel any pending search updates in the delayed execution handler.
     */
    protected void cancelPendingSearch() {
        searchHandler.removeMessages(searchMessage);
    }

    /**
     * Schedule a search.
     */
    protected void scheduleSearch() {
        // Cancelling first keeps at most one search message queued.
        cancelPendingSearch();
        //  send the search message with the query text.
        searchHandler.sendEmptyMessage(searchMessage);
    }

    /**
     * Apply the query to the search view, updating the state.
     *
     * @param query the query to apply.
     */
    protected void applyQuery(final String query) {
        // A null search view or an empty query is ignored.
        if (null != this.searchView && AppUtil.isNotEmpty(query)) {
            //  update the search view after pending view events are executed.
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery(query, false);

                    //  set the view to not be iconified.
                    searchView.setIconified(false);

                    //  this makes sure the keyboard is not auto-active when the screen is loaded.
                    searchView.clearFocus();

                    //  invoke search, since the change event never happens with the set query.
                    scheduleSearch();
                }
            });
        }
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        //  store the text until search is triggered.
        //  this needs to be done even for empty text since this will put the search back into
        // empty mode
        queryText = newText;
        // The configured delay is in seconds. For example, 0.5 becomes 500 ms. Each change cancels
        // the pending search, so only the last change within the delay runs.
        scheduleSearchDelayed((long) (AppConfig.searchAutomaticExecutionDelay() * 1000F));
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        //  store the query text when the action key is clicked, for example the done key.
        queryText = query;
        //  invoke search now.
        scheduleSearch();
        // Returning false leaves the submit to the SearchView's own handling, after the search has
        // been queued.
        return false;
    }

    /**
     * Relies on tabLoader, which is set in onCreate. populateTabs fills the adapter and selects
     * the default tab.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //  load the view objects from ids.
        viewPager = (ViewPager) view.findViewById(IdResources.vp_fragment_viewpager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(IdResources.pts_fragment_tab_strip);

        //  load the fragment adapter.
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabAdapter.setOnTabsReadyListener(this);

        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);

        //  apply the tab strip styling.
        TabStyler.applyStyle(tabStrip);

        //  set the tabs.
        tabLoader.populateTabs(tabAdapter, viewPager, tabStrip);
    }

    /**
     * Falls back to the base result while the current tab has no page.
     */
    @Override
    public boolean isEnabled2() {
        //  delegate to the current search page.
        final ScreenHost2 sp = tabAdapter.getSearchPage(viewPager.getCurrentItem());
        if (null != sp) {
            return sp.isEnabled2();
        }
        return super.isEnabled2();
    }

    /**
     * Schedule a delayed search.
     *
     * @param delay the delay in milliseconds.
     */
    protected void scheduleSearchDelayed(long delay) {
        cancelPendingSearch();
        searchHandler.sendEmptyMessageDelayed(searchMessage, delay);
    }

    /**
     * searchView is only set here, so applyQuery and onResume do nothing until the menu is built.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.menu_search, menu);

        MenuItem item = menu.findItem(IdResources.action_search);
        if (item != null) {
            searchView = (SearchView) item.getActionView();
            if (null != searchView) {
                //  disable the searchable configuration.
                searchView.setSearchableInfo(null);

                //  add this as a query listener
                searchView.setOnQueryTextListener(this);

                //  apply any existing queries
                if (AppUtil.isNotEmpty(queryText)) {
                    applyQuery(queryText);
                }
            }
        }
    }

    /**
     * Also passes the action to each fragment from getChildFragmentManager().getFragments() that is a ScreenHost2, so pages already
     * created follow the change.
     */
    @Override
    public void setAction(SyncRole action) {
        super.setAction(action);

        //  lets get all the old pages and make sure action is set on these
        for (Fragment frag : getChildFragmentManager().getFragments()) {
            if (frag instanceof ScreenHost2) {
                ((ScreenHost2) frag).setAction(action);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //  nothing is needed here.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //  nothing is needed here.
    }
}
