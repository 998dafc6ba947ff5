/*
 * Click listener for tag views: reads the Tag stored as the clicked view's tag and passes its id,
 * narrowed to int, to the owner's events provider.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.model.Tag;

class TagClickListener implements View.OnClickListener {
	final MainListFragment owner;

	TagClickListener(MainListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Without a provider or a tag the click does nothing.
		if (owner.eventsProvider != null) {
			Tag selectedTag = (Tag) view.getTag();
			if (selectedTag != null) {
				owner.eventsProvider.onTabSelected((int) selectedTag.getId());
			}
		}
	}
}
