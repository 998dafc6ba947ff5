/*
 * Whatever boolean comes back, even null, posts a RefreshRunnable to the main thread, handing it
 * this listener and, through its field, the polls fragment.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

/**
 * Stops the refresh indicator once the result arrives
 */
class PollsResultListener implements BooleanListener {
    final PollsFragment fragment;

    PollsResultListener(PollsFragment pollsFragment) {
        fragment = pollsFragment;
    }

    @Override
    public void onResult(Boolean result) {
        // Views may only be changed on the main thread, so the work is posted there rather than
        // run here.
        AppUtil.runOnMainThread(new RefreshRunnable(this));
    }
}
