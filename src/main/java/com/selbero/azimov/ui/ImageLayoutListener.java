/*
 * Waits for the photo view to be laid out so its width is known, then starts a BitmapLoadTask that
 * loads the fragment's photo at that width.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.selbero.azimov.model.ResourceUtils;

import java.io.File;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    ImageLayoutListener(SharePhotoFragment wh, View view) {
        fragment = wh;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first because global layout fires repeatedly, so the load starts
        // once per registration.
        ResourceUtils.removeGlobalLayoutListener(view.getViewTreeObserver(), this);
        if (fragment.photoPath == null) {
            return;
        }
        File file = new File(fragment.photoPath);
        // Capped at 640, so a 1080-wide view asks for 640 and a 480-wide view for 480.
        int width = Math.min(640, view.getWidth());
        (new BitmapLoadTask(this, width)).execute(new File[] {file});
    }

    final SharePhotoFragment fragment;

    final View view;
}
