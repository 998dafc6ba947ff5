/*
 * Runs one of two UI refreshes, chosen by constructor. With a polls listener it stops the polls
 * list's refresh indicator; with a profile fragment it reloads the profile tiles into that
 * fragment's adapter.
 */
package com.selbero.azimov.ui;

import app.appinfo.Product;

import com.selbero.azimov.interfaces.ListItemView;

import java.util.List;

class RefreshRunnable implements Runnable {
    

    final MyProfileFragment fragment;

    /**
     * Stops the refresh indicator of the polls list
     */
    final PollsResultListener owner;
    
    RefreshRunnable(MyProfileFragment myProfileFragment) {
        this.fragment = myProfileFragment;
        this.owner = null;
    }

    RefreshRunnable(PollsResultListener pollsResultListener) {
        this.fragment = null;
        owner = pollsResultListener;
    }

	@Override
    public void run() {
        // Each constructor sets exactly one of owner and fragment, so a non-null owner selects the
        // polls case.
        if (owner != null) {
            owner.fragment.listView.setRefreshing(false);
            return;
        }
        List<ListItemView> items =  Product.getInstance().createSettings().getProfileTiles();
        this.fragment.tilesAdapter.setItems(items);
    }
}
