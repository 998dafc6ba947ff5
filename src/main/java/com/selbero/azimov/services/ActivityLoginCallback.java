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
	final AttendeeApi owner;
	final AttendeeApi.ResultCallback callback;
	final Activity activity;
	
	ActivityLoginCallback(AttendeeApi owner, Activity activity, AttendeeApi.ResultCallback callback) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onResult(Boolean result) {
		// The result is forwarded as received, null included, together with a fixed true flag.
		AttendeeApi.finishLogout(owner, activity, result, callback, true);
	}	
}
