/*
 * Callback for the Facebook login started by the share dialog. Only a non-null true result retries
 * sharing the store link. If login is still required, the error is logged rather than another
 * login being started.
 */
package com.selbero.azimov.dialogs;

import app.db.query.AppLog;

import com.selbero.azimov.exceptions.LoginRequiredException;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.FacebookManager;

class FacebookLoginCallback implements BooleanListener {

    final TellAFriendDialogFragment owner;

    FacebookLoginCallback(TellAFriendDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            try {
                FacebookManager.getInstance().shareStoreLink();
            } catch (LoginRequiredException e) {
                AppLog.logError(this, "Facebook login required", e);
            }
        }
    }
}
