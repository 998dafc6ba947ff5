/*
 * Tab-strip callback that stores the chosen category id and tab index on the CategoryListFragment,
 * then refreshes its header and restarts its loader, in that order.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.view.FilterTabStrip;

class FilterTabChangeListener implements FilterTabStrip.OnTabSelectedListener {
    final CategoryListFragment f;

    FilterTabChangeListener(CategoryListFragment f) {
        this.f = f;
    }

    @Override
    public void onTabSelected(long categoryId, int index) {
        this.f.categoryId = categoryId;
        this.f.selectedTabIndex = index;
        this.f.updateHeader();
        this.f.startLoader();
    }
}
