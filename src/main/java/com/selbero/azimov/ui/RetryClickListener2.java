package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.view.emptyview.EmptyView;

class RetryClickListener2 implements View.OnClickListener {
    final LoginPlaceholderFragment parent;
    final EmptyView emptyView;

    RetryClickListener2(LoginPlaceholderFragment parent, EmptyView emptyView) {
        this.parent = parent;
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View v) {
        // The opt-out flag is cleared before the attendee list request is issued, so the sync runs.
        SyncPrefs.setAttendeeListOptOut(false);
        AttendeeSync.getInstance().syncAttendees(v.getContext(), new ConnectionCallback(this));
        // The view enters state 1 right after the request is made; the result arrives later
        // through ConnectionCallback.
        emptyView.setState(EmptyView.STATE_LOADING);
    }

}
