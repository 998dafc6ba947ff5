/*
 * Applies a load result on the UI thread. A non-empty error becomes a short snackbar if the view
 * exists; after that, even when there was an error, a non-null photo list replaces the grid
 * adapter.
 */
package app.instagram.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.util.feedback.ToastBuilder;

import java.util.ArrayList;

class ShowResultRunnable implements Runnable {
	final PhotoLoadCallback owner;
	final String            error;
	final ArrayList         photos;
	final Activity          activity;

	ShowResultRunnable(PhotoLoadCallback owner, String error, ArrayList photos, Activity activity) {
		this.owner = owner;
		this.error = error;
		this.photos = photos;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(error)) {
			// show the error as a snackbar
			View v = owner.fragment.getView();
			if (v != null) {
				SnackbarBuilder feedback = FeedbackFactory.createSnackbar(v);
				feedback.text(error);
				feedback.setDuration(ToastBuilder.ToastDuration.SHORT);
				feedback.show();
			}
		}

		// A null list leaves the current grid untouched, so an error-only result keeps the earlier
		// thumbnails visible.
		if (photos == null)
			return;

		// gridView must already be set by onViewCreated. The adapter is built through the fragment
		// instance because ThumbnailAdapter is an inner class.
		owner.fragment.gridView.setAdapter(owner.fragment.new ThumbnailAdapter(activity, photos));
	}
}
