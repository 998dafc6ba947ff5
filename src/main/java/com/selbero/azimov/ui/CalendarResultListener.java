/*
 * Ignores the Boolean result and always posts a ReloadRunnable, built around this listener, to the
 * main thread. ServiceClickListener hands this listener to AttendeeSync.showProfile.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

class CalendarResultListener implements BooleanListener {

    final ServiceClickListener owner;


    CalendarResultListener(ServiceClickListener owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onResult(Boolean value) {
        AppUtil.runOnMainThread(new ReloadRunnable(this));
    }
}
