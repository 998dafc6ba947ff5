package com.selbero.azimov.services;

import com.selbero.azimov.events.LoadingStateEvent;
import com.selbero.azimov.bus.EventBus;

import org.json.JSONObject;

class SyncResponseCallback implements ApiRequest.LegacyObjectCallback {
    final AttendeeSync owner;


    SyncResponseCallback(AttendeeSync attendeeSync) {
        owner = attendeeSync;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject response) {
        // the sync is done now
        EventBus.post(new LoadingStateEvent(false));

        // The loading state ends for both outcomes. On failure nothing is saved and no
        // SyncFinishedEvent is posted.
        if (success) {
            // do the actual saving in a separate thread
            new Thread(new SaveSyncDataRunnable(this, response)).start();
        }
    }
}
