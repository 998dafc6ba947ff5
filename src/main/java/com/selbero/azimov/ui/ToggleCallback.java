/*
 * Progress callback that, once AgendaUtil reports completion, calls postCalendarState(true) on the
 * ReminderPickerFragment it was created with.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.util.AgendaUtil;

class ToggleCallback implements AgendaUtil.ProgressCallback {

    final ReminderPickerFragment fragment;


    ToggleCallback(ReminderPickerFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * @see com.selbero.azimov.util.AgendaUtil.ProgressCallback#onDone()
     */
    @Override
    public void onDone() {
        this.fragment.postCalendarState(true);
    }
}
