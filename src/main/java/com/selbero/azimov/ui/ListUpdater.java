/*
 * Runnable that, when run, hands its captured list to the adapter of the SectionLoadTask's owner.
 */
package com.selbero.azimov.ui;

import java.util.List;

class ListUpdater implements Runnable {
    final SectionLoadTask owner;
    final List items;

    ListUpdater(SectionLoadTask sectionLoadTask, List list) {
        owner = sectionLoadTask;
        items = list;
    }

    @Override
    public void run() {
        owner.owner.getAdapter().setItems(items);
    }
}
