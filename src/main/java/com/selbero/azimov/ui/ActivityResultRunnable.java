/*
 * Hands an activity result back to PsnPostFragment: request code 1223 with non-null data goes to
 * handleImageIntent, and a photo request with RESULT_OK goes to processCameraResult. Either way,
 * the outcome flag is then passed to PhotoSaveRunnable on the main thread.
 */
package com.selbero.azimov.ui;

import android.app.Activity;
import android.content.Intent;

import com.selbero.azimov.util.AppUtil;

class ActivityResultRunnable implements Runnable {
    final PsnPostFragment owner;
    final int requestCode;
    final Intent data;
    final int resultCode;

    ActivityResultRunnable(PsnPostFragment owner, int requestCode, Intent data, int resultCode) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.data = data;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        boolean success = false;
        if (requestCode == 1223) {
            if (data != null) {
                owner.handleImageIntent(data);
                success = true;
            }
        } else if (requestCode == PsnPostFragment.REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                owner.processCameraResult();
                success = true;
            }
        }
        // Posts even when success is false, so the loading bar is still hidden while the fragment
        // is added.
        AppUtil.runOnMainThread(new PhotoSaveRunnable(this, success));
    }
}
