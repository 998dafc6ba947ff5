/*
 * Main-thread step of BitmapLoadCallback2 that adds the callback's venue marker to the owning
 * presenter with the loaded bitmap.
 */
package com.selbero.azimov.analytics;

import android.graphics.Bitmap;

class ShowBitmapTask implements Runnable {
	final BitmapLoadCallback2 presenter;
	final Bitmap bitmap;

	ShowBitmapTask(BitmapLoadCallback2 presenter, Bitmap bitmap) {
		this.presenter = presenter;
		this.bitmap = bitmap;
	}

	public void run() {
		presenter.owner.addMarker(presenter.venue, bitmap);
	}
}
