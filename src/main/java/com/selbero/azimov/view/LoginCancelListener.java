/*
 * Handles the login dialog's cancel button by telling the dialog's listener, if one is set, and
 * then dismissing the dialog.
 */
package com.selbero.azimov.view;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {

    final SyncLoginDialog dialog;

    LoginCancelListener(SyncLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the SyncLoginDialog; the dialog parameter shadows it.
        if (this.dialog.listener != null) {
            this.dialog.listener.onCancel();
        }
        this.dialog.dismiss();
    }
}
