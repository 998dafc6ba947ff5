// Stand-in for Google Maps' MarkerOptions under its full name (not rebuilt): the shrunk e_2 with
// the two setters that the callers call by their full names.
package com.google.android.gms.maps.model;

public final class MarkerOptions extends e_2 {
    public MarkerOptions position(LatLng position) {
        a(position);
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        a(icon);
        return this;
    }
}
