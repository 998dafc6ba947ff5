/*
 * Finishes an add-to-calendar choice for the reminder picker: it marks the session as added,
 * stores adding as the default, redraws the calendar rows, then posts the state.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.util.AgendaUtil;

class CalendarAddCallback implements AgendaUtil.ApplyCallback {

    final ReminderPickerFragment owner;


    CalendarAddCallback(ReminderPickerFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onDone() {
        this.owner.addedToCalendar = true;

        AgendaUtil.setAddToCalendarDefault(true);
        this.owner.refreshCalendarRows();

        // save
        this.owner.updateCalendarEntry(true);
    }
}
