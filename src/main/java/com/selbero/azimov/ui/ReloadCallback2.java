/*
 * Calendar-apply callback that marks the reminder picker as added to the calendar, then refreshes
 * its calendar rows and calls updateCalendarEntry with false.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.util.AgendaUtil;

class ReloadCallback2 implements AgendaUtil.ApplyCallback {
    final ReminderPickerFragment f;

    ReloadCallback2(ReminderPickerFragment f) {
        this.f = f;
    }

    @Override
    public void onDone() {
        this.f.addedToCalendar = true;
        this.f.refreshCalendarRows();
        this.f.updateCalendarEntry(false);
    }
}
