package com.selbero.azimov.ui;

import android.content.DialogInterface;

/**
 * Sets the reminder at the given position with the flag off
 */
class UncheckOnClickListener implements DialogInterface.OnClickListener {
    private final ReminderPickerFragment host;
    private final int position;

    UncheckOnClickListener(ReminderPickerFragment host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The position is fixed when the listener is built; the dialog's button index i is
        // ignored.
        host.setReminder(position, false);
    }
}
