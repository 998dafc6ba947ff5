package com.selbero.azimov.util;

import android.graphics.Bitmap;

/**
 * Loads pictures as bitmaps for the views that draw them themselves
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * Hears the bitmap loaded from an address (null when it could not be), and whether it came
     * from the network
     */
    public interface BitmapCallback extends ImageCallbacks.BitmapCallback {

        void onBitmapLoaded(String url, Bitmap bitmap, boolean fromNetwork);

        @Override
        default void onResult(String url, Bitmap bitmap, boolean fromNetwork) {
            onBitmapLoaded(url, bitmap, fromNetwork);
        }
    }
}
