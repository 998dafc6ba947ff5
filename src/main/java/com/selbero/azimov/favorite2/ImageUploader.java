/*
 * Uploads a PNG file to the configured upload URL. Its headers carry the product id, the uuid, and
 * an HMAC-SHA256 hex of both, keyed by a value from Settings. ImageUploadCallback receives the
 * response and reports it to the given listener.
 */
package com.selbero.azimov.favorite2;

import app.strings.TagConfig;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class ImageUploader {
    public void uploadImage(File imageFile, String uuid, ImageUploadListener listener) {
        String SECRET_KEY = Settings.getString("AUTH_image_upload_hmac_key");
        String EB_PID = AppConfig.getPid();

        // Generate HMAC
        String hmac = null;
        try {
            // The signed text joins uuid and product id with a colon, so uuid "u1" and pid "p7"
            // sign "u1:p7".
            String dataToSign = uuid+":"+EB_PID;
            hmac = HashUtils.hmacHex(SECRET_KEY, dataToSign, "HmacSHA256");
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // On an exception the error is logged and the request is built anyway, with hmac still
            // null.
            Logger.error("ImageUploadRequestBuild", "Error generating HMAC key: "+e.getMessage());
        }

        // Build the API request
        ApiRequest apiRequest = ApiRequest.create(Controller.getContext(), TagConfig.getUploadUrl());
        apiRequest.addHeader("X-EB-PID", EB_PID);
        apiRequest.addHeader("X-UUID", uuid);
        apiRequest.addHeader("X-EB-Authorization", hmac);
        apiRequest.asPng();
        apiRequest.setFileBody(imageFile);

        apiRequest.setObjectCallback(new ImageUploadCallback(this, listener));
        // execute comes last, after the headers, body and callback are set.
        apiRequest.execute();
    }

    public interface ImageUploadListener {
        void onSuccess(PictureInfo picture, PictureInfo pictureBig);
        void onFailure(String errorMessage);
    }
}
