/*
 * LoginCallback that ignores both the success and the result notice; the SyncRefreshTokenRequest
 * it holds is never read.
 */
package com.selbero.azimov.services;

class NoOpLoginListener implements SyncLoginRequest.LoginCallback {
    final SyncRefreshTokenRequest owner;

    NoOpLoginListener(SyncRefreshTokenRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // nothing
    }

    @Override
    public void onResult(boolean rolesLoaded, int errorCode) {
        // nothing
    }
}
