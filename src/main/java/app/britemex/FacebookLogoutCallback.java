/*
 * Reacts to a boolean result. Only a non-null true starts FacebookManager's invite with no
 * callback, and a LoginRequiredException from it is logged rather than passed on.
 */
package app.britemex;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.FacebookManager;
import app.db.query.AppLog;
import com.selbero.azimov.exceptions.LoginRequiredException;
import app.roles.sync.FacebookCallback;

class FacebookLogoutCallback implements BooleanListener {

    final FacebookConnector owner;

    FacebookLogoutCallback(FacebookConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            try {
                FacebookManager.getInstance().invite((FacebookCallback) null);
            } catch (LoginRequiredException ex) {
                AppLog.log(this, "Facebook login required");
            }
        }
    }
}
