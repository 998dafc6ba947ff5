/*
 * Full-screen photo pager. When the view is created it reads the navigation arguments and takes
 * the photo list from one of two singletons. It hands that list to a FragmentStatePagerAdapter
 * that builds one PhotoDetailFragment per photo, jumps to the selected page, and starts a
 * background thread that prefetches every full-size image. The options menu adds a Post Image
 * action unless the app config hides the camera button.
 */
package app.instagram.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.instagram.gallery.GalleryConnect;
import app.instagram.gallery.ThumbnailsConnect;
import app.instagram.model.Photo;
import app.strings.AppConfig2;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.ui.BaseFragment2;

import java.util.ArrayList;

public class GalleryPagerFragment extends BaseFragment2 {

	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called and the Post Image item never appears.
		this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.instagram_fragment_gallery_pager, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Nav nav = this.getNavigationArgs();

		pager = (ViewPager) view.findViewById(IdResources.gallery_pager);

		// isGalleryThumbnails picks the source: true reads GalleryConnect's list, false reads
		// ThumbnailsConnect's, which is created with the default executor service. The same list
		// reference feeds both the adapter and the preloader.
		ArrayList photos = (nav.isGalleryThumbnails()) ? GalleryConnect.getInstance(getContext2()).getPhotos() :
				ThumbnailsConnect.getInstance(getContext2(), TaskExecutor.getDefault().getExecutorService()).getPhotos();

		GalleryPagerAdapter adapter = new GalleryPagerAdapter(this.getChildFragmentManager(), photos);
		pager.setAdapter(adapter);

		// A negative selected tab falls back to the first page, so -1 becomes 0.
		int selectedTab = nav.getSelectedTab();
		if (selectedTab < 0) {
			selectedTab = 0; // default
		}
		pager.setCurrentItem(selectedTab);

		// preload all images
		Thread akThread = new Thread(new PhotoPreloader(this, photos));
		// The fetches run on a separate thread so that network work does not block the UI thread
		// while the pager is shown.
		akThread.start();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		if (!AppConfig2.instagramHideCameraButton()) {

			// load and tint the post image icon
			Drawable postImage = getResources().getDrawable(DrawableIds.instagram_upload);
			// The drawable is tinted with the action bar icon colour before it is attached to the
			// menu item.
			ResourceUtils2.tintDrawable(getContext2(), postImage, ColorRes.actionbar_icon);
			MenuItemCompat.setShowAsAction(menu.add("Post Image")
					.setIcon(postImage)
					.setOnMenuItemClickListener(new PostImageClickListener(this)),
					MenuItem.SHOW_AS_ACTION_ALWAYS);

		}

	}

	/**
	 * A state adapter builds its pages from arguments, so each page needs only its Photo, passed
	 * serialized in a Bundle.
	 */
	public static class GalleryPagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Photo> photos;

		public GalleryPagerAdapter(FragmentManager fm, ArrayList<Photo> photos) {
			super(fm);
			this.photos = photos;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of a NullPointerException.
			return photos == null ? 0 : photos.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = new PhotoDetailFragment();
			Bundle b = new Bundle();
			// This key must match the one PhotoDetailFragment reads in initFromBundle, or the page
			// gets no photo.
			b.putSerializable("InstagramPhotoDetail_F.EXTRA_PHOTO", photos.get(position));
			f.setArguments(b);

			return f;
		}

	}

}
