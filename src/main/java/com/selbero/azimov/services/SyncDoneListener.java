package com.selbero.azimov.services;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Ends the attendee sync that follows a login: a successful sync tells the screens that the
 * attendee data changed
 */
class SyncDoneListener implements BooleanListener {

    final AttendeeSync service;

    SyncDoneListener(AttendeeSync service) {
        this.service = service;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            EventBus.post(new AttendeeSync.DataChangedEvent());
        }
    }
}
