package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.PreferenceStore;

/**
 * Base for logins through a third party social network
 *
 */
public abstract class SocialNetworkAuthenticator extends AttendeeLoginFragment {
	
	/**
	 * Attendee database name used when verifying the connection
	 */
	protected abstract String getAttendeeDbName();
	
	/**
	 * Async result of signIn, consumed by ExternalLoginCallback.
	 */
	public interface AuthCallback {
		/**
		 * Callback from async login method with results
		 * @param status true if success, false or null otherwise
		 * @param userId remote network id of user
		 * @param authToken remote network auth token
		 */
		public void onAuthResult(Boolean status, String userId, String authToken);
	}
	
	/**
	 * Perform the login
	 */
	protected abstract void signIn(Context context, String username, String password, AuthCallback callback);

	@Override
	protected void doLogin(Context context, String username, String password, final BooleanListener callback) {	
		// The wrapper stores the returned credentials and runs verification before the caller
		// hears the result.
		signIn(context, username, password, new ExternalLoginCallback(this, username, callback));
	}

	@Override
	public void onReset() {
		// clear credentials
		PreferenceStore externalPrefs = SyncPrefs.getExternalPrefs();
		// Only username and password are removed; the stored user id and token stay.
		externalPrefs.remove("external_password");
		externalPrefs.remove("external_username");
	}

	@Override
	public boolean isUsable() {
		// Also needs a stored external user, on top of the base checks.
		return super.isUsable() && SyncPrefs.hasExternalUser();
	}

	/**
	 * Whether an external user is stored
	 */
	public boolean getTempDbPath() {
		return SyncPrefs.hasExternalUser();
	}

	@Override
	public boolean notifyFailure(BooleanListener callback, boolean callOnceOnly) {
		PreferenceStore externalPrefs = SyncPrefs.getExternalPrefs();
		
		 // A retry needs both username and password stored; either one alone falls through to
		 // failure.
		 if (externalPrefs.contains("external_username") && 
				 externalPrefs.contains("external_password")) {
			
			// call do login with existing details
			doLogin(	Controller.getContext(), 
					externalPrefs.getString2("external_username", ""), 
					externalPrefs.getString2("external_password", ""), 
					callback
					);
			
			// True means a login retry was started and the callback will get its result from it.
			return true;
			 
		 } else {
			 
				// Failure is reported only when callOnceOnly is set; otherwise the callback is
				// left for the caller.
				if (callback != null && callOnceOnly) {
					callback.onResult(false);
				}
				
				return false;
			}
		}
	
	
	
	
	/**
	 * Verify connection between external network and the attendee database
	 */
	public void verifyConnection(BooleanListener callback) {
		// The result passes through AuthResultCallback, which may turn a status-0 failure into
		// success.
		ExternalAuthRequest.start(getAttendeeDbName(), new AuthResultCallback(this, callback));		
	}	



}
