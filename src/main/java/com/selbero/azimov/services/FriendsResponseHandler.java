/*
 * Turns the friends request reply into FacebookCallback entries for the ListListener. Each entry
 * holds an fb:::-prefixed id, the name and two picture URLs sized by the manager's thumbnail
 * dimensions.
 */
package com.selbero.azimov.services;

import android.net.Uri;

import app.roles.sync.FacebookCallback;
import app.db.query.AppLog;

import com.facebook.J;
import com.facebook.N;
import com.facebook.c.O;
import com.selbero.azimov.interfaces.ListListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsResponseHandler implements J.c_2 {
    final FacebookManager manager;
    final ListListener callback;

    FriendsResponseHandler(FacebookManager facebookManager, ListListener listListener) {
        manager = facebookManager;
        callback = listListener;
    }

    @Override
    public void a(JSONArray data, N response) {
        // If either the array or the response is null, the listener gets onMessage(null) and no
        // list.
        if (data != null && response != null) {
            final ArrayList<FacebookCallback> list =
                    new ArrayList<FacebookCallback>(data.length());
            for (int i = 0; i < data.length(); i++) {

                // getString throws when id or name is missing; that row is logged and skipped
                // while the rest still load. For example, id 123 becomes external id fb:::123.
                try {
                    JSONObject fbObj = data.getJSONObject(i);
                    String id = fbObj.getString("id");
                    String externalId = "fb:::" + id;
                    String name = fbObj.getString("name");

                    Uri uri = O.a(id, manager.thumbSize, manager.thumbSize);
                    // A null URI becomes an empty string. The wide URL also stays empty when
                    // wideThumbSize is zero or less, because no URI is built then.
                    String thumbUrl = uri != null ? uri.toString() : "";

                    Uri thumbWideUri = null;
                    if (manager.wideThumbSize > 0) {
                        thumbWideUri = O.a(id, manager.wideThumbSize, manager.wideThumbSize);
                    }

                    String bigUrl = thumbWideUri != null ? thumbWideUri.toString() : "";

                    list.add(new FacebookCallback(externalId, name, thumbUrl, bigUrl));
                } catch (JSONException e) {
                    AppLog.error(this, "FacebookApi.getFriends", e);
                }
            }
            // The list is delivered even when it is empty or every row failed.
            callback.onItems(list);
        } else {
            callback.onMessage(null);
        }
    }
}
