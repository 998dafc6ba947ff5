/*
 * Shows an authentication error message as a toast. AuthController posts it with runOnMainThread,
 * so the toast is built on the main thread.
 */
package app.auth;

import com.selbero.azimov.util.feedback.FeedbackFactory;

class ToastRunnable implements Runnable {

    final AuthController owner;
    final String message;

    ToastRunnable(AuthController owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        FeedbackFactory.createToast()
                .setText(message).show();
    }
}
