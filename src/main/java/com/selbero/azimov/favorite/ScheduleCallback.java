/*
 * Listener for schedule toggles that syncs the device calendar after a change. true refreshes
 * reminders through updateCalendarReminder, and false calls addToCalendar, which deletes this
 * event's calendar entry.
 */
package com.selbero.azimov.favorite;

import com.selbero.azimov.interfaces.FavoriteController;

/**
 * On schedule update
 *
 */
class ScheduleCallback implements FavoriteController.FavoriteListener {

    final ScheduleAction action;

    ScheduleCallback(ScheduleAction action) {
        this.action = action;
    }

    @Override
    public void onFavoriteChanged(boolean state) {
        if (state) {
            action.updateCalendarReminder();
        } else {
            action.addToCalendar();
        }
    }

}
