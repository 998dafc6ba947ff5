package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.events.AppDbInitEvent;
import com.selbero.azimov.favorite2.AccessRestrictionUpdater;

/**
 * Runs the app's database init tasks once the event database is open, then posts
 * AppDbInitEvent, which the loader waits for.
 */
class DatabaseOpenedTask implements Runnable {

    private final boolean switched;
    private final Context context;

    DatabaseOpenedTask(boolean switched, Context context) {
        this.switched = switched;
        this.context = context;
    }

    @Override
    public void run() {
        // A newly activated database file forces the access restrictions to be rebuilt and tells
        // the config listeners; otherwise the restrictions are set up once.
        new AccessRestrictionUpdater().updateRestrictions(switched);
        AppConfig.reset(context, switched);
        EventBus.post(new AppDbInitEvent());
    }
}
