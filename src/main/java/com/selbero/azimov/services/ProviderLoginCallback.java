/*
 * Finishes a provider login: on success it saves the user id and token and records the sync time,
 * then passes the result on.
 */
package com.selbero.azimov.services;

import app.strings.SemanticStrings;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.ToastBuilder;

class ProviderLoginCallback implements SyncLoginRequest.LoginCallback {
	final AttendeeLoginFragment owner;
	final String userId;
	final String token;
	final BooleanListener callback;
	
	ProviderLoginCallback(AttendeeLoginFragment owner, String userId, String token, BooleanListener callback) {
		this.owner = owner;
		this.userId = userId;
		this.token = token;
		this.callback = callback;
	}

	public void onResult(boolean success, int statusCode) {
		if(success) {
			owner.saveCredentials(userId, token);
			owner.setLastSyncTime(true);
		}
		
		callback.onResult(success);
	}

	/**
	 * This class treats the onSuccess path as a failure: it shows a generic login error toast and
	 * reports false.
	 */
	public void onSuccess() {
		FeedbackFactory.createToast()
			.setText(SemanticStrings.loginErrorGenericMessage())
			.setDuration(ToastBuilder.ToastDuration.LONG)
			.show();

		callback.onResult(false);		
	}	
}
