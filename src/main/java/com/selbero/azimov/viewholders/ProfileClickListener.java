/*
 * Header click handler that opens the attendee profile with the stored DB timestamp, but only
 * while AttendeeSync reports that a DB is present.
 */
package com.selbero.azimov.viewholders;

import android.view.View;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.services.AttendeeSync;

class ProfileClickListener implements View.OnClickListener {

    final ProfileHeaderViewHolder holder;
    final AttendeeSync api;

    ProfileClickListener(ProfileHeaderViewHolder holder, AttendeeSync api) {
        this.holder = holder;
        this.api = api;
    }

    @Override
    public void onClick(View v) {
        // The check uses the singleton and the timestamp comes from the api passed in; bindHeader
        // passes that same singleton.
        if (AttendeeSync.getInstance().isDbPresent()) {
            Attendee.openProfile(api.getDbTimestamp());
        }
    }
}
