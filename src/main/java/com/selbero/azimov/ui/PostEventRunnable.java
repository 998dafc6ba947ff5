/*
 * When run, posts a new ShareScheduleContract.Result built with false to the bus from
 * EventBus.getBus(), keeping the DialogResultHandler it was constructed with.
 */
package com.selbero.azimov.ui;

import app.core.components.ShareScheduleContract;

import com.selbero.azimov.bus.EventBus;

class PostEventRunnable implements Runnable {
    final DialogResultHandler owner;

    PostEventRunnable(DialogResultHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        EventBus.getBus().post(new ShareScheduleContract.Result(false));
    }
}
