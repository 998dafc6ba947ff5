package com.selbero.azimov.ui;

import android.view.View;

/**
 * Keeps the list header as tall as the ad banner flipper whenever the flipper is laid out again.
 */
class FlipperLayoutChangeListener implements View.OnLayoutChangeListener {
    final ListWithAdFragment owner;

    FlipperLayoutChangeListener(final ListWithAdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of height needs a new header size.
        if (bottom - top != oldBottom - oldTop) {
            owner.scheduleHeaderResize();
        }
    }
}
