/*
 * Finishes NoOpBriteMex.unshareSchedule. A non-null true clears the local share flag, and the
 * result, whatever it is, goes to the caller with no message.
 */
package app.britemex;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.services.SyncPrefs;

class SyncResultCallback implements BooleanListener {
    final NoOpBriteMex owner;
    final StringResultListener callback;

    SyncResultCallback(NoOpBriteMex owner, StringResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            SyncPrefs.setShareMyScheduleEnabled(false);
        }

        callback.onResult(result, null);
    }
}
