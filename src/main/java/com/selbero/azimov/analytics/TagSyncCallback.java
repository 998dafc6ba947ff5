/*
 * Completion of TagManager.save's profile update: a true result passes the comma-joined tag keys
 * to TagUpdater, and false does nothing.
 */
package com.selbero.azimov.analytics;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.TagUpdater;

class TagSyncCallback implements BooleanListener {
	final TagManager owner;
	final String serials;

	TagSyncCallback(TagManager owner, String serials) {
		this.owner = owner;
		this.serials = serials;
	}

	@Override
	public void onResult(Boolean result) {
		if (result) {
			new TagUpdater().updateTags(serials);
		}
	}
}
