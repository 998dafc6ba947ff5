/*
 * Main-thread step posted by ServiceCallback.onResult that refreshes the claim fragment's state.
 */
package app.certificate.claim;

class ReloadRunnable implements Runnable {

    final ServiceCallback callback;

    ReloadRunnable(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.refreshState();
    }
}
