package com.selbero.azimov.detail.header;

import com.google.android.gms.maps.model.d_2;
import com.google.android.gms.maps.model.e_2;

import com.selbero.azimov.interfaces.MarkerSelector;

/**
 * Puts the venue markers that the presenter selects on the section's map, keyed by the venue
 * they stand for, and takes them off again.
 */
class VenueMarkerListener implements MarkerSelector {
    final VenueMapSection section;

    VenueMarkerListener(VenueMapSection section) {
        this.section = section;
    }

    @Override
    public void selectMarker(final e_2 marker, final long parentId) {
        if (section.mapView == null) {
            return;
        }
        section.mapView.getMapAsync(googleMap -> {
            d_2 added = googleMap.a(marker);
            section.markersBySerial.put(parentId, added);
        });
    }

    @Override
    public void clearSelection() {
        section.markersBySerial.clear();
        if (section.mapView != null) {
            section.mapView.getMapAsync(googleMap -> googleMap.a());
        }
    }
}
