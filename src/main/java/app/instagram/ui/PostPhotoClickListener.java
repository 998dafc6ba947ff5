/*
 * Post Image action for the preview grid. It logs a "Post Photo" SettingsEvent and a GameApi
 * PICTURE_POST action, then calls launchInstagram when isInstagramInstalled is true, or
 * openInstagram otherwise. Unlike the pager's listener, its event carries getNavigation() rather
 * than screenName, and both tracking calls run before either branch.
 */
package app.instagram.ui;

import android.view.MenuItem;

import app.instagram.gallery.GalleryConnect;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;

class PostPhotoClickListener implements MenuItem.OnMenuItemClickListener {
	final GalleryPreviewFragment fragment;

	PostPhotoClickListener(GalleryPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		fragment.trackEvent(new SettingsEvent(fragment.getNavigation(), "Post Photo", ""));

		GameApi.getInstance().track(ActionType.PICTURE_POST);

		if (GalleryConnect.isInstagramInstalled(fragment.getContext2())) {
			GalleryConnect.launchInstagram(fragment.getActivity());
		} else {
			GalleryConnect.openInstagram(fragment.getContext2());
		}
		return true;
	}
}
