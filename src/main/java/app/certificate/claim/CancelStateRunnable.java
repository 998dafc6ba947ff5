/*
 * Main-thread step posted by EvaluationServiceCallback.onCancel that switches the evaluations list
 * to its empty state.
 */
package app.certificate.claim;

class CancelStateRunnable implements Runnable {

    final EvaluationServiceCallback callback;

    CancelStateRunnable(EvaluationServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.updateContent(false);
    }
}
