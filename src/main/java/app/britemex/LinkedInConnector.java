/*
 * Fills in the LinkedIn hooks of ShareScheduleSyncBase by handing each request to LinkedInUtils
 * with a callback. LinkedInIdCallback moves on to authorizeSocialNetwork when the profile sync
 * succeeds, LinkedInFriendsCallback stores the fetched friends and passes their ids to
 * syncFriends, and LinkedInInviteCallback shows a toast after the message dialog.
 */
package app.britemex;

import android.app.Activity;

import app.roles.sync.FacebookCallback;
import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.services.LinkedInUtils;
import com.selbero.azimov.services.SocialNetwork;
import com.selbero.azimov.util.ReplaceInfoUtil;

public class LinkedInConnector extends ShareScheduleSyncBase {

    @Override
    public String getName() {
        return SocialNetwork.LINKEDIN.toString();
    }

    @Override
    public void inviteFriend(Activity activity, FacebookCallback callback) {
        // The name is read before the dialog opens so the toast can name the invited person.
        String name = callback.name;
        LinkedInUtils.showMessageDialog(activity, callback, new LinkedInInviteCallback(this, name));
    }

    @Override
    protected void fetchSchedule(StringResultListener listener) {
        // The friend list arrives through LinkedInFriendsCallback.onItems, not as a return value.
        LinkedInUtils.postUpdate(new LinkedInFriendsCallback(this, listener));
    }

    @Override
    public void checkLoginState(Activity activity, BooleanListener listener) {
        // The caller's listener goes straight to the share call, with no login retry as in the
        // Facebook connector.
        LinkedInUtils.share(activity, listener);
    }

    @Override
    protected void requestLogin(StringResultListener listener) {
        LinkedInUtils.syncProfile(new LinkedInIdCallback(this, listener));
    }

    /**
     * The listener is called without a null check, so callers must pass one.
     */
    @Override
    public void onSyncResult(Boolean result, StringResultListener listener) {

        // Notify
        listener.onResult(result, null);
    }

    @Override
    protected String getFailureMessage() {
        return Controller
                .getApplication()
                .getString(StringRes.Error_access_x_account, "Linkedin");
    }

    @Override
    public void sendFriendsInvite(Activity activity) {
        // Invites are sent by navigating to a screen, not through a dialog.
        Nav navigate = new Nav("/friends_invite");

        ReplaceInfoUtil.post(navigate);
    }
}
