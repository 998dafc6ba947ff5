/*
 * Handles the Graph response for the current user. When a user object arrives and a
 * PreferenceStore instance exists, it saves the id, email and names for sync, saves the display
 * name and picture to the external preferences, then reports true; otherwise it reports false.
 */
package com.selbero.azimov.services;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.PreferenceStore;

import org.json.JSONObject;

class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookManager facebookManager;
    final BooleanListener callback;

    FacebookMeCallback(FacebookManager facebookManager, BooleanListener callback) {
        this.facebookManager = facebookManager;
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONObject jSONObject, GraphResponse response) {
        if (jSONObject != null && com.selbero.azimov.model.PreferenceStore.getInstance() != null) {

            PreferenceStore store = com.selbero.azimov.model.PreferenceStore.getInstance();
            if (store != null) {
                // The fb::: prefix marks the id as a Facebook one; SocialSyncTokenTracker compares
                // against the same form. optString gives an empty string for a missing field.
                store.putString2("Sync_social_network_id", "fb:::" + jSONObject.optString("id"));
                store.putString2("Sync_social_network_email", jSONObject.optString("email"));
                store.putString2("Sync_social_network_first_name", jSONObject.optString("first_name"));
                store.putString2("Sync_social_network_last_name", jSONObject.optString("last_name"));
            }

            PreferenceStore externalPrefs = SyncPrefs.getExternalPrefs();

            externalPrefs.putString2("external_user_profile_name", jSONObject.optString("name"));
            // The same picture value is stored under both the normal and the big picture key.
            externalPrefs.putString2("external_user_picture_url", jSONObject.optString("picture"));
            externalPrefs.putString2("external_user_picture_big_url", jSONObject.optString("picture"));
            // The listener is used here without a null check, so it must not be null.
            this.callback.onResult(true);
        } else {
            this.callback.onResult(false);
        }
    }
}
