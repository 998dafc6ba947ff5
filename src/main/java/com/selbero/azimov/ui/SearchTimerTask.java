/*
 * When the timer fires, hands the stored query text to the host's onQueryChanged wrapped in a
 * SearchQuery. This runs on the timer's thread rather than the UI thread.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.ui.BaseSearchFragment.SearchQuery;

import java.util.TimerTask;

/**
 * Run the search delayed
 */
class SearchTimerTask extends TimerTask {
    final private BaseSearchFragment host;
    private final String query;

    SearchTimerTask(BaseSearchFragment host, String query) {
        this.host = host;
        this.query = query;
    }

    @Override
    public void run() {
        // dispatch update event
        host.onQueryChanged(new SearchQuery(query));
    }
}
