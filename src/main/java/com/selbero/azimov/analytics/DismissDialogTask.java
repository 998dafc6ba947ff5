/*
 * Runs 8000 ms after the download dialog is shown and dismisses the presenter's dialog only if it
 * exists and is still visible.
 */
package com.selbero.azimov.analytics;

class DismissDialogTask implements Runnable {
	final DatabaseDownloadPresenter owner;

	DismissDialogTask(DatabaseDownloadPresenter owner) {
		this.owner = owner;
	}

	public void run() {

		if (owner.downloadDialog != null && owner.downloadDialog.isVisible()) {
			owner.downloadDialog.dismiss();
		}

	}
}
