/*
 * Supplies one pager page per Nav held in its own list, creating each page's fragment from its Nav
 * and titling the page by it. It also records the fragment the pager makes primary, so
 * getCurrentFragment can return it.
 */
package com.selbero.azimov.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selbero.azimov.favorite2.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabs screen: one per navigation, showing the screen the navigation opens and
 * titled by it.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Nav> items = new ArrayList<>();
    private Fragment currentFragment;

    public TabsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Shows these navigations as the pages.
     */
    public void setItems(List<Nav> navs) {
        // The list is copied, so later changes to the caller's list do not reach the pager; a null
        // list leaves no pages.
        items.clear();
        if (navs != null) {
            items.addAll(navs);
        }
        notifyDataSetChanged();
    }

    public Nav getNav(int position) {
        // Out-of-range positions give null here, whereas getItem and getPageTitle would throw.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * @return the page's screen that shows now
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // This stays null until the pager sets a primary item.
        if (object instanceof Fragment) {
            currentFragment = (Fragment) object;
        }
    }
}
