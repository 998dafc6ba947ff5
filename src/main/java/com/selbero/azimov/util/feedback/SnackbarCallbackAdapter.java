/*
 * Bridges Material Snackbar dismissal events to the builder's DismissListener. Swipes map to User,
 * and every other event, such as timeout or action click, maps to System.
 */
package com.selbero.azimov.util.feedback;

import com.google.android.material.snackbar.Snackbar;

class SnackbarCallbackAdapter extends Snackbar.Callback {

    final SnackbarBuilderImpl builder;

    SnackbarCallbackAdapter(SnackbarBuilderImpl builder) {
        super();
        this.builder = builder;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);

        SnackbarBuilder.DismissReason reason;
        switch (event) {
            case DISMISS_EVENT_SWIPE:
                reason = SnackbarBuilder.DismissReason.User;
                break;
            default:
                reason = SnackbarBuilder.DismissReason.System;
                break;
        }

        // build() attaches this adapter only when a callback was set, and the field is read from
        // the builder at this moment.
        builder.callback.onDismissed(reason);
    }
}
