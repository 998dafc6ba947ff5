// Stand-in for Google Maps' OnMapReadyCallback (not rebuilt): what MapView.getMapAsync and the map
// fragment i_2 hand the map to once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(c_2 map);
}
