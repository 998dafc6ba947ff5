/*
 * Handles the reply to the unshare profile update. A non-null true clears the local share flag.
 * Every result, including false or null, is then passed to owner.onSyncResult with the caller's
 * callback.
 */
package app.britemex;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.services.SyncPrefs;

class ServiceToggleCallback implements BooleanListener {
    final ShareScheduleSyncBase owner;
    final StringResultListener callback;

    ServiceToggleCallback(ShareScheduleSyncBase owner, StringResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            SyncPrefs.setShareMyScheduleEnabled(false);
        }

        owner.onSyncResult(result, callback);
    }
}
