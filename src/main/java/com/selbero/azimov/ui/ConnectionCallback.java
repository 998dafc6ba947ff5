/*
 * Receives the outcome of the attendee sync started by RetryClickListener2; the boolean is not
 * examined, and a NoOpRunnable2 is queued on the main thread.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

class ConnectionCallback implements BooleanListener {
    final RetryClickListener2 owner;

    ConnectionCallback(RetryClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean value) {
        AppUtil.runOnMainThread(new NoOpRunnable2(this));
    }
}
