/*
 * Main-thread step posted by EvaluationServiceCallback.onResult; it makes the evaluations
 * fragment's presenter reload its certificate events.
 */
package app.certificate.claim;

import app.feedback.certificate.CertificatePresenter;

class PresenterRefreshRunnable implements Runnable {

    final EvaluationServiceCallback callback;

    PresenterRefreshRunnable(EvaluationServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((CertificatePresenter) callback.fragment.presenter).loadEvents();
    }
}
