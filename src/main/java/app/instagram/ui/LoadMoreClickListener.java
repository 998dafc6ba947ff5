package app.instagram.ui;

import android.view.MenuItem;

import app.core.analytics.events.SettingsEvent;

class LoadMoreClickListener implements MenuItem.OnMenuItemClickListener {
	final GalleryPreviewFragment fragment;

	LoadMoreClickListener(GalleryPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		fragment.trackEvent(new SettingsEvent(fragment.getNavigation(), "Load More", ""));

		// Reloads only if the fragment in the gallery's container is a GalleryPreviewFragment;
		// otherwise the tap is only tracked.
		androidx.fragment.app.Fragment f = fragment.getFragmentManager().findFragmentById(fragment.getId());
		if (f instanceof GalleryPreviewFragment) {
			((GalleryPreviewFragment) f).loadPhotos();
		}
		return true;
	}
}
