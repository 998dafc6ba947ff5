/*
 * Negative-button handler for LogoutDialogFragment: it reports false to the fragment's listener,
 * read at click time, and does nothing when no listener is set.
 */
package com.selbero.azimov.listeners.dialogs;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final LogoutDialogFragment dialog;

    CancelClickListener(LogoutDialogFragment dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if (dialog.listener != null) {
            dialog.listener.onResult(false);
        }
    }
}
