/*
 * A share-schedule implementation with sharing switched off. It reports itself unavailable and
 * disabled, fails sync and account requests at once with no message, and ignores invites and
 * profile requests. Only unshareSchedule does real work: it sends share_my_schedule=0 to the
 * profile and lets SyncResultCallback clear the local flag.
 */
package app.britemex;

import android.app.Activity;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.services.AttendeeSync;
import app.core.components.ShareScheduleContract;
import app.roles.sync.FacebookCallback;

import java.util.HashMap;
import java.util.Map;

public class NoOpBriteMex implements ShareScheduleContract {
    @Override
    public void checkLoginState(Activity activity, BooleanListener listener) {
        // Login is always reported as fine, so callers never start a login flow here.
        listener.onResult(true);
    }

    @Override
    public void unshareSchedule(StringResultListener callback) {
        Map<String, String> props = new HashMap<>(3);
        props.put("share_my_schedule", "0");
        // As in ShareScheduleSyncBase.unshareSchedule, the third argument comes from
        // hasAttendeeList.
        AttendeeSync.getInstance().updateProfile(props, null, AttendeeSync.getInstance().hasAttendeeList(), new SyncResultCallback(this, callback));

    }

    @Override
    public void ensureSocialAccount(StringResultListener callback) {
        callback.onResult(false, null);
    }

    @Override
    public void sync(StringResultListener callback) {
        callback.onResult(false, null);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void sendFriendsInvite(Activity activity) {
        // empty
    }

    @Override
    public void inviteFriend(Activity activity, FacebookCallback callback) {
        // empty
    }

    @Override
    public void openProfile(Activity activity, FacebookCallback friend) {
        // empty
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getNoFriendMessage() {
        return "";
    }

    /**
     * Nothing is ever synced here, so the listener is never called.
     */
    @Override
    public void addListener(StringResultListener listener) {
    }
}
