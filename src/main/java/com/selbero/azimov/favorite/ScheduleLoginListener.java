package com.selbero.azimov.favorite;

import com.selbero.azimov.services.AttendeeSync;

/**
 * Login listener for the schedule action that ignores all results
 *
 */
class ScheduleLoginListener implements AttendeeSync.ResultCallback {

    final ScheduleAction action;

    ScheduleLoginListener(ScheduleAction action) {
        this.action = action;
    }

    /**
     * All results are ignored, so after logging in the user has to tap again to register.
     */
    @Override
    public void onResult(boolean success) {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
    }

}
