/*
 * Handles a tab change by storing the tab position as the owner's selected filter index and then
 * calling applyFilters. The index is set first so that applyFilters reads the new selection.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.view.TabBarView;

class RecyclerItemListener implements TabBarView.OnTabSelectedListener {
    final ScheduleFilterFragment owner;

    RecyclerItemListener(ScheduleFilterFragment scheduleFilterFragment) {
        this.owner = scheduleFilterFragment;
    }

    @Override
    public void onTabSelected(View view, int position) {
        owner.filters.setSelectedIndex(position);
        owner.applyFilters();
    }
}
