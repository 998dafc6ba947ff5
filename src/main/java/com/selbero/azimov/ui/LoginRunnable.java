package com.selbero.azimov.ui;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.NetworkUtils;

/**
 * Takes care of logging in the attendee API
 *
 */
final class LoginRunnable implements java.lang.Runnable {

  final MasterTabsFragment fragment;

  LoginRunnable(MasterTabsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Check the network state first
    if (!NetworkUtils.isInternetConnectionRequired()) {
      return;
    }

    // Login
    AttendeeSync api = AttendeeSync.getInstance();
    // Without a db the user is asked to log in or skip; with one, the session data is reset.
    if (!api.hasDb()) {
      api.loginOrSkip(fragment.getActivity(), null);
    } else {
      fragment.resetSessionData();
    }
  }
}
