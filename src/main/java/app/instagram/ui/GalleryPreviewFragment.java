/*
 * Grid screen for the hashtag gallery. After the view is built, initFromBundle wires the click
 * listener and asks GalleryConnect to load photos with a PhotoLoadCallback, which later installs a
 * ThumbnailAdapter on the grid. Tapping a cell posts a Nav to "/instagram" carrying the same flags
 * GalleryPagerFragment reads from its navigation arguments. The options menu always offers Load
 * More, and offers Post Image unless the config hides the camera button.
 */
package app.instagram.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.instagram.gallery.GalleryConnect;
import app.instagram.gallery.InstagramConnect;
import app.instagram.model.Photo;
import app.strings.AppConfig2;
import app.strings.TagConfig;

import androidx.core.view.MenuItemCompat;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.ui.BaseFragment2;
import com.selbero.azimov.util.ImageLoader.ImageRequest;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryPreviewFragment extends BaseFragment2 {

	/**
	 * This field is package-visible so ShowResultRunnable can set its adapter; it stays null until
	 * onViewCreated runs.
	 */
	GridView gridView;

	void openPhotoDetail(int position) {
		// isGalleryThumbnails true makes the pager read GalleryConnect's list. The grid position
		// is passed unchanged, so tapping cell 3 asks the pager to open page 3.
		final Nav nav = new Nav("/instagram");
		nav.setGalleryThumbnails(true);
		nav.setSelectedTab(position);
		ReplaceInfoUtil.post(nav);
	}

	/**
	 * Loading is asynchronous: results arrive through PhotoLoadCallback, which moves back to the
	 * UI thread. Each finished load replaces the grid adapter rather than appending to it.
	 */
	public void loadPhotos() {
		// get photos from instagram
		GalleryConnect instagram = GalleryConnect.getInstance(getContext2());
		instagram.loadPhotos(getActivity(), new PhotoLoadCallback(this));
	}

	@Override
	protected void initFromBundle(Bundle args) {
		// gridView is assigned in onViewCreated, which must have run first or this throws
		// NullPointerException.
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		loadPhotos();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.instagram_fragment_preview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// set the foreground of the hash title
		ResourceUtils2.ThemeColorBuilder themeBuilder = ResourceUtils2.ThemeColorBuilder.create(getActivity());
		themeBuilder.setColorAttr(ColorRes.row_list_header_textColor);
		Integer dsColor = themeBuilder.getColor();
		// A null colour leaves the title's default text colour in place.
		if (dsColor != null) {
			((TextView) view.findViewById(IdResources.instagram_preview_hash_title)).setTextColor(dsColor.intValue());
		}

		// show the hash tag
		((TextView) view.findViewById(IdResources.instagram_preview_hash_title)).setText(String.format("#%s", TagConfig.getHashtag()));

		// get the grid
		gridView = (GridView) view.findViewById(IdResources.instagram_preview_gridview);

		// the options menu holds Load More and Post Image
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// load and tint the refresh icon
		Drawable loadMore = ContextCompat.getDrawable(getContext(), DrawableIds.instagram_refresh);
		ResourceUtils2.tintDrawable(getContext2(), loadMore, ColorRes.actionbar_icon);
		// Both items are shown as action-bar icons with SHOW_AS_ACTION_ALWAYS, and they are added
		// again on every menu creation.
		MenuItemCompat.setShowAsAction(menu.add("Load More")
				.setIcon(loadMore)
				.setOnMenuItemClickListener(new LoadMoreClickListener(this)),
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		if (!AppConfig2.instagramHideCameraButton()) {

			// load and tint the post image icon
			Drawable postImage = ContextCompat.getDrawable(getContext(), DrawableIds.instagram_upload);
			ResourceUtils2.tintDrawable(getContext2(), postImage, ColorRes.actionbar_icon);
			MenuItemCompat.setShowAsAction(menu.add("Post Image")
					.setIcon(postImage)
					.setOnMenuItemClickListener(new PostPhotoClickListener(this)),
					MenuItem.SHOW_AS_ACTION_ALWAYS);

		}
	}

	/**
	 * ThumbnailAdapter is an inner, non-static class, so ShowResultRunnable creates it through a
	 * fragment instance.
	 */
	class ThumbnailAdapter extends BaseAdapter {
		private ArrayList<Photo> photos;
		private LayoutInflater inflater;
		private Activity activity;

		public ThumbnailAdapter(Activity c, List<Photo> photos) {
			// The adapter keeps its own ArrayList copy, so later changes to the caller's list do
			// not alter the grid.
			this.photos = new ArrayList<Photo>(photos);
			this.activity = c;

			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return (photos == null) ? 0 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// Recycled cells are reused as they are; their old image is hidden when the image view
			// is set GONE further down, until the new load reports back.
			if (v == null) {
				// new, use the layout from res val
				v = inflater.inflate(LayoutIds.gallery_preview_thumb, parent, false);
			}

			// pick up the image
			Photo pic = (Photo) getItem(position);

			ImageView imageView = (ImageView) v.findViewById(IdResources.thumbImage);
			View progressView = v.findViewById(IdResources.progress);
			String imageUrl = pic.getThumbnailUrl();

			// set loader as visible
			progressView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);

			// Until ImageLoadedCallback runs, the cell shows only its spinner. Each request gets a
			// callback bound to this cell's own progress and image views.
			ImageRequest request = ImageRequest.create(imageView, imageUrl);
			request.setCallback(new ImageLoadedCallback(this, progressView, imageView));
			// load the thumbnail
			request.load();

			return v;
		}

	}
}
