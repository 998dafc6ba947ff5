/*
 * Feeds the intro ViewPager. Each position becomes a new IntroFragment for the Intro at that index
 * of the list given to setPages, and every data change rebuilds all page fragments.
 */
package com.pritelor.screen.intro;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selbero.azimov.model.Intro;

import java.util.List;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    private List<Intro> pages;

    /**
     * Constructor for the adapter
     */
    public IntroPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int i) {
        return pages != null ? IntroFragment.newInstance(pages.get(i)) : null;
    }

    /**
     * Returning -2, the PagerAdapter POSITION_NONE value, makes the ViewPager drop and recreate
     * each page on notifyDataSetChanged, so fragments from an older, longer list are not kept.
     */
    @Override
    public int getItemPosition(Object object) {
        //position none, always recreate the pages
        return -2;
    }

    /**
     * Get an intro for a position
     */
    public Intro getPage(int position) {
        // Returns null when no list is set or the position is past its end; IntroPagerFragment
        // treats that null as the end of the intro.
        if (pages != null && position < pages.size()) {
            return pages.get(position);
        }
        return null;
    }

    /**
     * Update the intro pages list
     */
    public void setPages(List<Intro> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

}
