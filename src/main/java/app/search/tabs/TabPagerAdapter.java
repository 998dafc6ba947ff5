package app.search.tabs;

import android.util.SparseArray;
import android.view.ViewGroup;

import app.search.results.SearchPage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used for populating the fragment tabs.
 */

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept so the tags recorded in tabTags can be looked up again in getSearchPage.
     */
    private final FragmentManager fragmentManager;

    /**
     * Creates a new Pager adapter.
     *
     * @param fm the fragment manager.
     */
    public TabPagerAdapter(final FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * the navigation entries of the tabs.
     */
    private List<Nav> tabs = new ArrayList<Nav>();

    /**
     * the fragment tags by position.
     */
    private SparseArray<String> tabTags = new SparseArray<String>();

    /**
     * track the listener.
     */
    private OnTabsReadyListener listener;

    /**
     * The count follows the tab list, which is empty until setTabs is called.
     */
    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Out-of-range positions get an empty title rather than null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        final Nav pageTab = getTab(position);
        if (null != pageTab) {
            return pageTab.getTitle();
        }
        return "";
    }

    /**
     * Returns null for an out-of-range position, or when the nav builds something that is not a
     * SearchPage, so only search pages are handed out for tabs.
     */
    @Override
    public Fragment getItem(int position) {
        final Nav pageNav = getTab(position);
        Fragment pageFragment = null;
        if (null != pageNav) {
            pageFragment = pageNav.createFragment();
            if (!(pageFragment instanceof SearchPage)) {
                pageFragment = null;
            }
        }
        return pageFragment;
    }

    /**
     * The given search page.
     *
     * @param index the index.
     * @return the search page or null if none is found.
     */
    public SearchPage getSearchPage(int index) {
        // Only positions that went through instantiateItem(ViewGroup, int) have a tag; any other position gives
        // null.
        final String tag = tabTags.get(index);
        if (AppUtil.isNotEmpty(tag)) {
            final Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (null != fragment && fragment instanceof SearchPage) {
                final SearchPage sp = (SearchPage) fragment;
                // Marking the page here means its setupViews will not also run the navigation
                // query.
                sp.setInitialSearchDone(true);
                return sp;
            }
        }
        return null;
    }

    /**
     * Get the tab or null if it is not available.
     *
     * @param position the index.
     * @return the navigation or null if no tab is found.
     */
    public Nav getTab(int position) {
        // Negative or too-large positions give null instead of throwing.
        if (position >= 0 && position < tabs.size()) {
            return tabs.get(position);
        }
        return null;
    }

    /**
     * Stores item.getTag() in tabTags under its position so getSearchPage can find the fragment later.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object createdItem = super.instantiateItem(container, position);
        if (createdItem != null) {
            Fragment item = (Fragment) createdItem;
            tabTags.put(position, item.getTag());
        }
        return createdItem;
    }

    private boolean pageLoaded = false;

    @Override
    public void finishUpdate(final ViewGroup container) {
        super.finishUpdate(container);

        // pageLoaded lets the listener fire once per adapter, on the first call only.
        if (!pageLoaded) {
            pageLoaded = true;
            if (null != listener) {
                listener.onTabsReady();
            }
        }
    }

    /**
     * Sets the tabs in this adapter.
     *
     * @param tabs the tabs in this adapter.
     */
    public void setTabs(List<Nav> tabs) {
        // A null list clears the current tabs. A non-null list is kept by reference, so later
        // changes to it show up in the adapter.
        if (null != tabs) {
            this.tabs = tabs;
        } else {
            this.tabs.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Set the listener to inform when tabs are ready.
     *
     * @param listener the listener to inform when tabs are ready.
     */
    public void setOnTabsReadyListener(OnTabsReadyListener listener) {
        this.listener = listener;
    }

    public interface OnTabsReadyListener {

        /**
         * Tabs are ready, so the slider should be updated.
         */
        void onTabsReady();
    }
}
