package com.selbero.azimov.model;

import org.json.JSONObject;

/**
 * Takes one object of an attendee's data extensions, as the API sends it under its key, into the
 * attendee's store.
 */
public class SurveyTransformer {

    private final String profileUserId;
    private final String key;
    private final JSONObject data;

    public SurveyTransformer(final String profileUserId, final String key, final JSONObject data) {
        this.profileUserId = profileUserId;
        this.key = key;
        this.data = data;
    }

    public void save() {
        new AttendeeStore(profileUserId).save(key, data);
    }
}
