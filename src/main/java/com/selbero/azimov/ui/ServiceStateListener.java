/*
 * Result callback owned by a ShareMyScheduleFragment: any result, true or false, and a cancel both
 * refresh its UI, while a failure leaves it unchanged.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.services.AttendeeSync;

class ServiceStateListener implements AttendeeSync.ResultCallback {

    final ShareMyScheduleFragment owner;


    ServiceStateListener(ShareMyScheduleFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        this.owner.refreshUi();
    }

    @Override
    public void onFailure() {
        // nothing to do
    }

    @Override
    public void onCancel() {
        this.owner.refreshUi();
    }
}
