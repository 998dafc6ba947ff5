/*
 * Shows sort-order tabs in a pager. newInstance stores the SortedEventQuery list and the initial
 * position in the fragment's arguments. getTabs reads the list back lazily and caches it.
 * createPagerAdapter wraps the list in a state pager adapter that titles each page with the tab's
 * query string and builds one list fragment per tab, passing the sort's ordinal as ARG_SORT.
 */
package com.selbero.azimov.multievent;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.selbero.azimov.ui.TabPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @see TabPagerFragment
 */
public class TabsFragment extends TabPagerFragment {

    private List<SortedEventQuery> tabs;

    /**
     * Create a new instance of the fragment with the provided tabs.
     * @param tabConfig the tab config
     * @param pageToSelect the tab to select
     *
     * @return a {@link TabsFragment}
     */
    public static TabsFragment newInstance(ArrayList<SortedEventQuery> tabConfig, int pageToSelect) {

        TabsFragment fragment = new TabsFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("BUNDLE_TAB_CONFIG", tabConfig);
        args.putInt("KEY_SELECTED_TAB_POSITION", pageToSelect);

        fragment.setArguments(args);

        return fragment;
    }

    @SuppressWarnings("JavaDoc")
    private List<SortedEventQuery> getTabs() {

        // Read once from the arguments and cached, so later adapter creations reuse the same list.
        if(tabs == null) {
            tabs = getArguments().getParcelableArrayList("BUNDLE_TAB_CONFIG");
        }

        return tabs;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new TabsAdapter(getTabs(), getChildFragmentManager());
    }

    private static class TabsAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        private List<SortedEventQuery> tabs;

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getQuery();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Each call builds a fresh fragment; the state adapter calls getItem only when it
            // needs a new page.
            return createFragment(tabs.get(position));
        }

        private TabsAdapter(List<SortedEventQuery> tabs, androidx.fragment.app.FragmentManager fm) {
            super(fm);
            this.tabs = tabs;
        }

        private androidx.fragment.app.Fragment createFragment(SortedEventQuery sortedEventQuery) {
            // Only NONE gets MultiEventListFragment. Every other sort order gets
            // EventListFragment, which reads its order from ARG_SORT.
            androidx.fragment.app.Fragment fragment = sortedEventQuery.getSort() == SortedEventQuery.SortOrder.NONE ?
                    new MultiEventListFragment() : new EventListFragment();
            Bundle args = new Bundle();
            // Example: a DATE tab yields an EventListFragment whose ARG_SORT holds DATE's ordinal,
            // which showData turns back into DATE through fromOrdinal.
            args.putInt("ARG_SORT", sortedEventQuery.getSort().ordinal());
            fragment.setArguments(args);
            return fragment;
        }

    }
}
