/*
 * Base for share-schedule sync against a social network, run as a chain of callback objects.
 * ensureSocialAccount either asks the subclass to log in or authorizes a stored id.
 * AuthorizeStepListener then calls shareSchedule, ServiceEnableCallback calls fetchSchedule, and
 * friend schedules come back through syncFriends and FriendScheduleListener. sync picks where to
 * enter that chain from network state, stored preferences, the user token and the last sync time.
 * Its results reach both the caller and the listeners added via addListener.
 */
package app.britemex;

import android.text.TextUtils;

import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SocialNetworkAuthRequest;
import com.selbero.azimov.services.SyncLoginRequest;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.services.EbApiRequest;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.util.NetworkUtils;
import app.db.query.AppLog;
import app.db.query.StringLookup;
import app.core.components.ShareScheduleContract;
import app.strings.AppConfig2;
import app.strings.TagConfig;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class ShareScheduleSyncBase implements ShareScheduleContract {

	/**
	 * Copy-on-write, so addListener can run while SyncResultFanOut iterates; each iteration works
	 * on a snapshot.
	 */
	private final List<StringResultListener> listeners = new CopyOnWriteArrayList<>();
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void openProfile(android.app.Activity activity, app.roles.sync.FacebookCallback friend) {
		// A null friend, or an id that EventLoaders cannot find, leaves nothing to load.
		com.selbero.azimov.model.DataObject item = friend == null ? null
				: com.selbero.azimov.loaders.EventLoaders.getInstance().find(friend.id);
		if (item != null) {
			item.scheduleLoad();
		}
	}

	protected abstract String getFailureMessage();

	protected abstract void requestLogin(StringResultListener listener);

	/**
	 * Send request to authorize the social network account
	 */
	protected void authorizeSocialNetwork(final StringResultListener callback) {

		final SyncLoginRequest.LoginCallback loginCallback = new AuthorizeStepListener(this, callback);
		SocialNetworkAuthRequest.execute(loginCallback);
	}

	@Override
	public void ensureSocialAccount(final StringResultListener callback) {
		// Both null and empty count as no stored id.
		if (TextUtils.isEmpty(getStoredSocialNetworkId())) {
			AppLog.log(this, "Step1: get social network id and email => empty...");
			requestLogin(callback);
		} else {
			AppLog.log(this, "Step1: get social network id and email => ok");
			authorizeSocialNetwork(callback);
		}
	}

	@Override
	public boolean isEnabled() {
		// All three must hold: the app config flag, the local share flag, and a non-empty stored
		// id.
		return AppConfig2.enableShareMySchedule() && SyncPrefs.isShareMyScheduleEnabled() && !TextUtils.isEmpty(getStoredSocialNetworkId());
	}

	protected abstract void fetchSchedule(StringResultListener callback);

	/**
	 * Enable and sync schedule
	 */
	protected void shareSchedule(final StringResultListener callback) {
		Map<String, String> props = new HashMap<>();
		props.put("share_my_schedule", "1");
		AttendeeSync.getInstance().updateProfile(props, null, false, new ServiceEnableCallback(this, callback));
	}

	protected String getStoredSocialNetworkId() {
		// Returns null when the id was never stored or was removed after a failed authorization.
		return PreferenceStore.getInstance().getString("Sync_social_network_id", (String) null);
	}

	@Override
	public void sync(final StringResultListener listener) {
		// Because of this wrapping, every outcome below, including the early failures, also
		// reaches the added listeners.
		final StringResultListener callback = new SyncResultFanOut(listener, listeners);
		AppLog.log(this, "sync");

		// check if we have a network connection
		PreferenceStore pref = PreferenceStore.getInstance();
		if (NetworkUtils.isNetworkAvailable()) {
			// check if we have the id/email
			if (pref.contains("Sync_social_network_id") &&
					pref.contains("Sync_social_network_email")) {
				// do we have a user token?
				if (SyncPrefs.hasCurrentUserToken()) {
					// find the last sync, check if we exceeded the time interval
					long lastSync = getLastSyncTime();
					// Fetches when no sync was recorded (0 or less) or the interval has passed.
					// E.g. with a 300 s interval (300000 ms), a sync 200000 ms ago takes the else
					// branch.
					if (lastSync <= 0 || (System.currentTimeMillis() - lastSync) > TagConfig.getSyncIntervalSeconds() * 1000) {

						// attempt to fetch the schedule
						fetchSchedule(callback);

					} else {
						// The same null result and failure message are used here and when no
						// network is available.
						callback.onResult(null, getFailureMessage());
					}
				} else {
					// A stored id and email without a user token restart the flow at step one.
					ensureSocialAccount(callback);
				}
			} else {
				// A missing id or email sends the user through the subclass login.
				requestLogin(callback);
			}
		} else {
			callback.onResult(null, getFailureMessage());
		}

	}

	private long getLastSyncTime() {
		return Preferences.getInstance().getLong("pref_share_my_sched_last_sync", 0L);
	}

	final void markSynced() {
		// getLastSyncTime reads this to throttle sync; FriendScheduleListener calls it on a
		// successful reply.
		Preferences.getInstance().putLong("pref_share_my_sched_last_sync", System.currentTimeMillis());
	}

	@Override
	public final void unshareSchedule(final StringResultListener callback) {

		Map<String, String> props = new HashMap<>(3);
		props.put("share_my_schedule", "0");
		// ServiceToggleCallback clears the local flag only on success, then defers to the
		// subclass's onSyncResult.
		AttendeeSync.getInstance().updateProfile(props, null, AttendeeSync.getInstance().hasAttendeeList(), new ServiceToggleCallback(this, callback));
	}

	@Override
	public String getNoFriendMessage() {
		return StringLookup.get("share_my_sched_no_friend");
	}

	protected void syncFriends(String[] friendIds, final StringResultListener callback) {
		Map<String, Object> params = new HashMap<>();
		// The ids are sent as one JSON array string, e.g. {"a","b"} becomes ["a","b"].
		params.put("ids", new JSONArray(Arrays.asList(friendIds)).toString());

		ApiRequest request = EbApiRequest.create(ApiEndpoint.friend_share);
		request.setParams(params);
		request.setLegacyObjectCallback(new FriendScheduleListener(this, callback));
		request.execute();
	}

	public abstract void onSyncResult(Boolean result, StringResultListener callback);

	@Override
	public void addListener(StringResultListener listener) {
		// Nothing in this class removes listeners, so each one receives the results of every later
		// sync call.
		listeners.add(listener);
	}

	/**
	 * Hands a sync result to the caller of sync, then to every added listener.
	 */
	static final class SyncResultFanOut implements StringResultListener {
		private final StringResultListener callback;
		private final List<StringResultListener> listeners;

		SyncResultFanOut(StringResultListener callback, List<StringResultListener> listeners) {
			this.callback = callback;
			this.listeners = listeners;
		}

		@Override
		public void onResult(Boolean success, String error) {
			// The direct caller is told first, then the added listeners in the order they were
			// added.
			callback.onResult(success, error);
			for (StringResultListener listener : listeners) {
				listener.onResult(success, error);
			}
		}
	}
}
