/*
 * Runs when the agenda refresh finishes. It marks the reminder as not added to the calendar,
 * stores false as the add-to-calendar default, rebuilds the calendar rows and calls
 * updateCalendarEntry(true).
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.util.AgendaUtil;

class StreamStateCallback implements AgendaUtil.RefreshCallback {
    final ReminderPickerFragment screen;

    StreamStateCallback(ReminderPickerFragment screen) {

        this.screen = screen;
    }

    @Override
    public void onDone() {
        screen.addedToCalendar = false;
        AgendaUtil.setAddToCalendarDefault(false);
        screen.refreshCalendarRows();
        screen.updateCalendarEntry(true);
    }
}
