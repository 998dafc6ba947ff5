/*
 * Starts the attendee login flow from the login fragment's activity when tapped. It passes a null
 * callback, so the result is not handled here.
 */
package com.selbero.azimov.gameaction;

import android.view.View;

import com.selbero.azimov.services.AttendeeSync;

/**
 * Redirect to Attendee Api login
 */
class LoginClickListener implements View.OnClickListener {

    final GameLoginFragment loginFragment;

    LoginClickListener(GameLoginFragment fragment) {
        loginFragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        AttendeeSync.getInstance().loginOrSkip(loginFragment.getActivity(), (AttendeeSync.ResultCallback) null);
    }
}
