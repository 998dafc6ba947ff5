package app.britemex;

import app.db.query.AppLog;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;

/**
 * Invoked when a Facebook Id was fetched
 */
class FacebookIdCallback implements BooleanListener {

    final FacebookConnector connector;
    final StringResultListener listener;

    /**
     * Creates a new callback handler
     *
     * @param connector The connector
     * @param listener  The callback
     */
    FacebookIdCallback(FacebookConnector connector,
                       StringResultListener listener) {
        this.connector = connector;
        this.listener = listener;
    }

    /**
     * Invoked when a result was produced
     *
     * @param result The result
     */
    @Override
    public void onResult(Boolean result) {

        // Only a true result moves on to authorization, which takes over the listener; null is
        // treated like false.
        if (result != null && result) {

            // Success
            AppLog.log(this, "Step1: get social network id and email => ok");

            // Authorize
            this.connector.authorizeSocialNetwork(listener);
        } else {

            // Fail
            AppLog.log(this, "Step1: get social network id and email => nok");

            // Notify listener
            if (listener != null) {
                // The listener gets the original result, which may be null, and no message.
                this.listener.onResult(result, null);
            }
        }
    }

}
