/*
 * Opens the event behind the reminder the user picked in a dialog, looking it up by index in the
 * section's reminders list and passing its serial to ViewTags.open.
 */
package com.selbero.azimov.detail.header;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.adapters.ViewTags;

class ReminderDialogListener implements DialogInterface.OnClickListener {

    final ReminderSection section;
    final FragmentActivity activity;

    ReminderDialogListener(ReminderSection reminderSection, FragmentActivity activity) {
        section = reminderSection;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the index of the chosen dialog item, so the dialog items must follow the order of
        // section.reminders.
        int eventSerial = section.reminders.get(i).eventSerial;
        ViewTags.open(activity, eventSerial);
    }
}
