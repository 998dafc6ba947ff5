package com.selbero.azimov.analytics;

import android.app.Activity;
import android.os.Bundle;

import c.m.a.k_2;

import com.selbero.azimov.events.LoginEvent;
import com.selbero.azimov.interfaces.ActivityFragment;
import com.selbero.azimov.model.EventBusHolder;
import com.selbero.azimov.model.userdata.UserDataSync;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.ScheduleCache;

import java.lang.ref.WeakReference;

/**
 * Dispatches lifecycle events from activity
 */
public class ActivityPresenter implements ActivityFragment {
	private static final String TAG = ActivityFragment.class.getSimpleName();
	/**
	 * Weak so this presenter never keeps the activity alive; every use checks for null first.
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
		EventBusHolder.register(this);
	}

	@Override
	public void onRestart(Bundle savedState) {
		// no op
	}

	@Override
	public void onRestoreState(Bundle savedState) {
		EventBusHolder.register(this);
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onStart() {
		// Without a database there is nothing to refresh, so the activity is not even looked up.
		if (AttendeeApi.getInstance().hasDb() == false) {
			return;
		}
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		AttendeeApi.getInstance().refreshIfDue(activity);
	}

	@Override
	public void onStop() {
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		if (AttendeeApi.getInstance().hasDb()) {
			// The database is attached before refreshIfDue runs against it.
			AttendeeApi.getInstance().attachDb();
			AttendeeApi.getInstance().refreshIfDue(activity);
		}
		// User data syncs only when changes are pending; the schedule cache refreshes on every
		// stop.
		if (UserDataSync.hasPendingChanges()) {
			UserDataSync.sync();
		}
		ScheduleCache.getInstance().refresh();
	}

	@Override
	public void onResume() {
		EventBusHolder.unregister(this);
	}

	@Override
	public void onSaveState(Bundle savedState) {
		// no op
	}

	// event handlers

	@k_2
	public void onLogin(LoginEvent message) {

		Activity activity = activityRef.get();
		// Drops the login event once the activity is gone.
		if (activity == null) {
			return;
		}
		// The cast assumes the host activity is a b.k.a.k_2; any other activity type throws
		// ClassCastException here.
		AttendeeApi.getInstance().loginOrSkip((b.k.a.k_2) activity, new PendingActionCallback(this, message));
	}

	@Override
	public void onDestroy() {

	}
}
