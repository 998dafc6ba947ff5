/*
 * Ends a successful sync for the login request. It dismisses the pending progress dialog if one
 * exists, then calls the listener's onSuccess.
 */
package com.selbero.azimov.services;

class UiRefreshRunnable implements Runnable {
    final SyncLoginRequest owner;

    UiRefreshRunnable(SyncLoginRequest sync) {
        owner = sync;
    }

    @Override
    public void run() {
        // cancel the loading
        if (owner.pendingSync != null) {
            owner.pendingSync.dismissAllowingStateLoss();
        }

        owner.listener.onSuccess();
    }
}
