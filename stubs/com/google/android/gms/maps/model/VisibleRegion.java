// Stand-in for Google Maps' VisibleRegion (not rebuilt): the part of the world that the map shows;
// the callers read its bounds under the shrunk field name e.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /** latLngBounds, under its shrunk name */
    public final LatLngBounds e;

    public VisibleRegion(LatLngBounds bounds) {
        this.e = bounds;
    }
}
