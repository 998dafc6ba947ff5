/*
 * Posted to the UI thread by ResultsListener. It shows the parsed banners in the listener's
 * layout, with the interval and duration read from the raw response content, which is stored in
 * the field named query.
 */
package com.selbero.azimov.ui;

import java.util.ArrayList;

class SearchResultsRunnable implements Runnable {

    final ResultsListener owner;
    final String query;
    final ArrayList results;

    SearchResultsRunnable(ResultsListener re, ArrayList results, String query) {
        this.owner = re;
        this.results = results;
        this.query = query;
    }

    @Override
    public void run() {
        owner.owner.showBanners(owner.context,
                owner.layout,
                results,
                owner.owner.getBannerInterval(query),
                owner.owner.getBannerDuration(query));
    }
}
