/*
 * Negative-button handler for the registration confirm dialog. It does nothing, so cancelling
 * leaves both the registration and the stored state unchanged.
 */
package com.selbero.azimov.favorite;

import android.content.DialogInterface;

/**
 * Handle the schedule cancel click
 *
 */
class ScheduleCancelClickListener implements DialogInterface.OnClickListener {
    final ScheduleAction action;

    ScheduleCancelClickListener(ScheduleAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }

}
