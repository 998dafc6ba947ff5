/*
 * Posts an AlertEvent for the positive button on the event bus. The event carries the dialog's
 * alert type, read at click time, so receivers know which alert was accepted.
 */
package com.selbero.azimov.dialogs;

import android.content.DialogInterface;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.events.AlertEvent;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment dialog;

    PositiveClickListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        EventBus.post(new AlertEvent(AlertEvent.AlertButton.POSITIVE, dialog.action));
    }

}
