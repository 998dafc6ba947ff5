package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the answer to the attendee update check: {"type": "sqlite" | "changelist" | "none",
 * "content": address}. A "sqlite" answer downloads the whole attendee database from the address,
 * a "changelist" answer downloads the SQL at the address and applies it, and any other answer
 * means the attendee database is up to date.
 */
class AttendeeSyncCallback2 implements StatusListener {

    private static final String TAG = "com.selbero.azimov.services.AttendeeApi";

    final AttendeeSync service;
    final BooleanListener callback;
    final String version;
    final Context context;

    AttendeeSyncCallback2(AttendeeSync service, BooleanListener callback, String version, Context context) {
        this.service = service;
        this.callback = callback;
        this.version = version;
        this.context = context;
    }

    @Override
    public void onStatus(boolean success, String message, boolean isBusy) {
        String type = null;
        String content = null;
        if (success && message != null) {
            try {
                JSONObject json = new JSONObject(message);
                type = json.optString("type", "");
                content = json.optString("content", null);
            } catch (JSONException e) {
                Logger.warn(TAG, "attendee update check: " + e.getMessage());
                success = false;
            }
        }

        if (!success) {
            service.clearSyncing();
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        if ("sqlite".equals(type) && content != null) {
            service.downloadFullDb(context, callback, content);
        } else if ("changelist".equals(type) && content != null) {
            service.applyChangelist(context, callback, content);
        } else {
            // nothing to update
            service.clearSyncing();
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }
}
