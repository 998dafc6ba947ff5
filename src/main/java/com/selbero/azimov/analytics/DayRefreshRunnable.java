/*
 * Runnable that, when run, calls refreshIfChanged on the owner reached through the stored
 * listener.
 */
package com.selbero.azimov.analytics;

class DayRefreshRunnable implements Runnable {

    final BannerListListener target;

    DayRefreshRunnable(BannerListListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.owner.refreshIfChanged();
    }
}
