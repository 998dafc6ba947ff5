/*
 * Handles the reply to the social network authorization request, step two of the share-schedule
 * flow. On success it moves on to shareSchedule on the owning sync object. On failure it drops the
 * stored social network id and reports a message to the caller, if one was given.
 */
package app.britemex;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.services.SyncLoginRequest;
import com.selbero.azimov.model.PreferenceStore;
import app.db.query.AppLog;

class AuthorizeStepListener implements SyncLoginRequest.LoginCallback {
    final ShareScheduleSyncBase owner;
    final StringResultListener callback;

    AuthorizeStepListener(ShareScheduleSyncBase owner, StringResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, int error) {
        if (success) {
            AppLog.log(this, "Step2: authorize => ok");
            owner.shareSchedule(callback);
        } else {
            AppLog.log(this, "Step2: authorize => nok");
            // With the id gone, the next sync or ensureSocialAccount call goes through
            // requestLogin instead of authorizing the same id again.
            PreferenceStore.getInstance().remove("Sync_social_network_id");
            // A null callback is allowed: the failure is then only logged.
            if (callback != null) {
                // 3001: the account is already linked
                if (error == 3001) {
                    callback.onResult(false, Controller.getApplication().getString(StringRes.share_my_sched_account_already_linked));
                } else {
                    callback.onResult(false, owner.getFailureMessage());
                }
            }
        }
    }

    @Override
    public void onSuccess() {
        AppLog.log(this, "Step2: authorize => nok");
        if (callback != null)
            callback.onResult(false, owner.getFailureMessage());
    }
}
