/*
 * Keeps a FilterTabStrip in step with its ViewPager: each selected page is reported to the strip's
 * tab listener, and a position that differs from the strip's stored one becomes the new selection
 * and refreshes the tabs.
 */
package com.selbero.azimov.view;

import androidx.viewpager.widget.ViewPager;

/**
* Calls back to the filter tab to switch the tabs
*/
class FilterTabPageListener implements ViewPager.OnPageChangeListener {
    final FilterTabStrip strip;

    FilterTabPageListener(FilterTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The tab listener is told about every selection, even when the position has not changed.
        long itemId = strip.tabAdapter.getItemIdAt(position);
        if (strip.onTabSelectedListener != null) {
            strip.onTabSelectedListener.onTabSelected(itemId, position);
        }
        // selectedPosition is updated before setCurrentItem, so a nested selection of the same
        // page fails this check and does not repeat the work.
        if (position != strip.selectedPosition) {
            strip.selectedPosition = position;
            strip.viewPager.setCurrentItem(position);
            strip.tabAdapter.notifyTabsChanged();
        }
    }
}
