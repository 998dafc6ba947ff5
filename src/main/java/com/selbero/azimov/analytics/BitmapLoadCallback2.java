/*
 * Receives the image that VenueMapPresenter.loadImage requested for one venue; a non-null bitmap
 * is posted to the main thread through ShowBitmapTask, while a null one adds no marker.
 */
package com.selbero.azimov.analytics;

import android.graphics.Bitmap;

import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;

class BitmapLoadCallback2 implements ImageLoader.BitmapCallback {
	final VenueMapPresenter owner;
	final Venue venue;

	BitmapLoadCallback2(VenueMapPresenter owner, Venue venue) {
		this.owner = owner;
		this.venue = venue;
	}

	@Override
	public void onBitmapLoaded(final Bitmap theBitmap) {

		if (theBitmap != null) {
			AppUtil.runOnMainThread(new ShowBitmapTask(this, theBitmap));
		}
	}
}
