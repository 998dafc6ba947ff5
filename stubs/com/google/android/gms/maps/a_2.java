// Stand-in for Google Maps' CameraUpdate under its shrunk name (not rebuilt): a camera move that
// the map applies to its current camera position (a new target, a new target and zoom, or a whole
// new position).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class a_2 {
    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;

    a_2(CameraPosition position, LatLng target, Float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        float newZoom = zoom != null ? zoom : current.b;
        return new CameraPosition(target, newZoom, current.c, current.d);
    }
}
