/*
 * Pull-to-refresh handler for the live stream fragment; each refresh gesture calls the owner's
 * markStreamRead.
 */
package com.selbero.azimov.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe refresh event listener
 */
class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SessionLiveStreamFragment owner;

    SwipeRefreshListener(SessionLiveStreamFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.markStreamRead();
    }
}
