package com.selbero.azimov.user;

import android.text.TextUtils;

import com.selbero.azimov.services.SyncPrefs;

/**
 * Holds the external user id of the signed-in user, as stored by the sync.
 */
public class ExternalUserHolder {

    private final String externalUserId;

    public ExternalUserHolder() {
        this.externalUserId = SyncPrefs.getExternalUserId();
    }

    public boolean hasExternalUserId() {
        return !TextUtils.isEmpty(externalUserId);
    }

    public String getExternalUserId() {
        return externalUserId;
    }
}
