package com.selbero.azimov.favorite2;

import android.text.TextUtils;

import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.services.SocialMessageManager;

import java.io.File;

/**
 * Sends a feed item, uploading its picture first when it has a file path. withRequest must be
 * called before uploadPicture, because the request is used without a null check.
 */
public class PictureUploadTask {
    FeedItem request;

    public PictureUploadTask withRequest(FeedItem request) {
        this.request = request;
        return this;
    }

    public void uploadPicture() {
        if (!TextUtils.isEmpty(request.getFilePath())) {
            File file = new File(request.getFilePath());
            // PictureUploadCallback reads the request back from this task and sends the message
            // once the upload succeeds.
            new ImageUploader().uploadImage(file, request.getFileName(), new PictureUploadCallback(this));
        } else {
            // post the message without any picture
            SocialMessageManager.getInstance().sendMessage(request);
        }
    }

}
