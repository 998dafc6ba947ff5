/*
 * Post Image action for the pager. It logs a SettingsEvent with the fragment's screenName, then
 * calls launchInstagram with the activity when isInstagramInstalled is true, or openInstagram with
 * the context otherwise. Returning true marks the click as consumed.
 */
package app.instagram.ui;

import android.view.MenuItem;

import app.instagram.gallery.GalleryConnect;

import app.core.analytics.events.SettingsEvent;

class PostImageClickListener implements MenuItem.OnMenuItemClickListener {
	final GalleryPagerFragment fragment;

	PostImageClickListener(GalleryPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		fragment.trackEvent(new SettingsEvent(fragment.screenName, "Post Image", ""));

		if (GalleryConnect.isInstagramInstalled(fragment.getContext2())) {
			GalleryConnect.launchInstagram(fragment.getActivity());
		} else {
			GalleryConnect.openInstagram(fragment.getContext2());
		}
		return true;
	}
}
