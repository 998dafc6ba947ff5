// Stand-in for Google Maps' Marker under its shrunk name (not rebuilt): the marker that the map
// makes from a MarkerOptions; all its members are those of Marker.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class d_2 extends Marker {
    public d_2(GoogleMap map, e_2 options) {
        super(map, options);
    }
}
