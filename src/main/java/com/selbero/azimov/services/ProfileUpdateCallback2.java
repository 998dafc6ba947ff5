/*
 * A listener that ignores its Boolean, even false or null, and always writes the same
 * profile-update line to AppLog under the FacebookApi tag.
 */
package com.selbero.azimov.services;

import app.db.query.AppLog;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Logs that the user profile was updated.
 */
@SuppressWarnings("unused") class ProfileUpdateCallback2 implements BooleanListener {

    final SocialSyncTokenTracker cache;

    ProfileUpdateCallback2(SocialSyncTokenTracker cache) {
        this.cache = cache;
    }

    @Override
    public void onResult(Boolean obj) {
        AppLog.log("FacebookApi", "Updated user profile");
    }
}
