/*
 * Relays AttendeeSync outcomes for the claim fragment onto the main thread: a result refreshes the
 * claim state, while cancel and failure both end with the content view hidden.
 */
package app.certificate.claim;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;

class ServiceCallback implements AttendeeSync.ResultCallback {

    final CertificateClaimFragment fragment;

    ServiceCallback(CertificateClaimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean needsRefresh) {
        // Refreshes claim state
        AppUtil.runOnMainThread(new ReloadRunnable(this));
    }

    @Override
    public void onCancel() {
        //Disable the content view
        AppUtil.runOnMainThread(new CancelContentRunnable(this));
    }

    @Override
    public void onFailure() {
        AppUtil.runOnMainThread(new ShowContentRunnable(this));
    }
}
