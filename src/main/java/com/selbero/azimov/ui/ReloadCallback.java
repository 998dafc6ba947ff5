/*
 * Runs when a social feed reload finishes. It marks the owner as loading and stops its refresh
 * indicator. When an adapter exists, it pushes the loader's banners and shows the empty message
 * only when there are none. It then hides the owner's empty view whether or not an adapter exists.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.favorite.VoidCallback;

class ReloadCallback implements VoidCallback {
    final SocialNetworkFragment owner;

    ReloadCallback(SocialNetworkFragment socialNetworkFragment) {
        owner = socialNetworkFragment;
    }

    @Override
    public void onDone() {
        owner.loading = true;
        owner.setRefreshing(false);
        
    	if (owner.adapter != null) {
            owner.adapter.setMessages(owner.feedLoader.getBanners());
            if (owner.feedLoader.hasBanners()) {
                owner.emptyMessages.setVisibility(View.GONE);
            } else {
                owner.emptyMessages.setVisibility(View.VISIBLE);
            }
    	}

        owner.hideEmptyView();    	
    }
}
