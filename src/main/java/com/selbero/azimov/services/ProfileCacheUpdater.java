package com.selbero.azimov.services;

import com.selbero.azimov.events.CacheUpdatedEvent;
import com.selbero.azimov.bus.EventBus;

import java.util.HashMap;

/**
 * Stores the given values in the owner's cache and posts an update event.
 */
class ProfileCacheUpdater implements Runnable {

    final ScheduleResponseHandler owner;
    final HashMap values;

    ProfileCacheUpdater(ScheduleResponseHandler owner, HashMap values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void run() {
        // The whole map is replaced, not merged, before the event is posted, so listeners read the
        // new data.
        this.owner.scheduleCache.scheduleItems = this.values;
        
        // notify listeners of the update
        EventBus.post(new CacheUpdatedEvent());
    }
}
