/*
 * Banner click listener that asks the owning list-with-ad fragment to schedule a header resize
 * whenever a banner is clicked.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.view.AdBannerFlipper;

/**
 * Simple refresh click listener
 */
class RefreshClickListener implements AdBannerFlipper.OnBannerClickListener {

    final ListWithAdFragment owner;

    RefreshClickListener(final ListWithAdFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onBannerClick(final View view) {
        owner.scheduleHeaderResize();
    }

}
