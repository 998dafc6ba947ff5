/*
 * Fetches the signed-in user's LinkedIn connections and passes them to a ListListener as
 * FacebookCallback entries. Any failure while requesting or parsing is logged and reported as
 * onMessage(null).
 */
package com.selbero.azimov.services;

import app.roles.sync.FacebookCallback;

import com.selbero.azimov.interfaces.ListListener;
import com.selbero.azimov.util.Logger;

import com.github.scribejava.core.model.Verb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LinkedInFriendsFetcher implements Runnable {
    final ListListener listener;

    LinkedInFriendsFetcher(ListListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            JSONObject info = LinkedInUtils.requestJson(Verb.GET, "https://api.linkedin.com/v1/people/~/connections:(id,first-name,last-name,picture-url,picture-urls::(original))");
            JSONArray friendsArray = new org.json.JSONArray();

            // A reply without "values" leaves the array empty, so the listener receives an empty
            // list rather than an error.
            if (info.has("values")) {
                friendsArray = info.getJSONArray("values");
            }

            List<FacebookCallback> friends = new ArrayList<>(friendsArray.length());
            for (int i = 0; i < friendsArray.length(); i++) {
                JSONObject infoObject = friendsArray.getJSONObject(i);

                String id = infoObject.getString("id");
                // Entries whose id is "private" are left out of the list.
                if (!"private".equals(id)) {
                    // The "li:::" prefix marks the id as coming from LinkedIn.
                    String prefixedId = "li:::" + id;
                    // optString yields "" for a missing field, so an entry with neither name part
                    // becomes a single space.
                    String name = infoObject.optString("firstName") + " " + infoObject.optString("lastName");

                    String smallPictureUrl = infoObject.optString("pictureUrl");
                    String largePictureUrl = smallPictureUrl;

                    //Use the largefr picture URL if available
                    try {
                        // Any missing object, array or index throws here and is swallowed, leaving
                        // the large URL equal to the small one. Example:
                        // {"id":"abc","firstName":"Ann","lastName":"Lee","pictureUrl":"p"} gives
                        // ("li:::abc", "Ann Lee", "p", "p").
                        largePictureUrl = infoObject.getJSONObject("pictureUrls").getJSONArray("values").getString(0);
                    } catch (Exception e) {
                        // keep the small picture URL
                    }

                    FacebookCallback fooProfilePicture = new FacebookCallback(prefixedId, name, smallPictureUrl, largePictureUrl);
                    friends.add(fooProfilePicture);
                }
            }
            // Called on whatever thread runs this Runnable.
            this.listener.onItems(friends);
        } catch (Exception e) {
            Logger.error("com.selbero.azimov.services.LinkedIn", "getLinkedInFriends", e);
            this.listener.onMessage(null);
        }
    }
}
