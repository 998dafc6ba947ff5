package com.selbero.azimov.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Respond to page changes to provide hiding/showing of the header
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final DetailsFragment host;

    PageChangeListener(DetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only page 0 expands the header; any later page collapses it. The sections adapter gets the
     * position after the header change.
     */
    @Override
    public void onPageSelected(int position) {
        // check the position and decide whether to collapse or expand
        if (position > 0) {
            host.collapseHeader();
        } else {
            host.expandHeader();
        }
        // hookup for the menu fragment
        host.sectionsAdapter.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int newState) {
    }
}
