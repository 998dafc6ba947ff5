package com.selbero.azimov.services;

import com.selbero.azimov.events.SyncFinishedEvent;
import com.selbero.azimov.bus.EventBus;

import org.json.JSONObject;

/**
 * The runnable to request to save the result of the sync.
 */
class SaveSyncDataRunnable implements Runnable {
    final SyncResponseCallback parent;
    final JSONObject data;


    SaveSyncDataRunnable(SyncResponseCallback owner, JSONObject json) {
        parent = owner;
        data = json;
    }

    @Override
    public void run() {
        // save the sync
        parent.owner.saveAttendees(data);
        // Local data is cleared only after the attendees are saved. The finished event follows
        // both and is posted from this worker thread.
        parent.owner.clearLocalData();

        // notify the system that the sync finished
        EventBus.post(new SyncFinishedEvent());
    }
}
