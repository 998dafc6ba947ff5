/*
 * Forwards each ViewPager page selection to the presenter's selectDay with the new position;
 * scroll progress and scroll state changes are ignored.
 */
package com.selbero.azimov.analytics;

import androidx.viewpager.widget.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final DayTabsPresenter owner;

    TabPageChangeListener(DayTabsPresenter dayTabsPresenter) {
        this.owner = dayTabsPresenter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        owner.selectDay(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
