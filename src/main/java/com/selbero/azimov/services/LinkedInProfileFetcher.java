/*
 * Runs a signed GET for the member's id and email address. It stores the id with a fixed prefix
 * and the email in the default PreferenceStore, then reports true. Any exception, such as a failed
 * request or a missing field, is logged and reported as false. Both fields are read before
 * storing, so nothing is written when either one is missing. syncProfile checks these two keys to
 * skip fetching later.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.util.Logger;

import com.github.scribejava.core.model.Verb;

import org.json.JSONObject;

/**
 * Fetches the current LinkedIn profile's email address and ID.
 */
final class LinkedInProfileFetcher implements Runnable {

    final BooleanListener callback;

    LinkedInProfileFetcher(BooleanListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject result = LinkedInUtils.requestJson(Verb.GET,
                    "https://api.linkedin.com/v1/people/~:" + "(id,email-address)");

            String id = result.getString("id");
            String email = result.getString("emailAddress");

            // persist
            PreferenceStore store = PreferenceStore.getDefault();
            store.putString("Sync_social_network_id", "li:::" + id);
            store.putString("Sync_social_network_email", email);

            callback.onResult(true);
        } catch(Exception e) {
            Logger.logException("com.selbero.azimov.services.LinkedIn", "getLinkedInEmailAndId", e);

            callback.onResult(false);
        }
    }
}
