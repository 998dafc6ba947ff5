/*
 * Moves the schedule filter up one level and rebuilds the filters. scheduleId becomes its parent's
 * serial, or -1 when getParentSerial returns 0.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.model.Category;

class FilterClickListener implements View.OnClickListener {
    final ScheduleFilterFragment host;

    FilterClickListener(ScheduleFilterFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        long parentSerial = Category.getParentSerial(host.scheduleId);
        if (parentSerial == 0L) {
            host.scheduleId = -1L;
        } else {
            host.scheduleId = parentSerial;
        }
        host.buildFilters();
    }
}
