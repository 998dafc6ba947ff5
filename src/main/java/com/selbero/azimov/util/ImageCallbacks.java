package com.selbero.azimov.util;

import android.graphics.Bitmap;

/**
 * Listeners of pictures loaded as bitmaps
 */
public final class ImageCallbacks {

    private ImageCallbacks() {
    }

    /**
     * Hears the bitmap loaded from an address (null when it could not be), and whether it came
     * from the network
     */
    public interface BitmapCallback {
        void onResult(String url, Bitmap bitmap, boolean fromNetwork);
    }
}
