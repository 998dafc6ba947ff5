package com.selbero.azimov.services;

import android.util.Pair;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.ResultListener;

import java.util.HashMap;

/**
 * Callback passing the retrieved picture urls on to the attendee profile update.
 */
class PictureUrlCallback implements ResultListener<Pair<String, String>>, BooleanListener {
    /**
     * Forwards retrieved picture urls to a profile update. The pair's first value is the normal
     * picture url and second is the big one.
     */
    final AttendeeSync owner;
    final BooleanListener callback;

    PictureUrlCallback(AttendeeSync owner, BooleanListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /** A result without urls (email already synced, LinkedIn share) is passed on unchanged. */
    @Override
    public void onResult(Boolean success) {
        callback.onResult(success);
    }

    @Override
    public void onResult(Boolean success, Pair<String, String> entry) {
        // A null or false result is passed on unchanged, so the callback may receive null rather
        // than false.
        if (success == null || !success) {
            callback.onResult(success);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("picture_url", entry.first);
        params.put("picture_big_url", entry.second);
        owner.updateProfile(params, null, callback);
    }
}
