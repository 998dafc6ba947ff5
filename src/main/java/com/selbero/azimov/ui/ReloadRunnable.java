/*
 * Runnable that calls showLoading on the object reached through owner.owner.owner.
 */
package com.selbero.azimov.ui;

class ReloadRunnable implements Runnable {
    final CalendarResultListener owner;

    ReloadRunnable(CalendarResultListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.owner.showLoading();
    }
}
