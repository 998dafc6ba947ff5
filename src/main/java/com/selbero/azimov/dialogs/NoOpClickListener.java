/*
 * Negative-button listener for UrlDialogFragment that does nothing; the dialog still closes and
 * linkOpened stays false.
 */
package com.selbero.azimov.dialogs;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final UrlDialogFragment dialog;

    NoOpClickListener(UrlDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        // no op
    }

}
