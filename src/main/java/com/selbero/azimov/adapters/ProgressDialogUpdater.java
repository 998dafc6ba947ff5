/*
 * Mirrors playback progress into the shared FileCacher.progressDialog as a percentage, and does
 * nothing while that dialog is null.
 */
package com.selbero.azimov.adapters;

import android.app.ProgressDialog;

import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.model.FileCacher;

class ProgressDialogUpdater implements DurationListener {
    final ActionLinksAdapter owner;

    ProgressDialogUpdater(ActionLinksAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onDurationChanged(long current, long duration) {
        ProgressDialog progressDialog = FileCacher.progressDialog;
        if(progressDialog != null) {
            // Multiplying before dividing keeps whole-number precision; for example, current 30
            // and duration 120 give 3000 / 120 = 25. The duration must be nonzero.
            progressDialog.setProgress((int) (current * 100 / duration));
        }
    }
}
