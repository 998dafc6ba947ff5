package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;

import org.json.JSONObject;

/**
 * The data extensions of one attendee, as the API sent them: one JSON object a key, kept in a
 * preferences file of that attendee.
 */
public class AttendeeStore {

    private static final String KEY_SYNCED = "synced";

    private final String profileUserId;

    public AttendeeStore(final String profileUserId) {
        this.profileUserId = profileUserId;
    }

    private SharedPreferences prefs() {
        return Controller.getContext().getSharedPreferences("attendee_data_" + profileUserId, Context.MODE_PRIVATE);
    }

    /**
     * Whether the data of the attendee has been stored
     */
    public boolean isSynced() {
        return prefs().getBoolean(KEY_SYNCED, false);
    }

    /**
     * Store the object of one key, and mark the data stored
     */
    public void save(final String key, final JSONObject value) {
        prefs().edit().putString(key, value.toString()).putBoolean(KEY_SYNCED, true).commit();
    }

    /**
     * The object of a key, or null
     */
    public JSONObject get(final String key) {
        String value = prefs().getString(key, null);
        try {
            return value == null ? null : new JSONObject(value);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public void clear() {
        prefs().edit().clear().commit();
    }
}
