/*
 * Main-thread step posted by ServiceCallback.onFailure that hides the claim fragment's content
 * view.
 */
package app.certificate.claim;

class ShowContentRunnable implements Runnable {

    final ServiceCallback callback;

    ShowContentRunnable(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.setContentVisible(false);
    }
}
