/*
 * Wraps a BooleanListener so that a true result first saves key and value through
 * SyncPrefs.setUserData; false or null saves nothing, and every result is forwarded when a
 * callback is set.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class CacheSaveCallback implements BooleanListener {
    final AttendeeMessagingApi owner;
    final String key;
    final String value;
    final BooleanListener callback;

    CacheSaveCallback(AttendeeMessagingApi owner, String key, String value, BooleanListener callback) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            SyncPrefs.setUserData(key, value);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
