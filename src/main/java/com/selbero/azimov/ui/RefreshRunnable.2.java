package com.selbero.azimov.ui;

/**
 * Stops the refresh indicator of the polls list
 */
class RefreshRunnable implements Runnable {
    final PollsResultListener owner;

    RefreshRunnable(PollsResultListener pollsResultListener) {
        owner = pollsResultListener;
    }

    @Override
    public void run() {

        // Touches a view, so it must run on the main thread. PollsResultListener posts it there.
        owner.fragment.listView.setRefreshing(false);
    }
}
