package com.selbero.azimov.interfaces;

import com.google.android.gms.maps.model.LatLng;

public interface MapAnimator {
	public static enum MapType {
		gmap, deep_map
	}
	
	/**
	 * Zoom level is queried per map type, gmap or deep_map.
	 */
	public float getZoomLevel(MapType type);
	
	public boolean animateTo(MapType type, double currentZoomLevel, LatLng latLng);

	/**
	 * Where the camera of the given map type shows this region.
	 */
	public com.google.android.gms.maps.model.CameraPosition getCameraPosition(MapType type);
}
