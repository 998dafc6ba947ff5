/*
 * Runs on the UI thread to report a failed load as a short snackbar on the fragment's view, and
 * does nothing if that view is gone. A non-empty error string is shown as it is, while a null or
 * empty one falls back to the instagram_load_failure string resource.
 */
package app.instagram.ui;

import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.util.feedback.ToastBuilder;

class ShowErrorRunnable implements Runnable {
	final PhotoLoadCallback owner;
	final String            error;

	ShowErrorRunnable(PhotoLoadCallback owner, String error) {
		this.owner = owner;
		this.error = error;
	}

	@Override
	public void run() {
		View v = owner.fragment.getView();
		if (v != null) {
			if (!TextUtils.isEmpty(error)) {
				// show the error as a snackbar
				SnackbarBuilder feedback = FeedbackFactory.createSnackbar(v);
				feedback.text(error);
				feedback.setDuration(ToastBuilder.ToastDuration.SHORT);
				feedback.show();
			} else {
				// show the error as a snackbar
				SnackbarBuilder feedback = FeedbackFactory.createSnackbar(v);
				feedback.setTextRes(StringRes.instagram_load_failure);
				feedback.setDuration(ToastBuilder.ToastDuration.SHORT);
				feedback.show();
			}
		}
	}
}
