package com.selbero.azimov.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SocialNetworkFragment owner;

    RefreshListener(SocialNetworkFragment socialNetworkFragment) {
        this.owner = socialNetworkFragment;
    }

    @Override
    public void onRefresh() {
        // Shows the refreshing state first; stopLoader then fetches the feed from the server again.
        owner.setRefreshing(true);
        owner.stopLoader();
    }
}
