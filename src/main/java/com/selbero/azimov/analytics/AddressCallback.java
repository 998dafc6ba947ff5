/*
 * Status listener for the tile download started by VenueMapPresenter.setMapCallback: any non-null
 * message, whatever isOk is, goes to ShowTextTask on the main thread for this map.
 */
package com.selbero.azimov.analytics;

import com.google.android.gms.maps.c_2;

import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.util.AppUtil;

class AddressCallback implements StatusListener {
	final VenueMapPresenter owner;
	final c_2 map;

	AddressCallback(VenueMapPresenter owner, c_2 map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public void onStatus(boolean isOk, final String message, boolean retryNeeded) {
		if (message != null) {
			AppUtil.runOnMainThread(new ShowTextTask(this, message));
		}
	}
}
