/*
 * Ends a thumbnail's loading state. When the image request reports back, it hides the progress
 * view and shows the image view, whatever the succeeded flag says, so a failed load still removes
 * the spinner.
 */
package app.instagram.ui;

import android.view.View;
import android.widget.ImageView;

import com.selbero.azimov.interfaces.BooleanListener;

class ImageLoadedCallback implements BooleanListener {
	final GalleryPreviewFragment.ThumbnailAdapter adapter;
	final View progressView;
	final ImageView imageView;

	ImageLoadedCallback(GalleryPreviewFragment.ThumbnailAdapter adapter, View progressView, ImageView imageView) {
		this.adapter = adapter;
		this.progressView = progressView;
		this.imageView = imageView;
	}

	@Override
	public void onResult(Boolean succeeded) {
		progressView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}
}
