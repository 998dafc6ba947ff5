package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

// The whole request fails if the re-login failed.
class ServiceLoginListener implements BooleanListener {
    final AttendeeSyncCallback callback;

    ServiceLoginListener(AttendeeSyncCallback owner) {
        this.callback = owner;
    }

    @Override
    public void onResult(Boolean result) {
        // null counts as failure. Success resets the retry counter and re-runs the original
        // request; failure resets AttendeeSync first.
        if (result != null && result) {
            callback.owner.retryCount2 = 0;
            callback.owner.execute();
        } else {
            AttendeeSync.getInstance().onReset();
            callback.owner.onResult(false);
        }
    }
}
