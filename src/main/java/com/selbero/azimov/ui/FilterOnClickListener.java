/*
 * On click, tells the owning ReminderPickerFragment to show its calendar error state with true.
 */
package com.selbero.azimov.ui;

import android.view.View;

class FilterOnClickListener implements View.OnClickListener {
    final ReminderPickerFragment owner;

    FilterOnClickListener(ReminderPickerFragment reminderPickerFragment) {
        owner = reminderPickerFragment;
    }

    @Override
    public void onClick(View v) {
    	owner.showCalendarError(true);
    }
}
