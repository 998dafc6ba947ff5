/*
 * Resumes EbApiRequest work after a refresh ends. It clears the shared refreshing flag and runs
 * every queued task on the calling thread. Then it re-executes the owner with retryCount2 reset,
 * or on HTTP 401 clears the stored token and logs in again through ServiceLoginListener. In any
 * other case it drops lastRequestToken and fails the owner.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.IndexListener;

class AttendeeSyncCallback implements IndexListener {
    final EbApiRequest owner;

    AttendeeSyncCallback(EbApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(boolean result, int errorCode) {
        EbApiRequest.refreshing.set(false);
        while (EbApiRequest.pendingTasks.size() > 0) {
            EbApiRequest.pendingTasks.poll().run();
        }
        if (result) {
            owner.retryCount2 = 0;
            owner.execute();
        } else if (errorCode == java.net.HttpURLConnection.HTTP_UNAUTHORIZED) {
            SyncPrefs.clearToken(owner.userAgent);
            AttendeeSync.getInstance().notifyFailure(new ServiceLoginListener(this), true);
        } else {
            EbApiRequest.lastRequestToken = null;
            owner.onResult(false);
        }
    }
}
