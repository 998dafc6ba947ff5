/*
 * Completes a logout or login dialog flow. It hands the result to the service's finishLogout and
 * then tells the service to notify its observers.
 */
package com.selbero.azimov.services;

import android.app.Activity;

import com.selbero.azimov.interfaces.BooleanListener;

class LoginDialogCallback implements BooleanListener {
    final AttendeeSync service;
    final Activity activity;
    final AttendeeSync.ResultCallback callback;

    LoginDialogCallback(AttendeeSync service, Activity activity, AttendeeSync.ResultCallback callback) {
        this.service = service;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean success) {
        this.service.finishLogout(activity, success, callback, false);
        // Runs after finishLogout, so observers see the state that call leaves behind.
        this.service.notifyChanged();
    }
}
