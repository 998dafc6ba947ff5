/*
 * Turns a completed profile picture upload into a profile update. The returned picture urls go to
 * AttendeeSync, and the caller's BooleanListener is passed on to report the final outcome. On
 * upload failure the listener gets false directly.
 */
package com.selbero.azimov.favorite2;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.AttendeeSync;

import java.util.HashMap;

/**
 * Result callback
 */
class PictureUploadResultCallback implements ImageUploader.ImageUploadListener {
    PictureUploadResultCallback(PictureUploader owner, BooleanListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    final PictureUploader owner;
    final BooleanListener callback;

    @Override
    public void onSuccess(PictureInfo thumb, PictureInfo gaus) {
        // Only pictures that came back are added, so if both are null, an empty parameter map is
        // still sent.
        HashMap<String, String> params = new HashMap<>();
        if (thumb != null) {
            params.put("picture_url", thumb.getUrl());
        }

        if (gaus != null) {
            params.put("picture_big_url", gaus.getUrl());
        }

        AttendeeSync.getInstance().updateProfile(params, null, callback);
    }

    @Override
    public void onFailure(String err) {
        // The listener is optional, so a failure with no listener reports nothing.
        if (callback != null) callback.onResult(false);
    }
}
