package app.britemex;

import app.db.query.AppLog;
import com.selbero.azimov.exceptions.LoginRequiredException;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.FacebookManager;

/**
 * Invoked when a Facebook login completed
 */
class FacebookLoginCallback2 implements BooleanListener {

    final FacebookConnector connector;
    final BooleanListener callback;

    /**
     * Creates a new callback handler
     *
     * @param connector The connector
     * @param callback  The callback
     */
    FacebookLoginCallback2(FacebookConnector connector, BooleanListener callback) {
        this.connector = connector;
        this.callback = callback;
    }

    /**
     * Invoked when a result was produced
     *
     * @param result The result
     */
    @Override
    public void onResult(Boolean result) {

        // A null result counts as failure; the listener receives the raw value, so it may get null
        // rather than false.
        if (result == null || !result) {
            this.callback.onResult(result);
        } else {

            // After a successful login the share is retried. Only a repeated login demand reaches
            // the listener, as false; on success the listener is not called here.
            try {
                FacebookManager.getInstance().shareApp();
            } catch (LoginRequiredException e) {

                // Not logged in
                AppLog.log(this, "Facebook login required");

                // Call back
                callback.onResult(false);
            }
        }
    }
}
