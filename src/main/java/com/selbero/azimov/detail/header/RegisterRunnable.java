/*
 * Wraps EventBus registration of an EventListSection in a Runnable so that it can be run later or
 * on another thread.
 */
package com.selbero.azimov.detail.header;

import com.selbero.azimov.bus.EventBus;

class RegisterRunnable implements Runnable {
    final EventListSection presenter;

    RegisterRunnable(EventListSection presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        EventBus.register(presenter);
    }
}
