/*
 * Receives AttendeeSync outcomes for the evaluations fragment and relays each through
 * runOnMainThread, because every outcome ends in a view or presenter update; cancel and failure
 * both show the empty state.
 */
package app.certificate.claim;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;

class EvaluationServiceCallback implements AttendeeSync.ResultCallback {

    final CertificateEvaluationsFragment fragment;

    EvaluationServiceCallback(CertificateEvaluationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean needsRefresh) {
        // Any result, whether or not a refresh is flagged, reloads events through the presenter.
        AppUtil.runOnMainThread(new PresenterRefreshRunnable(this));
    }

    @Override
    public void onCancel() {
        //If the process was cancelled update the state
        AppUtil.runOnMainThread(new CancelStateRunnable(this));
    }

    @Override
    public void onFailure() {
        AppUtil.runOnMainThread(new ContentStateRunnable(this));
    }


}
