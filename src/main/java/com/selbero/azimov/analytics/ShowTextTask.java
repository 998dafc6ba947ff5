/*
 * Main-thread step of AddressCallback that passes the status message as a URL to
 * MapOverlays.addOverlayFromUrl for the callback's map.
 */
package com.selbero.azimov.analytics;

import com.selbero.azimov.util.MapOverlays;

class ShowTextTask implements Runnable {
	final AddressCallback presenter;
	final String text;

	ShowTextTask(AddressCallback presenter, String text) {
		this.presenter = presenter;
		this.text = text;
	}

	public void run() {
		MapOverlays.addOverlayFromUrl(presenter.map, text);
	}
}
