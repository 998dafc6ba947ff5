/*
 * Yes button of the cancel confirmation dialog; it reaches the composer through the
 * CancelClickListener that created it and closes it.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final CancelClickListener owner;

    ConfirmCancelListener(CancelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.closeComposer();
    }
}
