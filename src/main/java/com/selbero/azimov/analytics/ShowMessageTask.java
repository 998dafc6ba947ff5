/*
 * Shows the message as a toast when run; DatabaseDownloadPresenter.onStatusText posts it to the
 * main thread.
 */
package com.selbero.azimov.analytics;

import com.selbero.azimov.util.feedback.FeedbackFactory;

class ShowMessageTask implements Runnable {
	final DatabaseDownloadPresenter presenter;
	final String message;

	ShowMessageTask(DatabaseDownloadPresenter presenter, String message) {
		this.presenter = presenter;
		this.message = message;
	}

	public void run() {
		FeedbackFactory.createToast().setText(message).show();
	}
}
