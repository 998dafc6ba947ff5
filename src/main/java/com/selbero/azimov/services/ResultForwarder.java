/*
 * Passes the login hook's result on to the ResultCallback held by a LoginSuccessCallback, mapping
 * the Boolean onto that callback's two methods.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class ResultForwarder implements BooleanListener {
    final LoginSuccessCallback loginCallback;

    ResultForwarder(LoginSuccessCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onResult(Boolean zipped) {
        AttendeeSync.ResultCallback callback = loginCallback.callback;
        if (callback != null) {
            // Mapping: true gives onResult(false), false gives onFailure(), and null also gives
            // onResult(false). A null callback ignores the result.
            if (zipped != null) {
                if (zipped.booleanValue()) {
                    loginCallback.callback.onResult(false);
                } else {
                    loginCallback.callback.onFailure();
                }
            } else {
                callback.onResult(false);
            }
        }
    }
}
