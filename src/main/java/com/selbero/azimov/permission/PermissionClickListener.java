package com.selbero.azimov.permission;

import android.view.View;

/**
 * Implementation of on click listener
 */
class PermissionClickListener implements View.OnClickListener {

    /** The dialog */
    final RationaleDialog owner;

    /** The callback */
    final RationaleDialog.ResultCallback callback;

    /**
     * Create with parameters
     * 
     * @param owner dialog we own
     * @param callback callback received
     */
    PermissionClickListener(RationaleDialog owner, RationaleDialog.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Every tap on the action reports true to the callback. No path in this listener reports
        // false.
        this.callback.onResult(true);
    }

}
