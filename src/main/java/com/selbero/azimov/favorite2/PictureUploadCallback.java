/*
 * Finishes a feed post after its image upload: attaches whichever pictures came back to the
 * owner's request, then sends the message. A failed upload sends nothing.
 */
package com.selbero.azimov.favorite2;

import com.selbero.azimov.services.SocialMessageManager;

/**
 * Result callback
 */
class PictureUploadCallback implements ImageUploader.ImageUploadListener {

    PictureUploadCallback(PictureUploadTask owner) {
        this.owner = owner;
    }

    final PictureUploadTask owner;

    @Override
    public void onSuccess(PictureInfo thumbnail, PictureInfo gaus) {
        // Each picture is optional; a null result leaves that field of the request as it was.
        if (gaus != null) owner.request.setBigPicture(gaus);

        if (thumbnail != null) owner.request.setPicture(thumbnail);

        SocialMessageManager.getInstance().sendMessage(owner.request);
    }

    @Override
    public void onFailure(String err) {

    }
}
