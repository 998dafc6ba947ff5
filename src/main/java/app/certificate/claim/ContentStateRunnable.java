/*
 * Main-thread step posted by EvaluationServiceCallback.onFailure that switches the evaluations
 * list to its empty state.
 */
package app.certificate.claim;

class ContentStateRunnable implements Runnable {

    final EvaluationServiceCallback callback;

    ContentStateRunnable(EvaluationServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.updateContent(false);
    }
}
