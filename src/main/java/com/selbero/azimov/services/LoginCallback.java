/*
 * Receives the outcome of an attendee sync attempt and retries through the service up to a limit.
 * The attempt count lives on the shared AttendeeSync instance.
 */
package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.bus.EventBus;

class LoginCallback implements StatusListener {
    final AttendeeSync service;
    final BooleanListener callback;
    final Context context;

    LoginCallback(AttendeeSync service, BooleanListener callback, Context context) {
        this.service = service;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onStatus(boolean url, String id, boolean homePath) {
        service.clearSyncing();
        // applyChanges runs only when url is true. Success needs both to be true.
        if (url && service.applyChanges(id)) {
            if (callback != null) {
                callback.onResult(true);
            }
            // Posted after the listener hears true, so subscribers see the attached database after
            // the caller does.
            EventBus.getBus().post(new AttendeeSync.DbAttachedEvent());
        } else {
            service.syncCount++;
            // Counting failures: the first and second failures retry, and the third resets the
            // count to 0 and reports false.
            if (service.syncCount < 3) {
                service.syncAttendees(context, callback);
            } else {
                service.syncCount = 0;
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }
}
