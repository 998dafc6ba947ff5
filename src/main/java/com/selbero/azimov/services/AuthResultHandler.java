package com.selbero.azimov.services;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.IndexListener;
import com.selbero.azimov.interfaces.PreferenceStore;

/**
 * On auth result: clears stored tokens on failure, sends a login event,
 * and calls back to {@link AttendeeSync} with the original callback.
 */
class AuthResultHandler implements IndexListener {

    final AttendeeSync      owner;
    final BooleanListener callback;

    AuthResultHandler(AttendeeSync owner, BooleanListener callback) {
        this.owner    = owner;
        this.callback = callback;
    }

    @Override
    public void onIndexChanged(boolean status, int value) {
        // On failure the token, the refresh token and the expiry are all cleared, with the expiry
        // set to 0, so no stale credentials remain for the next attempt.
        if (!status) {
            PreferenceStore prefs = SyncPrefs.getCurrentPrefs();
            prefs.putString2("Sync_token", null);
            prefs.putLong2("Sync_token_expires", 0L);
            prefs.putString2("Sync_refresh_token", null);
        }

        // The login event is sent for both outcomes before the result is passed on.
        owner.emitError(
                new SettingsEvent("Login", "Passwordless", status ? "Success" : "Failure")
        );

        owner.notifyResult(status, value, callback);
    }
}
