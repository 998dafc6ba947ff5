/*
 * Turns the upload response into ImageUploader listener calls. On success it reads the picture and
 * picture_big objects into PictureInfo values; on failure it picks an error message, logs it and
 * reports it.
 */
package com.selbero.azimov.favorite2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.util.Logger;

import org.json.JSONObject;

class ImageUploadCallback
        implements ApiRequest.ObjectCallback {
    final ImageUploader uploader;
    final ImageUploader.ImageUploadListener listener;

    ImageUploadCallback(ImageUploader uploader, ImageUploader.ImageUploadListener listener) {
        this.uploader = uploader;
        this.listener = listener;
    }

    @Override
    public void onObjectResult(boolean success, ApiRequest request, JSONObject result) {
        // A success flag with a null body is handled as a failure.
        if (success && result != null) {
            JSONObject largeObject = result.optJSONObject("picture_big");
            PictureInfo pictureBig = null;
            if (largeObject != null) {
                pictureBig = new PictureInfo(largeObject);
            }

            JSONObject smallObject = result.optJSONObject("picture");
            PictureInfo picture = null;
            if (smallObject != null) {
                picture = new PictureInfo(smallObject);
            }

            if (listener != null) {
                // The small picture comes first and the large second; either is null when its key
                // is missing from the response.
                listener.onSuccess(picture, pictureBig);
            }
        } else {
            String errorMessage = Controller.getContext().getString(StringRes.error_psn_image_upload_unknown);
            if (result != null) {
                // Prefer the server's error message when one is present
                errorMessage = result.optString("error", errorMessage);
            }
            Logger.error("ImageUploadRequestBuild", errorMessage);
            // With no listener, a success is dropped and a failure is only logged.
            if (listener != null) {
                listener.onFailure(errorMessage);
            }
        }
    }
}
