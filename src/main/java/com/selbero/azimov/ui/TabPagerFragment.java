/*
 * Abstract fragment that lays out a view pager with a tab strip, filled with pages by the
 * subclass's createPagerAdapter. onViewCreated calls setupPager, which connects adapter, pager and
 * strip and then picks the starting page: the KEY_SELECTED_TAB_POSITION argument first, then the
 * navigation's selected tab, which wins when both are set. getFragmentAt finds a page's fragment
 * through the adapter or by the tag makeFragmentTag builds.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.TabStyler;
import com.selbero.azimov.view.PagerSlidingTabStrip;

public abstract class TabPagerFragment
        extends BaseNavFragment implements ViewPager.OnPageChangeListener {

    /**
     * The view pager
     */
    protected ViewPager viewPager;

    /**
     * The pager adapter
     */
    protected androidx.viewpager.widget.PagerAdapter pagerAdapter;

    /**
     * The tabstrip
     */
    protected PagerSlidingTabStrip tabStrip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        View v = inflater.inflate(LayoutIds.fragment_tabstrip_pager, null);

        return v;
    }

    /**
     * Setup the pager
     */
    protected void setupPager(View v) {
        // The adapter must exist before setAdapter, and the pager must have it before the strip is
        // attached to the pager.
        pagerAdapter = createPagerAdapter();
        viewPager = (ViewPager) v.findViewById(IdResources.view_pager);
        viewPager.setAdapter(pagerAdapter);

        // Define our tabstrip
        tabStrip = (PagerSlidingTabStrip) getView().findViewById(IdResources.tabs);
        TabStyler.applyStyle(tabStrip);
        tabStrip.setViewPager(viewPager);
        // Page changes are registered on the strip rather than directly on viewPager.
        tabStrip.setOnPageChangeListener(this);

        // Check for a selected tab position
        if ((getArguments() != null) && (getArguments().containsKey("KEY_SELECTED_TAB_POSITION"))) {
            // The default 0 is not reached here because containsKey was checked first.
            int position = getArguments().getInt("KEY_SELECTED_TAB_POSITION", 0);
            viewPager.setCurrentItem(position);
        }

        Nav navigation = getNavigation();
        if (navigation != null) {
            int tab = navigation.getSelectedTab();
            // Values below 0 mean no choice; e.g. an argument of 2 and a navigation tab of 1 end
            // on page 1, since it is set last.
            if (tab > -1) {
                viewPager.setCurrentItem(tab);
            }
        }

        // Only show the tabstrip when there is more than one page
        if (pagerAdapter.getCount() > 1) {
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            tabStrip.setVisibility(View.GONE);
        }

        // Expand tabs
        tabStrip.setShouldExpand(true);
    }

    /**
     * Create an adapter
     */
    protected abstract androidx.viewpager.widget.PagerAdapter createPagerAdapter();

    /**
     * @return the fragment of the current page
     */
    public Fragment getCurrentFragment() {
        return getFragmentAt(viewPager.getCurrentItem());
    }

    /**
     * Return the fragment at the requested index
     *
     * @param i
     */
    public Fragment getFragmentAt(int i) {
        // For FragmentStatePagerAdapter, instantiateItem returns the page's existing fragment or
        // creates one.
        if (pagerAdapter instanceof FragmentStatePagerAdapter) {
            return (Fragment) pagerAdapter.instantiateItem(viewPager, i);
        } else {
            // Other adapters are searched by tag in the child fragment manager, e.g. pager id 7
            // and index 2 give "android:switcher:7:2".
            String tag = makeFragmentTag(viewPager.getId(), i);

            return getChildFragmentManager().findFragmentByTag(tag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPager(view);
    }

    /**
     * Tag under which the pager stores the fragment of a page
     */
    public static String makeFragmentTag(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * Empty listener methods that subclasses can override.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
