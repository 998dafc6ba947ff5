/*
 * Continues a login once its result is known. On success it posts a ResetEvent and may run the
 * service's login hook. It then either goes on to the attendee login or finishes the flow. A
 * failed or null result finishes the flow with that value.
 */
package com.selbero.azimov.services;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.bus.EventBus;

class LoginSuccessCallback implements BooleanListener {

    final AttendeeSync service;
    final boolean notify;
    final FragmentActivity activity;
    final AttendeeSync.ResultCallback callback;

    LoginSuccessCallback(AttendeeSync service, boolean notify, FragmentActivity activity, AttendeeSync.ResultCallback callback) {

        this.service = service;
        this.notify = notify;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean success) {
        if (success != null && success) {
            EventBus.getBus().post(new AttendeeSync.ResetEvent());

            if (notify) {
                if (service.isSyncEnabled()) {
                    // Runs only when notify is set and sync is enabled. ResultForwarder can also
                    // reach the same ResultCallback, on top of the step below.
                    service.onLoginHook((Activity) activity, new ResultForwarder(this));
                }
            }
            // Reads the shared AttendeeSync instance rather than the service field.
            if (AttendeeSync.getInstance().hasAttendeeList()) {
                service.loginOrSkip(activity, callback);
            } else {
                service.finishLogout(activity, true, callback, false);
            }
        } else {
            // A null result reaches finishLogout unchanged.
            service.finishLogout(activity, success, callback, false);
        }
    }
}
