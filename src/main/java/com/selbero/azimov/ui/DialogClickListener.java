/*
 * Handles a button press in the reminder dialog by adding the event to the calendar, but only once
 * calendar read and write permission are both granted. Otherwise it asks for permission with the
 * current grant flags and does nothing else.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final ReminderPickerFragment owner;
    final boolean persist;

    // CONSTRUCTOR
    DialogClickListener(ReminderPickerFragment reminderPickerFragment,
            boolean flag) {
        owner = reminderPickerFragment;
        persist = flag;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        boolean writePermission =
                owner.writeCalendarPermission.isGranted();
        boolean readPermission =
                owner.readCalendarPermission.isGranted();
        if (!readPermission || !writePermission) {
            // missing calendar permissions
            owner.requestCalendarPermission(
                    writePermission, readPermission);
            return;
        }

        // adding to calendar
        if (which != DialogInterface.BUTTON_POSITIVE) {
            owner.addToCalendar(persist, false);
        } else {
            // we are agreeing to add event
            owner.addToCalendar(persist, true);
        }

    }
}
