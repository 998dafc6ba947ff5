/*
 * Starts a Facebook invite with the FacebookCallback given at construction, once a step reports a
 * non-null true. A false or null result does nothing. A LoginRequiredException is only logged, so
 * in that case the callback gets nothing from this class.
 */
package app.britemex;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.FacebookManager;
import app.db.query.AppLog;
import com.selbero.azimov.exceptions.LoginRequiredException;
import app.roles.sync.FacebookCallback;

class FacebookPublishCallback implements BooleanListener {

    final FacebookConnector owner;
    final FacebookCallback callback;

    FacebookPublishCallback(FacebookConnector owner, FacebookCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            try {
                FacebookManager.getInstance().invite(callback);
            } catch (LoginRequiredException ex) {
                AppLog.log(this, "Facebook login required");
            }
        }
    }
}
