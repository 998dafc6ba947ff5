/*
 * Opens a comment author's details when the header of their comment row is tapped, by wrapping
 * that author's identifier in a new Attendee and passing it to ReplaceInfoUtil.post.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.Attendee2;
import com.selbero.azimov.util.ReplaceInfoUtil;

class AttendeeClickListener implements View.OnClickListener {
    final SocialFeedAdapter.AttendeeViewHolder holder;
    final Attendee2 attendee;

    /**
     * Built anew on every comment bind, so it always refers to the attendee currently shown in
     * that row.
     */
    AttendeeClickListener(SocialFeedAdapter.AttendeeViewHolder attendeeViewHolder, Attendee2 attendee) {
        holder = attendeeViewHolder;
        this.attendee = attendee;
    }

    @Override
    public void onClick(View v) {
        ReplaceInfoUtil.post(new Attendee(attendee.getAttendee().getIdentifier()));
    }
}
