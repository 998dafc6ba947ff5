/*
 * On pull-to-refresh, asks AttendeeSync to refresh if one is due. It clears the spinner as soon as
 * that call returns.
 */
package com.selbero.azimov.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbero.azimov.services.AttendeeSync;

class SwipeRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

    final RadarLiveFragment owner;

    SwipeRefreshListener2(final RadarLiveFragment radarLiveFragment) {
        this.owner = radarLiveFragment;
    }

    @Override
    public void onRefresh() {
        AttendeeSync.getInstance().refreshIfDue(owner.getActivity());
        owner.refreshLayout.setRefreshing(false);
    }

}
