package com.selbero.azimov.ui;

import android.content.DialogInterface;

/**
 * Sets the reminder at the given position with the flag on
 */
class CheckOnClickListener implements DialogInterface.OnClickListener {
    private final ReminderPickerFragment host;
    private final int position;

    CheckOnClickListener(ReminderPickerFragment host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The position is fixed when the listener is built; the dialog's button index i is
        // ignored.
        host.setReminder(position, true);
    }
}
