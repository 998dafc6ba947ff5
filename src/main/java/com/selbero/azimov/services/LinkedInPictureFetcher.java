/*
 * Fetches the current LinkedIn member's picture URLs and reports them to a ResultListener as a
 * pair: the regular URL and the original-size URL.
 */
package com.selbero.azimov.services;

import android.util.Pair;

import com.selbero.azimov.interfaces.ResultListener;
import com.selbero.azimov.util.Logger;

import com.github.scribejava.core.model.Verb;

import org.json.JSONArray;
import org.json.JSONObject;

final class LinkedInPictureFetcher implements Runnable {
    final ResultListener callback;

    LinkedInPictureFetcher(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject body = LinkedInUtils.requestJson(Verb.GET,
                    "https://api.linkedin.com/v1/people/~:(picture-url,picture-urls::(original))");
            String userPictureUrl = body.optString("pictureUrl");

            // The regular URL is the fallback, so both values of the pair are the same when the
            // original-size list is absent or empty.
            String userPictureUrlOriginal = userPictureUrl;

            try {
                JSONObject urls = body.getJSONObject("pictureUrls");
                JSONArray picture = urls.getJSONArray("values");
                userPictureUrlOriginal = picture.getString(0);
            } catch (Exception ex) {
            }

            callback.onResult(true, new Pair<>(userPictureUrl, userPictureUrlOriginal));
        } catch (Exception exception) {
            Logger.error("com.selbero.azimov.services.LinkedIn", "getLinkedInProfile", exception);
            // Any failure of the request or of reading the body reports false with a null pair.
            callback.onResult(false, null);
        }
    }
};
