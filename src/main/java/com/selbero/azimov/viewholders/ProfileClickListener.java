package com.selbero.azimov.viewholders;

import android.view.View;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.services.AttendeeApi;

class ProfileClickListener implements View.OnClickListener {

    final ProfileHeaderViewHolder holder;
    final AttendeeApi api;

    ProfileClickListener(ProfileHeaderViewHolder holder, AttendeeApi api) {
        this.holder = holder;
        this.api = api;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until the database is present; the timestamp comes from the api given
        // at bind.
        if (AttendeeApi.getInstance().isDbPresent()) {
            Attendee.openProfile(api.getDbTimestamp());
        }
    }
}
