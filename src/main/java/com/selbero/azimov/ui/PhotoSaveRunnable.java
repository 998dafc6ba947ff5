/*
 * Finishes a photo pick or capture on the main thread after ActivityResultRunnable has processed
 * it. It always hides the loading bar first. On success, it shows the picture when an image path
 * was set; otherwise it clears the image and reports a save error.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;

class PhotoSaveRunnable implements Runnable {

    final ActivityResultRunnable owner;
    final boolean success;

    PhotoSaveRunnable(ActivityResultRunnable owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    /**
     * Posted through AppUtil.runOnMainThread by ActivityResultRunnable. Nothing happens unless
     * owner.owner.isAdded() is true.
     */
    @Override
    public void run() {
        if (owner.owner.isAdded()) {
            owner.owner.loadingBar.setVisibility(View.GONE);
            // A failed or cancelled result only hides the loading bar and keeps the current image.
            if (success) {
                if (AppUtil.isNotEmpty(owner.owner.imagePath)) {
                    owner.owner.showPicture();
                    // Tips are hidden only when showPicture leaves a non-null picture.
                    if (owner.owner.picture != null) {
                        owner.owner.hideTips();
                    }
                } else {
                    owner.owner.clearImage();
                    SnackbarBuilder snackbar = FeedbackFactory
                            .createSnackbar(owner.owner.getActivity());
                    // When createSnackbar returns null, no error is shown, but the image has
                    // already been cleared.
                    if (snackbar != null) {
                        snackbar.setTextRes(StringRes.error_saving_photo);
                        snackbar.show();
                    }
                }
            }
        }
    }
}
