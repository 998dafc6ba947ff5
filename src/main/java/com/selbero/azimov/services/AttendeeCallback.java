package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.ResultListener;
import com.selbero.azimov.exception.LoginRequiredException;
import com.selbero.azimov.util.Logger;

/**
 * Callback that requests the Facebook picture urls once the preceding step
 * succeeded, otherwise passes the result on.
 */
class AttendeeCallback implements BooleanListener {

    final AttendeeSync owner;

    final ResultListener callback;

    AttendeeCallback(AttendeeSync owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
     }

    /**
     * A null or false result is passed on unchanged with a null payload. On success the Facebook
     * picture urls are requested with the same callback.
     */
    @Override
    public void onResult(Boolean result) {
        if (result == null || !result) {
            callback.onResult(result, null);
            return;
        }

        try {
            FacebookManager.getInstance().getPictureUrls(callback);
        } catch (LoginRequiredException e) {
            // A LoginRequiredException is reported as false, so the callback always gets an answer.
            Logger.logException("com.selbero.azimov.services.AttendeeApi", "Facebook error", e);
            callback.onResult(false, null);
        }
    }
}
