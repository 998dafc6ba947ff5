/*
 * Bitmap loader callback for one banner sync; it hands a loaded bitmap to BannerBitmapUpdater on
 * the main thread.
 */
package com.selbero.azimov.view;

import android.graphics.Bitmap;

import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.BitmapLoader;

/**
 * Image loading callback for banners
 */
class BannerLoadCallback implements BitmapLoader.BitmapCallback {
    final AdBannerFlipper owner;

    BannerLoadCallback(AdBannerFlipper owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap, boolean cached) {
        // A null bitmap is dropped, so no view is added and nothing is shown for that load.
        if (bitmap != null) {
            AppUtil.runOnMainThread(new BannerBitmapUpdater(this, bitmap));
        }
    }
}
