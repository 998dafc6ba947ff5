/*
 * Finds the filter strip position that matches the presenter's selected event id and hands it to
 * FilterTabSetup on the main thread.
 */
package com.selbero.azimov.analytics;

import java.lang.ref.WeakReference;

import com.selbero.azimov.model.EventDays;
import com.selbero.azimov.util.AppUtil;

class FilterTabSetupTask implements Runnable {
    final DayTabsPresenter owner;
    final WeakReference stripRef;

    FilterTabSetupTask(DayTabsPresenter dayTabsPresenter, WeakReference stripRef) {
        this.owner = dayTabsPresenter;
        this.stripRef = stripRef;
    }

    @Override
    public void run() {

        // With no event days nothing is posted, so the strip is left as it is.
        if (EventDays.isEmpty()) {

            return;

        }

        long eventId = owner.filter.getSelectedEventId();
        long[] els = EventDays.listIds(true);
        int position = 0;

        // The last matching index wins; with no match the position stays 0.
        for (int i = 0; i < els.length; i++) {

            if (els[i] == eventId) {

                position = i;

            }

        }

        AppUtil.runOnMainThread(new FilterTabSetup(this, position));

    }

}
