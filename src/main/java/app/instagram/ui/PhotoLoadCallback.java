/*
 * Receives GalleryConnect load results and replays them on the UI thread through
 * ShowResultRunnable or ShowErrorRunnable. If the fragment is no longer attached to an activity,
 * the result is dropped. onEmpty does nothing, so an empty result leaves the grid unchanged.
 */
package app.instagram.ui;

import android.app.Activity;

import app.instagram.gallery.InstagramConnect;
import app.instagram.model.Photo;

import java.util.ArrayList;

class PhotoLoadCallback implements InstagramConnect.PhotosListener {
	final GalleryPreviewFragment fragment;

	PhotoLoadCallback(GalleryPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhotosLoaded(ArrayList<Photo> photos, String error) {

		// back into UI thread
		final Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new ShowResultRunnable(this, error, photos, activity));
	}

	@Override
	public void onEmpty() {
		// not used
	}

	@Override
	public void onError(String error) {

		// back into UI thread
		final Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new ShowErrorRunnable(this, error));
	}
}
