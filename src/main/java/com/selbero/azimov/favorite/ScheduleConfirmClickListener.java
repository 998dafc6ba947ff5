/*
 * Positive-button handler that applies the toggle confirmed in the registration dialog: it
 * requests the opposite state and then persists it.
 */
package com.selbero.azimov.favorite;

import android.content.DialogInterface;

/**
 * Handles schedule item confirmation
 *
 */
class ScheduleConfirmClickListener implements DialogInterface.OnClickListener {
    final ScheduleAction action;
    /**
     * This state is captured when the dialog is built and is not re-read on click.
     */
    final boolean registered;

    ScheduleConfirmClickListener(ScheduleAction action, boolean registered) {
        this.action = action;
        this.registered = registered;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes 1 when currently unregistered and 0 otherwise, matching the no-dialog path in
        // toggleRegistration.
        action.favoriteManager.createFavorite(action.callback,
                action.activity,
                (!registered) ? 1 : 0);
        // The state is stored only on confirm, so a cancelled dialog writes nothing.
        action.storeRegistered(!registered);
    }

}
