/*
 * Runs on the main thread with the lists built by MonthTabsBuilder.
 */
package com.selbero.azimov.analytics;

import java.util.List;

class TabsUpdater implements Runnable {
    final MonthTabsBuilder owner;
    final List months;
    final List dates;

    TabsUpdater(MonthTabsBuilder monthTabsBuilder, List months, List dates) {
        this.owner = monthTabsBuilder;
        this.months = months;
        this.dates = dates;
    }

    @Override
    public void run() {
        // The presenter's tabs and days are replaced, and its days refreshed, only when either
        // list differs by equals from what it already holds.
        if (!months.equals(owner.owner.tabs) || !dates.equals(owner.owner.days)) {

            owner.owner.tabs = months;
            owner.owner.days = dates;
            owner.owner.refreshDays();

        }
    }
}
