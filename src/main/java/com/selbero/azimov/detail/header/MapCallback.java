/*
 * Passes marker selection from a MarkerSelector caller to the VenueMapSection it wraps. A cleared
 * selection recentres the camera on the venue. Each selected marker is stored in the section's
 * markersBySerial map under its serial, so that map holds one marker per serial.
 */
package com.selbero.azimov.detail.header;

import com.google.android.gms.maps.model.d_2;
import com.google.android.gms.maps.model.e_2;

import com.selbero.azimov.interfaces.MarkerSelector;
import com.selbero.azimov.util.AppUtil;

class MapCallback implements MarkerSelector {
    final VenueMapSection section;

    MapCallback(VenueMapSection venueMapSection) {
        this.section = venueMapSection;
    }

    @Override
    public void clearSelection() {
        this.section.moveCameraToVenue();
    }

    // Adds the marker on the main thread and removes the one it replaces for the same serial.
    @Override
    public void selectMarker(final e_2 markerOptions, final long serial) {
        // The map, the new marker and the previous entry are only touched inside the map view's
        // callback, which is reached from the main thread.
        AppUtil.runOnMainThread(() -> this.section.mapView.a(map -> {
            d_2 marker = map.a(markerOptions);
            d_2 previous = (d_2) this.section.markersBySerial.put(serial, marker);
            if (previous != null) {
                previous.e();
            }
        }));
    }
}
