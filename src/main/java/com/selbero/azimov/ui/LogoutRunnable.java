/*
 * Logs the attendee out for a MasterTabsFragment's activity when run, unless favorite sync is
 * active.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.util.feedback.FeedbackFactory;

/**
 * Wrapper for "Logout from attendee" action
 *
 */
final class LogoutRunnable implements java.lang.Runnable {

  final MasterTabsFragment fragment;

  LogoutRunnable(MasterTabsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // While favorite sync is marked active, no logout is started and a toast with the
    // logout_while_sync message is shown instead.
    if (FavoriteSync.getInstance().active) {
      FeedbackFactory.createToast().setMessageRes(StringRes.logout_while_sync).show();
    } else {
      AttendeeSync.getInstance().logout(fragment.getActivity());
    }
  }
}
