package com.selbero.azimov.services;

import android.app.Activity;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Hands the login result on to the owner together with the activity and callback.
 */
class ActivityLoginCallback implements BooleanListener {
	/**
	 * The owner, callback and activity are captured at construction and handed unchanged to
	 * finishLogout when the result arrives.
	 */
	final AttendeeSync owner;
	final AttendeeSync.ResultCallback callback;
	final Activity activity;
	
	ActivityLoginCallback(AttendeeSync owner, Activity activity, AttendeeSync.ResultCallback callback) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onResult(Boolean result) {
		// The result is forwarded as received, null included, together with a fixed true flag.
		owner.finishLogout(activity, result, callback, true);
	}	
}
