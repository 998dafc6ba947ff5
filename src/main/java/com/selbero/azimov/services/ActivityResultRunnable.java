/*
 * Runs the outcome of an index change on the UI thread. On success it resumes the download through
 * the owning DocumentOpener with the values the dispatcher captured; on failure it ends the
 * download callback unsuccessfully.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.content.Intent;

import app.strings.AppConfig2;

import com.selbero.azimov.LoginFragmentActivity;

class ActivityResultRunnable implements Runnable {
	final ResultDispatcher owner;

	final boolean success;

	final int errorCode;

	ActivityResultRunnable(ResultDispatcher owner, boolean success, int errorCode) {
		this.owner = owner;
		this.success = success;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (success) {
			ResultDispatcher dispatcher = owner;
			dispatcher.owner.downloadDocument((Context) dispatcher.activity, dispatcher.token, dispatcher.email,
					dispatcher.request, dispatcher.callback, dispatcher.settings);
		} else {
			// A 401 opens the login screen only when authorization is mandatory, and the callback
			// gets its empty, failed completion in either case.
			if (errorCode == java.net.HttpURLConnection.HTTP_UNAUTHORIZED && AppConfig2.authorizeMandatory()) {
				owner.activity.startActivity(new Intent(owner.activity, LoginFragmentActivity.class));
			}

			owner.callback.onComplete(null, null, "", false);
		}
	}
}
