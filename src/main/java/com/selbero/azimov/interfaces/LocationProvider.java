/*
 * Attaches to an activity and supplies a location and zoom level for a map, and accepts a callback
 * from the maps library.
 */
package com.selbero.azimov.interfaces;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;

public interface LocationProvider {
	LatLng getLocation();

	void attach(Activity activity);

	void setMapCallback(com.google.android.gms.maps.c_2 callback);

	float getZoom();
}
