// Stand-in for Google Maps' Projection (not rebuilt): a() gives the region that the map shows,
// worked out in Web Mercator from the camera target and zoom and the size of the map's view
// (256 x 256 dp while the view has no size).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final float widthDp;
    private final float heightDp;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        this.camera = camera;
        this.widthDp = widthDp > 0 ? widthDp : 256f;
        this.heightDp = heightDp > 0 ? heightDp : 256f;
    }

    /** getVisibleRegion */
    public VisibleRegion a() {
        double world = 256.0 * Math.pow(2, camera.b);
        double lat = Math.max(-85.0511, Math.min(85.0511, camera.a.latitude));
        double cx = (camera.a.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(lat));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double west = cx - widthDp / 2.0;
        double east = cx + widthDp / 2.0;
        double north = Math.max(0, cy - heightDp / 2.0);
        double south = Math.min(world, cy + heightDp / 2.0);
        LatLng southwest = new LatLng(latitude(south, world), longitude(west, world));
        LatLng northeast = new LatLng(latitude(north, world), longitude(east, world));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static double longitude(double x, double world) {
        return x / world * 360.0 - 180.0;
    }

    private static double latitude(double y, double world) {
        double n = Math.PI * (1 - 2 * y / world);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
