package app.core.components;

import android.app.Activity;

import app.roles.sync.FacebookCallback;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;

/**
 * Sharing the attendee's schedule with friends on a social network: authorising the app with the
 * network, keeping the social account, syncing and unsharing.
 */
public interface ShareScheduleContract {

    void checkLoginState(Activity activity, BooleanListener listener);

    void unshareSchedule(StringResultListener callback);

    void ensureSocialAccount(StringResultListener callback);

    void sync(StringResultListener callback);

    String getName();

    boolean isEnabled();

    void sendFriendsInvite(Activity activity);

    void inviteFriend(Activity activity, FacebookCallback callback);

    /**
     * Opens the profile of the attendee that the friend is, when the friend is linked to one.
     */
    void openProfile(Activity activity, FacebookCallback friend);

    boolean isAvailable();

    String getNoFriendMessage();

    /**
     * Adds a listener that hears the result of every later sync.
     */
    void addListener(StringResultListener listener);

    /**
     * Posted on the bus when a connect attempt ends; success tells whether the account is
     * connected.
     */
    final class Result {
        public final boolean success;

        public Result(boolean success) {
            this.success = success;
        }
    }

    /**
     * Posted on the bus when the share-my-schedule prompt is due.
     */
    final class PromptEvent {
        public final boolean show;

        public PromptEvent(boolean show) {
            this.show = show;
        }
    }
}
