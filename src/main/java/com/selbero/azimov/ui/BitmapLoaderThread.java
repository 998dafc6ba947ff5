/*
 * Background thread that loads the owner's photo scaled toward 640 by 640, decodes the owner's
 * overlay resource, then gives both to the owner's photo view, overlay first.
 */
package com.selbero.azimov.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.ImageLoader;

class BitmapLoaderThread extends Thread {
    final PhotoFragment owner;

    BitmapLoaderThread(PhotoFragment owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void run() {
        Bitmap overlay;

        // A null photoUri yields a null photo; the overlay is still decoded and both setters still
        // run.
        final Bitmap btm = owner.photoUri != null
                ? ImageLoader.loadBitmap(owner.photoUri, new ImageLoader.TargetSize(640, 640))
                : null;

        overlay = BitmapFactory.decodeResource(
                Controller.getContext().getResources(), owner.overlayResId, null);

        owner.photoView.setOverlay(overlay);
        owner.photoView.setPhoto(btm);
    }
}
