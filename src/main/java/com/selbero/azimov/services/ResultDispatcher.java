/*
 * Holds what is needed to resume a document download, namely the opener, activity, token, email,
 * document info, download callback and progress listener. When an index change is reported, it
 * posts an ActivityResultRunnable to the activity's UI thread, which either continues the download
 * or fails the callback.
 */
package com.selbero.azimov.services;

import android.app.Activity;

import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.interfaces.IndexListener;
import com.selbero.azimov.model.DocumentInfo;
import com.selbero.azimov.util.Downloader;

class ResultDispatcher implements IndexListener {

	final DocumentOpener owner;
	final Activity activity;
	final String token;
	final String email;
	final DocumentInfo request;
	final Downloader.DownloadCallback callback;
	final DurationListener settings;

	ResultDispatcher(DocumentOpener owner, Activity activity, String token, String email, DocumentInfo request,
			final Downloader.DownloadCallback callback, DurationListener settings) {

		this.owner = owner;
		this.activity = activity;
		this.token = token;
		this.email = email;
		this.request = request;
		this.callback = callback;
		this.settings = settings;

	}

	@Override
	public void onIndexChanged(boolean success, int errorCode) {
		// With no activity, or one that is finishing, the result is dropped and this dispatcher
		// never calls the download callback.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		activity.runOnUiThread(new ActivityResultRunnable(this, success, errorCode));
	}
}
