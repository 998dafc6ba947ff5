package com.selbero.azimov.favorite;

import com.selbero.azimov.services.AttendeeApi;

/**
 * Login listener for the schedule action that ignores all results
 *
 */
class ScheduleLoginListener implements AttendeeApi.ResultCallback {

    final ScheduleAction action;

    ScheduleLoginListener(ScheduleAction action) {
        this.action = action;
    }

    /**
     * All results are ignored, so after logging in the user has to tap again to register.
     */
    @Override
    public void onLoginResult(boolean success) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
    }

}
