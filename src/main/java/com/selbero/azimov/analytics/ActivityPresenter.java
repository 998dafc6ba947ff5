/*
 * Ties an activity's lifecycle to event bus registration and background sync. The presenter is
 * registered on the bus from onCreate until onPause, and registered again on resume or state
 * restore. On a LoginEvent it hands the activity to AttendeeSync for login. onStart refreshes
 * attendee data when a database exists; onStop also attaches the database, pushes pending
 * user-data changes and refreshes the schedule cache. The activity is held only through a weak
 * reference, so each callback that needs it returns early once it has been collected.
 */
package com.selbero.azimov.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.events.LoginEvent;
import com.selbero.azimov.interfaces.ActivityFragment;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.UserDataSync;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.ScheduleCache;

import java.lang.ref.WeakReference;

/**
 * Dispatches lifecycle events from activity
 */
public class ActivityPresenter implements ActivityFragment {
	private static final String TAG = ActivityFragment.class.getSimpleName();
	/**
	 * Weak so the presenter does not keep a finished activity alive; it is read with get() and
	 * null-checked before each use.
	 */
	private WeakReference<Activity> activityRef;

	/**
	 * Create activity presenter
	 * @param activity the host activity
	 */
	public ActivityPresenter(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void onCreate() {
		EventBus.register(this);
	}

	@Override
	public void onRestart(Bundle savedState) {
		// no op
	}

	@Override
	public void onRestoreState(Bundle savedState) {
		// Same re-registration as onResume, so restoring state leaves a single registration
		// whether or not onCreate already registered.
		EventBus.unregister(this);
		EventBus.register(this);
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onStart() {
		// Without an attendee database there is nothing to refresh, so this returns before the
		// activity is even looked up.
		if (AttendeeSync.getInstance().hasDb() == false) {
			return;
		}
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		AttendeeSync.getInstance().refreshIfDue(activity);
	}

	@Override
	public void onStop() {
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		// Unlike onStart, onStop runs the user-data and schedule steps even when there is no
		// attendee database; only a collected activity skips them all.
		if (AttendeeSync.getInstance().hasDb()) {
			AttendeeSync.getInstance().attachDb();
			AttendeeSync.getInstance().refreshIfDue(activity);
		}
		if (UserDataSync.hasPendingChanges()) {
			UserDataSync.sync();
		}
		ScheduleCache.getInstance().refresh();
	}

	/**
	 * Registers again after a pause; unregistering first keeps it from registering twice.
	 */
	@Override
	public void onResume() {
		EventBus.unregister(this);
		EventBus.register(this);
	}

	@Override
	public void onPause() {
		// Paired with onResume: between onPause and the next onResume, bus events such as
		// LoginEvent do not reach this presenter.
		EventBus.unregister(this);
	}

	@Override
	public void onSaveState(Bundle savedState) {
		// no op
	}

	// event handlers

	@Subscribe
	public void onLogin(LoginEvent message) {

		// A login event that arrives after the activity has been collected is dropped without
		// starting a login.
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		// The cast assumes the host activity is a androidx.fragment.app.FragmentActivity; any other activity type throws
		// ClassCastException here.
		AttendeeSync.getInstance().loginOrSkip((androidx.fragment.app.FragmentActivity) activity, new PendingActionCallback(this, message));
	}

	@Override
	public void onDestroy() {

	}
}
