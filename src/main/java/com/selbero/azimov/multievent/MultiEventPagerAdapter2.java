package com.selbero.azimov.multievent;

import android.content.Context;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.ui.CursorListFragment2;
import com.selbero.azimov.ui.MainListFragment;
import com.selbero.azimov.ui.MyEventsFragment;

/**
 * A {@link androidx.fragment.app.FragmentStatePagerAdapter} which renders a fragment for the given
 * position from an array passed in.
 *
 */
class MultiEventPagerAdapter2 extends androidx.fragment.app.FragmentStatePagerAdapter {

    /**
     * The same array gives the page count, the page titles and the page type, so its order is the
     * tab order.
     */
    private String[] titles;
    private Context context;

    /**
     * Constructor to create a new pager adapater passing in the list of titles
     * and the current context
     *
     * @param fm     the FragmentManager
     * @param titles - String array that contains the titles for each page
     * @param c      - the Context that created this adapter
     */
    MultiEventPagerAdapter2(androidx.fragment.app.FragmentManager fm, String[] titles, Context c) {
        super(fm);
        this.titles = titles;
        this.context = c;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        // A null titles array yields no fragment here.
        if (titles == null) {
            return null;
        }
        // determine which fragment should be returned
        androidx.fragment.app.Fragment gf;
        final String title = titles[position];
        if (title
                .equalsIgnoreCase(context.getString(StringRes.multievent_picker_main_all_events))) {
            // All events and any unrecognised title both get createDefaultFragment(), so a
            // subclass overriding it changes both.
            gf = createDefaultFragment();
        } else if (title
                .equalsIgnoreCase(
                        context.getString(StringRes.multievent_picker_main_my_events))) {
            gf = new MyEventsFragment();
        } else if (title
                .equalsIgnoreCase(
                        context.getString(StringRes.multievent_catalog_header_recently_viewed))){
            gf = new CursorListFragment2();
        } else {
            // Default action is return a Grid Fragment
            gf = createDefaultFragment();
        }
        return gf;
    }

    /**
     * Creates a MainListFragment fragment
     *
     * @return The loaded fragment
     */
    protected androidx.fragment.app.Fragment createDefaultFragment() {
        return new MainListFragment();
    }
}
