package com.selbero.azimov.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SocialNetworkFragment owner;

    RefreshListener(SocialNetworkFragment socialNetworkFragment) {
        this.owner = socialNetworkFragment;
    }

    @Override
    public void onRefresh() {
        // Shows the refreshing state first, then stops the running loader.
        owner.setRefreshing(true);
        owner.stopLoader();
    }
}
