/*
 * Acts as a StringResultListener whose onResult ignores both the Boolean result and the type
 * string.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.StringResultListener;

/**
 * Login callback that ignores its result.
 */
class NoOpLoginCallback implements StringResultListener {

    final AttendeeSync owner;

    NoOpLoginCallback(AttendeeSync owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result, String type) {
    }
}
