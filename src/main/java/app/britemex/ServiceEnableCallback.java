/*
 * Step three of the share-schedule flow. When the profile update that enables sharing succeeds, it
 * sets the local share flag and moves on to owner.fetchSchedule. Otherwise it reports the owner's
 * failure message, if a callback was given.
 */
package app.britemex;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.services.SyncPrefs;
import app.db.query.AppLog;

class ServiceEnableCallback implements BooleanListener {

    final ShareScheduleSyncBase owner;
    final StringResultListener callback;

    ServiceEnableCallback(ShareScheduleSyncBase owner, StringResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            AppLog.log(this, "Step3: enable service => ok");
            SyncPrefs.setShareMyScheduleEnabled(true);
            owner.fetchSchedule(callback);
        } else {
            AppLog.log(this, "Step3: enable service => nok");
            if (callback != null) {
                callback.onResult(false, owner.getFailureMessage());
            }
        }
    }
}
