// Stand-in for Google Maps' CameraUpdateFactory under its full name (not rebuilt): the move to a
// target at a zoom, the same as the shrunk b_2 makes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static a_2 newLatLngZoom(LatLng target, float zoom) {
        return b_2.a(target, zoom);
    }
}
