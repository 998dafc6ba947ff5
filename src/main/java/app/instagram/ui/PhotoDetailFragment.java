/*
 * Shows one photo taken from its Bundle argument. initFromBundle reads the Photo, fills the
 * caption, author and like-count text, and finds the image view. onStart then requests the full
 * image with resizing, and onStop clears the displayed bitmap. onStart uses photo and imageView,
 * so initFromBundle must already have run against a created view.
 */
package app.instagram.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.instagram.model.Photo;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.ui.BaseFragment2;
import com.selbero.azimov.util.ImageLoader.ImageRequest;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;

public class PhotoDetailFragment extends BaseFragment2 {
	private Photo photo;
	private Bitmap bitmap;
	private ImageView imageView;

	@Override
	public void onStart() {
		super.onStart();

		ImageRequest request = ImageRequest.create(imageView, photo.getImageUrl());
		request.setResize(true);
		// load the image
		request.load();
	}

	@Override
	public void onStop() {
		Logger.debug("gallery.photodetail", "onStop()");
		// Clears the image while the page is stopped; the next onStart requests it again.
		imageView.setImageBitmap(null);
		if (bitmap != null) {
			bitmap = null;
		}

		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.instagram_fragment_gallery_photo_detail, container, false);
	}

	@Override
	protected void initFromBundle(Bundle args) {
		photo = (Photo) getArguments().getSerializable("InstagramPhotoDetail_F.EXTRA_PHOTO");

		View v = this.getView();
		if (v != null) {
			ImageUtils.setText((TextView) v.findViewById(IdResources.description), photo.getCaption());

			String author = photo.getAuthor();
			// A null or empty author leaves the author line blank instead of showing a bare "Photo
			// by ".
			String photoby = TextUtils.isEmpty(author) ? "" : "Photo by " + author;
			ImageUtils.setText((TextView) v.findViewById(IdResources.author), photoby);

			// With zero or fewer likes, the likes text is not set, so it keeps whatever the layout
			// had.
			if (photo.getLikes() > 0) {
				ImageUtils.setText((TextView) v.findViewById(IdResources.likes), photo.getLikes() + " likes");
			}

			imageView = (ImageView) v.findViewById(IdResources.fullImage);
		}
	}

}
