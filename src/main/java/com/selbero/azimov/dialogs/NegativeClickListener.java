/*
 * Posts an AlertEvent for the negative button on the event bus. The event carries the dialog's
 * alert type, read at click time, so receivers know which alert was declined.
 */
package com.selbero.azimov.dialogs;

import android.content.DialogInterface;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.events.AlertEvent;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment dialog;

    NegativeClickListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        EventBus.post(new AlertEvent(AlertEvent.AlertButton.NEGATIVE, dialog.action));
    }

}
