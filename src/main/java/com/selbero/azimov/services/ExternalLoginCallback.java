/*
 * Handles the outcome of a social network sign-in: on success it stores the username, user id and
 * token in the external preferences, then either reports success at once or passes the caller's
 * listener to the owner's connection check.
 */
package com.selbero.azimov.services;

import android.text.TextUtils;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.model.AppConfig;

class ExternalLoginCallback implements SocialNetworkAuthenticator.AuthCallback {
	final SocialNetworkAuthenticator owner;
	final String username;
	final BooleanListener callback;
	
	ExternalLoginCallback(SocialNetworkAuthenticator owner, String username, BooleanListener callback) {
		this.owner = owner;
		this.username = username;
		this.callback = callback;
	}
	
	public void onAuthResult(Boolean status, String userId, String token) {
		if(status != null && status) {
			PreferenceStore store = SyncPrefs.getExternalPrefs();
			store.putString2("external_username", username);
			store.putString2("external_user_id", userId);
			store.putString2("external_token", token);
			
			// without a company id the connection is not verified here
			if(TextUtils.isEmpty(AppConfig.getCompanyId())) {
				callback.onResult(true);
			} else {
				owner.verifyConnection(callback);
			}
		} else {
			// A null or false status reaches the listener unchanged, so listeners must cope with
			// null.
			callback.onResult(status);
		}
	}	
}
