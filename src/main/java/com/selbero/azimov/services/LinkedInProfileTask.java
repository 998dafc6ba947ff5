/*
 * Requests the current user's LinkedIn profile using the configured field list, then evaluates
 * each configured JSON path against the response and collects the values into a key-to-text map
 * for a TextListener.
 */
package com.selbero.azimov.services;

import app.strings.AppConfig2;

import c.j.a.f_2;
import com.jayway.jsonpath.PathNotFoundException;

import com.selbero.azimov.interfaces.TextListener;
import com.selbero.azimov.util.Logger;

import com.github.scribejava.core.model.Verb;

import java.util.HashMap;
import java.util.Map;

/**
 * Task to get the current user's profile information as a collection of key,value pairs
 */
final class LinkedInProfileTask implements Runnable {
    final TextListener callback;

    LinkedInProfileTask(TextListener callback) {
        this.callback = callback;
    }

    public void run() {
        Object responseBody;

        // key -> jsonPath
        Map<String, String> fieldMap = LinkedInUtils.getProfileFieldMap();

        // Any exception other than a missing path, whether from the request or from the loop, ends
        // in onText(null) instead of onParams.
        try {
            String url = "https://api.linkedin.com/v1/people/~:(" + AppConfig2.linkedinProfileFields()
                    + ")";


            responseBody = LinkedInUtils.requestRaw(Verb.GET, url);
            Map<String, String> params = new HashMap<String, String>();

            for (Map.Entry<String, String> pair : fieldMap.entrySet()) {
                String key = pair.getKey();
                String jsonPath = pair.getValue();

                try {
                    // Each stored path is rooted with "$.", so a stored path "headline" is
                    // evaluated as "$.headline".
                    Object result = f_2.a(responseBody, "$." + jsonPath);

                    if (result != null) {
                        // Keys whose path is missing or yields null are left out of the map rather
                        // than stored as empty values.
                        params.put(key, result.toString());
                    }
                } catch (PathNotFoundException exception) {
                }
            }

            callback.onParams(params);
        } catch (Exception exception) {
            Logger.error("com.selbero.azimov.services.LinkedIn", "getLinkedInProfile", exception);
            callback.onText((String)null);
        }

    }
}
