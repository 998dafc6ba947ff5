package com.selbero.azimov.model.bus;

import com.selbero.azimov.bus.EventBus;

/**
 * Posts the model's events (routes to screens) on the app's bus
 */
public final class AppBus {

    private AppBus() {
    }

    public static void post(final Object event) {
        EventBus.post(event);
    }
}
