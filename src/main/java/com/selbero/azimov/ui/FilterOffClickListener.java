/*
 * On click, tells the owning ReminderPickerFragment to show its calendar error state with false.
 */
package com.selbero.azimov.ui;

import android.view.View;

class FilterOffClickListener implements View.OnClickListener {
    final ReminderPickerFragment owner;

    FilterOffClickListener(ReminderPickerFragment reminderPickerFragment) {
        owner = reminderPickerFragment;
    }

    @Override
    public void onClick(View v) {
    	owner.showCalendarError(false);
    }
}
