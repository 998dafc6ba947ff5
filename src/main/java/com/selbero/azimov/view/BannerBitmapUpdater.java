/*
 * Runs on the main thread to put a loaded banner bitmap into the flipper's current image view,
 * show that banner and restart rotation.
 */
package com.selbero.azimov.view;

import android.graphics.Bitmap;

class BannerBitmapUpdater implements Runnable {
    final BannerLoadCallback owner;

    final Bitmap bitmap;

    BannerBitmapUpdater(BannerLoadCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // getCurrentBannerImageView adds a new child when currentIndex is past the existing
        // children, so each loaded bitmap can add one view to the flipper.
        owner.owner.getCurrentBannerImageView().setImageBitmap(bitmap);
        owner.owner.showCurrentBanner();
        owner.owner.resumeRotation();

        // Notify the listener once the first banner is shown
        if (owner.owner.bannerClickListener != null) {
            // The click listener is called with the flipper itself, not with a banner image, when
            // the banner just loaded is the one at index 0.
            if (owner.owner.currentIndex == 0) {
                owner.owner.bannerClickListener.onBannerClick(owner.owner);
            }
        }
    }
}
