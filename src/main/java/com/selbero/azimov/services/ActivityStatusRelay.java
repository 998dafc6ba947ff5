package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.IndexListener;

/**
 * Passes the auth result on to the UI thread while the activity is still alive.
 */
class ActivityStatusRelay implements IndexListener {

    final AuthRequest owner;

    ActivityStatusRelay(AuthRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(boolean status, int _401) {
        // If the activity is gone or finishing, the result is dropped and no further callback
        // runs.
        if (owner.activity != null && !owner.activity.isFinishing()) {
            owner.activity.runOnUiThread(new LoginRedirectTask(this, status, _401));
        }
    }
}
