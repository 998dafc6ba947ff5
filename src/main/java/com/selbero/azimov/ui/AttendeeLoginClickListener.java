/*
 * Starts the attendee login, or its skip, from the activity of the fragment that owns this
 * listener, whenever the bound view is clicked.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.services.AttendeeSync;

/**
 * Handles the login click request
 */
class AttendeeLoginClickListener implements View.OnClickListener {
    final ListWithAdFragment fragment;

    AttendeeLoginClickListener(ListWithAdFragment listWithAdFragment) {
        fragment = listWithAdFragment;
    }

    @Override
    public void onClick(View view) {
        // No callback is given, so this listener gets no result back.
        AttendeeSync.getInstance().loginOrSkip(fragment.getActivity(), (AttendeeSync.ResultCallback) null);
    }
}
