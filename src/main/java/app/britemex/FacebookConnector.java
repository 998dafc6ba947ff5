package app.britemex;

import android.app.Activity;
import android.text.TextUtils;

import app.db.query.AppLog;
import app.roles.sync.FacebookCallback;
import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.exceptions.LoginRequiredException;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.services.FacebookManager;
import com.selbero.azimov.services.SocialNetwork;

/**
 * Implementation of the facebook connector
 */
public class FacebookConnector extends ShareScheduleSyncBase {

    /**
     * Step 1 of the flow. With no stored social network id, the id and email are fetched first,
     * logging in when needed. Otherwise authorization starts straight away.
     */
    @Override
    public void ensureSocialAccount(StringResultListener listener) {

        // See if we have a social network id
        if (TextUtils.isEmpty(getStoredSocialNetworkId())) {

            // Log
            AppLog.log(this, "Step1: get social network id and email => empty...");

            // Already logged in?
            if (FacebookManager.getInstance().isLoggedIn()) {

                // Already logged into Facebook
                // so go ahead and request our
                // own user id and email
                requestLogin(listener);
            } else {

                // The first step is to connect to Facebook and
                // obtain an id and an email
                FacebookManager
                        .getInstance()
                        .login(null, new FacebookLoginCallback(this, listener));
            }
        } else {

            // Log
            AppLog.log(this, "Step1: get social network id and email => ok");

            // Already connected,
            // continue with authorization
            authorizeSocialNetwork(listener);
        }
    }

    @Override
    public String getName() {
        return SocialNetwork.FACEBOOK.toString();
    }

    /**
     * Tries the invite dialog. If Facebook requires a login, it logs in and
     * FacebookPublishCallback handles what follows.
     */
    @Override
    public void inviteFriend(Activity activity,
                             FacebookCallback callback) {
        try {

            // Try to show dialog
            FacebookManager.getInstance().invite(callback);

        } catch (LoginRequiredException e) {

            // Not logged in, force login
            FacebookManager
                    .getInstance()
                    .login(activity, new FacebookPublishCallback(this, callback));
        }
    }

    @Override
    protected String getFailureMessage() {
        return Controller
                .getApplication()
                .getString(StringRes.Error_access_x_account, "Facebook");
    }

    /**
     * On LoginRequiredException a log entry is written and the listener is told of the failure.
     */
    @Override
    protected void fetchSchedule(StringResultListener listener) {

        // Get the friends
        FacebookFriendsCallback callback = new FacebookFriendsCallback(this, listener);
        try {

            // Fetch friends!
            FacebookManager.getInstance().fetchFriends(callback);

        } catch (LoginRequiredException e) {

            AppLog.error(this, "Facebook login required", e);

            // Callback
            if (listener != null) {
                listener.onResult(false, null);
            }
        }
    }

    /**
     * Fetches the user's own id and email, and FacebookIdCallback continues to authorization on
     * success. A missing login goes through the same callback as false, so the listener hears of
     * it only once.
     */
    @Override
    protected void requestLogin(StringResultListener listener) {

        // Check email and id
        BooleanListener callback = new FacebookIdCallback(this, listener);
        try {

            // Get the social network id
            FacebookManager.getInstance().checkEmailSync(callback);

        } catch (LoginRequiredException e) {

            // Not logged in!
            AppLog.error(this, "Facebook login required", e);

            // Callback
            callback.onResult(false);
        }
    }

    /**
     * The listener must not be null here, unlike in the callbacks, which check for null.
     */
    @Override
    public void onSyncResult(Boolean result, StringResultListener listener) {

        // Done!
        listener.onResult(result, null);
    }

    /**
     * Sends the invite with no callback. When a login is required, FacebookLogoutCallback handles
     * the result of the forced login.
     */
    @Override
    public void sendFriendsInvite(Activity activity) {
        try {

            // Try to show dialog
            FacebookManager.getInstance().invite(null);

        } catch (LoginRequiredException e) {

            // Not logged in, force login
            FacebookManager
                    .getInstance()
                    .login(activity, new FacebookLogoutCallback(this));
        }
    }

    /**
     * Sharing also serves as the login check. A missing login triggers a login whose callback
     * retries the share and reports to the listener.
     */
    @Override
    public void checkLoginState(Activity activity, BooleanListener listener) {
        try {

            // Try to show dialog
            FacebookManager.getInstance().shareApp();

        } catch (LoginRequiredException e) {

            // Not logged in, force login then try again!
            FacebookManager
                    .getInstance()
                    .login(activity, new FacebookLoginCallback2(this, listener));
        }
    }
}
