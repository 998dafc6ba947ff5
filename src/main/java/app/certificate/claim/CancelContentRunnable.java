/*
 * Main-thread step posted by ServiceCallback.onCancel that hides the claim fragment's content
 * view.
 */
package app.certificate.claim;

class CancelContentRunnable implements Runnable {

    final ServiceCallback callback;

    CancelContentRunnable(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.setContentVisible(false);
    }
}
