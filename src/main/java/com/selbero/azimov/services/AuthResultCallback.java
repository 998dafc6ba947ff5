/*
 * Turns a login request's two-part result into one BooleanListener answer, falling back on whether
 * the authenticator has an external user stored.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class AuthResultCallback implements SyncLoginRequest.LoginCallback {
	final SocialNetworkAuthenticator authenticator;
	final BooleanListener callback;
	
	AuthResultCallback(SocialNetworkAuthenticator authenticator, BooleanListener callback) {
		this.authenticator = authenticator;
		this.callback = callback;
	}

	public void onResult(boolean success, int statusCode) {
		boolean checkedSuccess = success;
		
		// a failure without status code still counts as success while authenticated
		if(!success && statusCode == 0 && authenticator.getTempDbPath()) {
			checkedSuccess = true;
		}

		callback.onResult(checkedSuccess);
	}

	/**
	 * This path answers with whether an external user is stored, so it can still report false.
	 */
	public void onSuccess() {
		callback.onResult(authenticator.getTempDbPath());
	}	

}
