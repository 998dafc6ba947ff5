// Stand-in for Google Maps' CameraPosition (not rebuilt): where the map camera looks. The callers
// read its target and zoom under the shrunk field names a and b.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    /** target */
    public final LatLng a;
    /** zoom */
    public final float b;
    /** tilt */
    public final float c;
    /** bearing */
    public final float d;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.a = target;
        this.b = zoom;
        this.c = tilt;
        this.d = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + a + ", zoom=" + b + ", tilt=" + c + ", bearing=" + d + "}";
    }
}
