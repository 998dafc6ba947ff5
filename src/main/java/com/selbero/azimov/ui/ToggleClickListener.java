/*
 * Flips the host's showAdvanced flag and rebuilds the filters, so each click switches between the
 * two views.
 */
package com.selbero.azimov.ui;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final ScheduleFilterFragment host;

    ToggleClickListener(ScheduleFilterFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showAdvanced = !host.showAdvanced;
        host.buildFilters();
    }
}
