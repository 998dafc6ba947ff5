/*
 * Click handler that opens the fragment's current reminder as a calendar event through AgendaUtil,
 * reading both the activity and the reminder at click time.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.util.AgendaUtil;

class ShareClickListener4 implements View.OnClickListener {

    final ReminderPickerFragment screen;

    ShareClickListener4(ReminderPickerFragment screen) {
        this.screen = screen;

    }

    @Override
    public void onClick(View v) {
        AgendaUtil.openCalendarEvent(screen.getActivity(), screen.reminder);
    }
}
