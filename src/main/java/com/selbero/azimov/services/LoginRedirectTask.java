package com.selbero.azimov.services;

import android.content.Intent;

import app.strings.AppConfig2;

import com.selbero.azimov.LoginFragmentActivity;

/**
 * Dispatched on the UI thread after the auth attempt resolves.
 * <ul>
 *   <li>Success - delegates to {@link SessionManager#dispatch(AuthRequest)}.</li>
 *   <li>401 + mandatory auth - opens {@link LoginFragmentActivity}.</li>
 *   <li>Any other outcome - dispatches a null result back to the caller.</li>
 * </ul>
 */
class LoginRedirectTask implements Runnable {

    final ActivityStatusRelay owner;
    final boolean                   status;
    /**
     * This holds the status code from the auth attempt, and only exactly 401 leads to the login
     * screen.
     */
    final int                       _401;

    LoginRedirectTask(ActivityStatusRelay owner, boolean status, int _401) {
        this.owner = owner;
        this.status = status;
        this._401 = _401;
    }

    @Override
    public void run() {
        // Success is checked first, whatever code accompanies it.
        if (status) {
            SessionManager.dispatch(owner.owner);
        } else if (_401 == 401 && AppConfig2.authorizeMandatory()) {
            owner.owner.activity.startActivity(new Intent(owner.owner.activity, LoginFragmentActivity.class));
        } else {
            // The callback receives null only here. When the login screen opens instead, the
            // callback is not invoked.
            owner.owner.callback.onResult(null);
        }
    }
}
