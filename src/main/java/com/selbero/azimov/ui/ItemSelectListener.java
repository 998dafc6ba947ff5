package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.view.TabBarView;

class ItemSelectListener implements TabBarView.OnTabSelectedListener {
    ItemSelectListener(ScheduleFilterFragment host) {
        this.host = host;
    }

    final ScheduleFilterFragment host;

    @Override
    public void onTabSelected(View v, int tabSelected) {
        host.filters.selectTab(tabSelected);

        // A tab change applies filters at once; range changes wait for the finger to lift.
        host.applyFilters();
    }
}
