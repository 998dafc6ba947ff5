// Stand-in for Google Maps' BitmapDescriptor under its shrunk name (not rebuilt): the image of a
// marker, held as a bitmap, a drawable resource id, or nothing for the default pin.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class a_2 {
    private final Bitmap bitmap;
    private final int resourceId;

    a_2(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap this image was made from, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource id this image was made from, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** True for the default pin, made from neither a bitmap nor a resource. */
    public boolean isDefaultMarker() {
        return bitmap == null && resourceId == 0;
    }
}
