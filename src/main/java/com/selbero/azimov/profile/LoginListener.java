package com.selbero.azimov.profile;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;

class LoginListener implements AttendeeSync.ResultCallback {
    final androidx.fragment.app.FragmentActivity activity;
    final Tile tile;

    LoginListener(Tile tile, androidx.fragment.app.FragmentActivity activity) {
        this.tile = tile;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        // The result value is not checked, so the next step always runs, on the main thread.
        // Failure and cancel are ignored.
        AppUtil.runOnMainThread(new LoginCheckRunnable(this));
    }

    @Override
    public void onFailure() {

    }


    @Override
    public void onCancel() {

    }
}
