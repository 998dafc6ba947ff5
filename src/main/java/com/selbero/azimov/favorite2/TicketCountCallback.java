/*
 * Receives the count from the dialog shown by AccountFavoriteHelper and hands it to a
 * TicketCountTask on the main thread. The task gets everything it needs through this holder: the
 * helper, the registration callback and the weak activity reference.
 */
package com.selbero.azimov.favorite2;

import com.selbero.azimov.services.AuthRequest;
import com.selbero.azimov.services.RegistrationDownloader;
import com.selbero.azimov.util.AppUtil;

import java.lang.ref.WeakReference;

/**
 * Callback holder for result
 */
class TicketCountCallback implements AuthRequest.AuthCallback {

    TicketCountCallback(AccountFavoriteHelper helper, RegistrationDownloader.RegistrationCallback callback, WeakReference activityRef) {
        this.helper = helper;
        this.callback = callback;
        this.activityRef = activityRef;
    }

    /**
     * Untyped weak reference, passed unchanged to the downloader's register call.
     */
    final WeakReference activityRef;
    final RegistrationDownloader.RegistrationCallback callback;
    final AccountFavoriteHelper helper;

    @Override
    public void onResult(Integer aCount) {
        AppUtil.runOnMainThread(new TicketCountTask(this, aCount));
    }
}
