/*
 * Click handler that sets the attendee-list opt-out flag to true and asks AttendeeSync to show the
 * profile, with a CalendarResultListener for the answer. It then shows the owner's empty view as
 * loading.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SyncPrefs;

class ServiceClickListener implements View.OnClickListener {

    final SocialNetworkFragment owner;


    ServiceClickListener(SocialNetworkFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SyncPrefs.setAttendeeListOptOut(true);
        AttendeeSync.getInstance().showProfile(new CalendarResultListener(this));

        this.owner.emptyView.setState(com.selbero.azimov.view.emptyview.EmptyView.STATE_LOADING);

    }
}
