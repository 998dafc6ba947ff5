/*
 * Receives changes to the time range selector of a ScheduleFilterFragment. While a change is in
 * progress, list scrolling is turned off when the list is an AzimovListView. Each change writes
 * the low and high values into the host's filters, updates the time labels and sets filtersReady.
 * MessageTouchListener clears that flag on touch down and applies filters on touch up only if it
 * is set.
 */
package com.selbero.azimov.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.selbero.azimov.view.AzimovListView;
import com.selbero.azimov.view.ScrollHelper;

class ScrollStateListener implements ScrollHelper.ScrollChangeListener<Integer> {
    ScrollStateListener(ScheduleFilterFragment host, boolean showHeader, TextView headerView, TextView footerView) {
        this.host = host;
        this.showHeader = showHeader;
        this.headerView = headerView;
        this.footerView = footerView;
    }

    final ScheduleFilterFragment host;
    final boolean showHeader;
    final TextView headerView;
    final TextView footerView;

    @Override
    public void onChanged(Integer low, Integer high, boolean inProgress) {
        ListView lv = host.getListView();
        // Only AzimovListView supports turning scrolling off; other list types still get the
        // updates below.
        if (lv instanceof AzimovListView) {
            if (inProgress) {
                ((AzimovListView) lv).setScrollEnabled(false);
            } else {
                ((AzimovListView) lv).setScrollEnabled(true);
            }

        }
        // Low and high are stored as the filter's start and end times.
        host.filters.setEndTime(high);
        host.filters.setStartTime(low);
        host.updateTimeLabels(low, high, showHeader, headerView, footerView);
        // The filters are not applied here; applying waits for MessageTouchListener's ACTION_UP.
        host.filtersReady = true;
    }
}
