/*
 * Handles the positive button of UrlDialogFragment. When arguments exist, it marks the link as
 * opened, so dismissal keeps the host activity, and starts a download of the stored URL.
 */
package com.selbero.azimov.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import com.selbero.azimov.model.DatabaseManager;

class OpenUrlClickListener implements DialogInterface.OnClickListener {

    final UrlDialogFragment dialog;

    OpenUrlClickListener(UrlDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        Bundle args = dialog.getArguments();
        if (args != null) {            
            // set flag for onDismiss()
            dialog.linkOpened = true;
            DatabaseManager.startDownload(args.getString("arg_url"));
        }
    }

}
