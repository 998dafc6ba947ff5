/*
 * Runs on the main thread after FilterTabSetupTask has found the strip position. It shows the
 * strip, attaches a FilterChangeListener and selects that position. It does nothing if the weakly
 * held strip has already been collected.
 */
package com.selbero.azimov.analytics;

import android.view.View;

import com.selbero.azimov.view.FilterTabStrip;

class FilterTabSetup implements Runnable {
    final FilterTabSetupTask task;
    final int position;

    FilterTabSetup(FilterTabSetupTask filterTabSetupTask, int position) {

        this.task = filterTabSetupTask;
        this.position = position;

    }

    @Override
    public void run() {

        FilterTabStrip strip = (FilterTabStrip) task.stripRef.get();

        if (strip != null) {

            strip.setVisibility(View.VISIBLE);
            strip.setOnFilterChangeListener(new FilterChangeListener(this));
            strip.setCurrentItem(position);

        }
    }

}
