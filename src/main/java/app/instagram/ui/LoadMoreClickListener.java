package app.instagram.ui;

import android.view.MenuItem;

import app.core.analytics.events.SettingsEvent;

import b.k.a.h_2;

import com.selbero.azimov.IdResources;

class LoadMoreClickListener implements MenuItem.OnMenuItemClickListener {
	final GalleryPreviewFragment fragment;

	LoadMoreClickListener(GalleryPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		fragment.trackEvent(new SettingsEvent(fragment.getNavigation(), "Load More", ""));

		// Reloads only if the fragment in IdResources.layout is a GalleryPreviewFragment;
		// otherwise the tap is only tracked.
		h_2 f = fragment.W().a(IdResources.layout);
		if (f instanceof GalleryPreviewFragment) {
			((GalleryPreviewFragment) f).loadPhotos();
		}
		return true;
	}
}
