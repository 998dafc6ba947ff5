/*
 * Like StreamStateCallback, it clears addedToCalendar and rebuilds the rows, but it leaves the
 * add-to-calendar default unchanged and calls updateCalendarEntry(false).
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.util.AgendaUtil;

class StreamStoppedCallback implements AgendaUtil.RefreshCallback {
    final ReminderPickerFragment screen;

    StreamStoppedCallback(ReminderPickerFragment screen) {

        this.screen = screen;
    }

    @Override
    public void onDone() {
        screen.addedToCalendar = false;


        screen.refreshCalendarRows();
        screen.updateCalendarEntry(false);
    }
}
