// Stand-in for Google Maps' BitmapDescriptorFactory under its shrunk name (not rebuilt): makes
// marker images from a bitmap or a drawable resource, or the default pin.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class b_2 {
    private b_2() {
    }

    /** defaultMarker */
    public static a_2 a() {
        return new BitmapDescriptor(null, 0);
    }

    /** fromBitmap */
    public static a_2 a(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    /** fromResource */
    public static a_2 a(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
