/*
 * Shares a link with a comment through the shares endpoint of the LinkedIn v1 people API and
 * reports the outcome to a BooleanListener. run builds a JSON body with the comment, a content
 * object and a visibility object. It hands the body, along with Content-Type application/json and
 * x-li-format json, to a POST request. That request and the auth token loaded for the activity
 * then go to the client from LinkedInUtils.createClient. The listener gets true when those calls
 * return without JSONException or b_2, and false when either is thrown.
 */
package com.selbero.azimov.services;

import android.app.Activity;

import com.selbero.azimov.interfaces.BooleanListener;

import i.c.b.b_2;
import i.c.d.c_2;
import com.github.scribejava.core.model.Verb;

import org.json.JSONException;
import org.json.JSONObject;

final class LinkedInShareTask implements Runnable {

    final String comment;
    final String title;
    final String url;
    final String imageUrl;
    final String description;
    final Activity activity;
    final BooleanListener listener;

    LinkedInShareTask(String comment, String title, String url, String imageUrl, String description, Activity activity, BooleanListener listener) {
        this.comment = comment;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.description = description;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            c_2 request = new c_2(Verb.POST, "https://api.linkedin.com/v1/people/~/shares");
            // Body shape:
            // {"comment":…,"content":{"title":…,"submitted-url":…,"submitted-image-url":…,"description":…},"visibility":{"code":"anyone"}}.
            JSONObject shareContents = new JSONObject();
            shareContents.put("comment", comment);

            JSONObject somecontentObject = new JSONObject();
            // A null value leaves its key out of the body, because JSONObject.put with a null
            // value removes the key.
            somecontentObject.put("title", title);
            somecontentObject.put("submitted-url", url);
            somecontentObject.put("submitted-image-url", imageUrl);
            somecontentObject.put("description", description);
            shareContents.put("content", somecontentObject);

            JSONObject somevisibilityObject = new JSONObject();
            somevisibilityObject.put("code", "anyone");
            shareContents.put("visibility", somevisibilityObject);

            request.a("Content-Type", "application/json");
            request.a("x-li-format", "json");
            request.a(shareContents.toString());

            LinkedInUtils
                    .createClient()
                    .a(LinkedInUtils.loadAuthToken(activity), request);
            request.i();

            // Called on whatever thread runs this task; nothing posts it to the main thread.
            listener.onResult(true);
        } catch (JSONException | b_2 e) {
            e.printStackTrace();
            // Building the body or sending the post failed, so nothing was posted.
            listener.onResult(false);
        }
    }
}
