/*
 * Adapts a Facebook login result to a BooleanListener with three outcomes. It reports true after
 * the new token is made current and the manager's permissions are updated, null when the user
 * cancels, and false after logging the error. A null listener is allowed and is skipped.
 */
package com.selbero.azimov.services;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import app.db.query.AppLog;
import com.selbero.azimov.interfaces.BooleanListener;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final FacebookManager facebookManager;
    final BooleanListener callback;

    FacebookLoginCallback(FacebookManager facebookManager, BooleanListener callback) {
        this.facebookManager = facebookManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult result) {
      AccessToken credentials = result.getAccessToken();
      // The token is made current before updatePermissions runs, so code it calls can read the new
      // session.
      AccessToken.setCurrentAccessToken(credentials);

      // Runs before the listener, so the permissions are already updated when success is reported.
      this.facebookManager.updatePermissions(credentials);
      BooleanListener listener = this.callback;
      if (listener != null) {
        listener.onResult(true);
      }

    }

    @Override
    public void onCancel() {
        BooleanListener listener = this.callback;
        if (listener != null) {
            // Null rather than false marks a cancel, which lets callers tell it apart from an
            // error.
            listener.onResult(null);
        }
    }

    @Override
    public void onError(FacebookException exception) {
        AppLog.error("FacebookApi", exception.toString());
        BooleanListener listener = this.callback;
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
