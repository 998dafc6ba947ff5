/*
 * Adapts a legacy object callback to a BooleanListener: only the success flag is passed on, the
 * JSON result is dropped, and callback must not be null.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

import org.json.JSONObject;

class ResultForwarder2 implements ApiRequest.LegacyObjectCallback {
    final AttendeeMessagingApi owner;
    final BooleanListener callback;

    ResultForwarder2(AttendeeMessagingApi owner, BooleanListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject result) {
        callback.onResult(success);
    }
}
