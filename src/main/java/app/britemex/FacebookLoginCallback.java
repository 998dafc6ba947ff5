/*
 * Turns a Facebook login outcome into a string result. True retries through owner.requestLogin,
 * false reports the network error string, and null reports failure with no message.
 */
package app.britemex;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;

class FacebookLoginCallback implements BooleanListener {

    final FacebookConnector owner;
    final StringResultListener callback;

    FacebookLoginCallback(FacebookConnector owner, StringResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null) {
            if (result) {
                owner.requestLogin(callback);
            } else {
                // The callback must not be null here; unlike the share-schedule callbacks, this
                // class makes no null check.
                callback.onResult(false, Controller.getContext().getString(StringRes.facebook_login_network_error));
            }
        } else {
            callback.onResult(false, null);
        }
    }
}
