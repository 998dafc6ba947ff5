// Stand-in for Google Maps' CameraUpdateFactory under its shrunk name (not rebuilt): makes the
// camera moves that GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class b_2 {
    private b_2() {
    }

    /** newLatLngZoom */
    public static a_2 a(LatLng target, float zoom) {
        return new a_2(null, target, zoom);
    }

    /** newLatLng */
    public static a_2 a(LatLng target) {
        return new a_2(null, target, null);
    }

    /** newCameraPosition */
    public static a_2 a(CameraPosition position) {
        return new a_2(position, null, null);
    }
}
