package com.selbero.azimov.services;

import app.strings.AppConfig2;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.events.ProgressEvent;
import com.selbero.azimov.model.AttendeeStore;
import com.selbero.azimov.model.SurveyTransformer;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.NetworkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for attendee data sync.
 */
public class AttendeeSync {

    private static final String TAG = AttendeeSync.class.toString();
    private boolean synced;
    private String profileUserId;

    public AttendeeSync(String profileUserId) {
        this.profileUserId = profileUserId;
    }

    /**
     * Re-read on every sync, so a cleared store triggers a new fetch.
     */
    private void loadLocalFlag() {
        synced = new AttendeeStore(profileUserId).isSynced();
    }

    private void fetchAttendeeData() {
        // Nothing happens when already synced. Offline, the method returns before any progress is
        // shown.
        if (!synced) {
            if (!NetworkUtils.requireNetwork(StringRes.error_attendee_data_no_internet)) return;

            EventBus.post(new ProgressEvent(true));

            EbApiRequest request = EbApiRequest.create(ApiEndpoint.attendee_data);
            request.useGet();

            Map<String, Object> params = new HashMap<>();
            params.put("profile_user_id", profileUserId);
            request.setParams(params);
            // The callback receives this instance, so it can call saveAttendees with the response.
            request.setCallback(new SyncResponseCallback(this));
            request.execute();
        }
    }

    public void saveAttendees(JSONObject attendees) {
        // Each key is saved with its object. A key whose value is not an object is skipped and the
        // rest still save.
        Iterator<String> keys = attendees.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            JSONObject child = null;
            try {
                child = attendees.getJSONObject(next);
                SurveyTransformer surveyTransformer = new SurveyTransformer(profileUserId, next, child);
                surveyTransformer.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sync() {
        loadLocalFlag();
        fetchAttendeeData();
    }

    public void clearLocalData() {
        AttendeeStore store = new AttendeeStore(profileUserId);
        store.clear();
    }

    public static boolean isAvailable() {
        return AppConfig2.attendeeJsonDataExtensions();
    }
}
