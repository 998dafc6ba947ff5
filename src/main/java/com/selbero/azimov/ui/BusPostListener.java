/*
 * Turns a boolean result into a bus event: only a non-null true posts
 * AttendeeSync.DbAttachedEvent, and false or null does nothing.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.AttendeeSync;

class BusPostListener implements BooleanListener {
    final LoginResultCallback fragment;

    BusPostListener(LoginResultCallback loginResultCallback) {
        this.fragment = loginResultCallback;
    }

    @Override
    public void onResult(Boolean bool) {
        // The null check must come first, because unboxing a null Boolean throws.
        if (bool != null && bool.booleanValue()) {
            EventBus.post(new AttendeeSync.DbAttachedEvent());
        }
    }
}
