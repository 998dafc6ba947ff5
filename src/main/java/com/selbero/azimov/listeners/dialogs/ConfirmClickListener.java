/*
 * Positive-button handler for the logout dialog. It starts the logout, then either opens the event
 * home screen and finishes the activity, or reports true to the fragment's listener.
 */
package com.selbero.azimov.listeners.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import com.selbero.azimov.multievent.ActivityNavigator;
import com.selbero.azimov.services.AttendeeSync;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final LogoutDialogFragment dialog;
    final Bundle arguments;

    ConfirmClickListener(LogoutDialogFragment dialog, Bundle arguments) {

        this.dialog = dialog;
        this.arguments = arguments;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Initiate Logout
        AttendeeSync.getInstance().logoutSkipLogin(
                dialog.getActivity(), (arguments != null) && arguments.getBoolean("defer_navigation", false));

        // When "is_multi_event" is true, the listener is never called. Missing arguments count as
        // false for both flags, so the listener path is taken.
        if ((arguments != null) && arguments.getBoolean("is_multi_event", false)) {
            ActivityNavigator.launchEventHome(dialog.getActivity());

            dialog.getActivity().finish();
        } else {
            if (dialog.listener != null) {
                dialog.listener.onResult(true);
            }
        }
    }
}
