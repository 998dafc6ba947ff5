package com.selbero.azimov.favorite2;

import android.text.TextUtils;

import com.selbero.azimov.interfaces.BooleanListener;

import java.io.File;
import java.util.UUID;

/**
 * Picture uploader
 */
public class PictureUploader {

    private String path;

    public PictureUploader withPath(String path) {
        this.path = path;
        return this;
    }

    public void uploadImage(BooleanListener callback) {
        // get unique name
        String fileName = UUID.randomUUID().toString();

        File file = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        // With no path set, nothing is uploaded and the callback is never invoked.
        if (file != null) {
            new ImageUploader().uploadImage(file, fileName, new PictureUploadResultCallback(this, callback));
        }
    }
}
