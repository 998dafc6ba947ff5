// Stand-in for Google Maps' BitmapDescriptor under its full name (not rebuilt): the same marker
// image as the shrunk a_2, as BitmapDescriptorFactory hands it out.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor extends a_2 {
    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        super(bitmap, resourceId);
    }
}
