/*
 * Pairs a DiscoverFragment with a section and a search query. run calls owner.loadRows on the
 * executing thread and, when the rows are non-null, posts a ListUpdater carrying them to the
 * owner's handler.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.util.CursorUtils;

import java.util.List;

class SectionLoadTask implements Runnable {
    final DiscoverFragment owner;
    final CursorUtils section;
    final String searchQuery;

    SectionLoadTask(DiscoverFragment owner, CursorUtils section, String searchQuery) {
        this.owner = owner;
        this.section = section;
        this.searchQuery = searchQuery;
    }

    @Override
    public void run() {
        final List lineItems;
        lineItems = owner.loadRows(section, searchQuery);
        if (lineItems != null) {
            // post the results to the main thread
            owner.handler.post(new ListUpdater(this, lineItems));
        }
    }
}
