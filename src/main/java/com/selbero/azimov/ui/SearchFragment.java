package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.SearchTabNames;

/**
 * The top-level search fragment which holds a search bar
 * and either a {@link SearchTabsFragment} or a {@link QuizListFragment},
 * being a container for the two individually created fragments.
 */
public class SearchFragment extends BaseNavFragment {

    /**
     * Set in onCreate; onViewCreated uses it without a null check, so onCreate must have run first.
     */
    private SearchBarFragment searchResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.fragment_search, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        searchResults = SearchBarFragment.newInstance(SemanticStrings.searchPlaceholder());
        Bundle args = new Bundle();
        if (getArguments() != null)
        {
            args.putAll(getArguments());
        }
        args.putAll(searchResults.getArguments());
        searchResults.setArguments(args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Both child fragments are added only when there is no saved state and searchResults.isAdded()
        // returns false; otherwise nothing is added here.
        if (savedInstanceState == null && !searchResults.isAdded())
        {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(IdResources.frame_top, searchResults);

            if (AppConfig2.enableSearchTopfilters())
            {
                Fragment filtersFragment = new SearchTabsFragment();
                Bundle args = new Bundle();
                // The key must match the one SearchTabsAdapter reads. The length of this array
                // sets the number of tabs.
                args.putStringArray("KEY_ARRAY_NAMES", SearchTabNames.getNames(true));
                filtersFragment.setArguments(args);

                ft.add(IdResources.frame_layout, filtersFragment);
            }
            else
            {
                // Otherwise default to QuizListFragment
                ft.add(IdResources.frame_layout, new QuizListFragment());
            }
            // Issued once, after both containers have been given their fragments.
            ft.commit();
        }
    }

    /**
     * No menu items are added here, and the superclass version is not called.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

    }

    /**
     * A simple wrapper for the list of tabs for this fragment.
     *
     */
    public static class SearchTabsFragment extends TabPagerFragment {

        /**
         * The adapter reads its names from getArguments(). If KEY_ARRAY_NAMES is absent, getStringArray gives
         * null and getCount() throws.
         */
        @Override
        protected androidx.viewpager.widget.PagerAdapter createPagerAdapter()
        {
            return new SearchTabsAdapter(getChildFragmentManager(), getArguments());
        }

        /**
         * The tab adapter for this fragment.
         */
        class SearchTabsAdapter extends FragmentPagerAdapter {

            /**
             * The names of the tabs for the fragment.
             */
            private String[] tabNames;

            /**
             * Create the tab adapter
             *
             * @param fm the fragment manager
             * @param args the arguments holding the tab names
             */
            SearchTabsAdapter(FragmentManager fm, Bundle args)
            {
                super(fm);
                tabNames = args.getStringArray("KEY_ARRAY_NAMES");
            }

            /**
             * One tab per name. b returns the title at the same index.
             */
            @Override
            public int getCount()
            {
                return tabNames.length;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return tabNames[position];
            }

            @Override
            public Fragment getItem(int position)
            {
                // Position 0 maps to category -1; every other position passes its index, so tab 2
                // loads category 2.
                long category = position == 0 ? -1L : position;
                return QuizListFragment.newInstance(category);
            }
        }
    }
}
