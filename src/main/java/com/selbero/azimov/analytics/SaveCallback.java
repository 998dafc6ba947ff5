package com.selbero.azimov.analytics;

import androidx.fragment.app.DialogFragment;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;

/**
 * Handles the result of saving the profile
 */
class SaveCallback implements BooleanListener {
  final EditMenuFragment owner;
  final DialogFragment dialog;

  /**
   * constructor used to associate the EditMenuFragment and its loading dialog
   * with the result of onResult
   *
   * @param owner
   * @param dialog
   */
  SaveCallback(EditMenuFragment owner, DialogFragment dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onResult(Boolean result) {
    // The dialog is dismissed on the main thread whatever the result is.
    AppUtil.runOnMainThread(new DismissRunnable(this));

    // result is unboxed here, so it must not be null. On success the screen closes; on failure it
    // stays open and shows a toast.
    if (result) {
      // returns the person back to the previous page
      owner.loadEvent();
    } else {
      FeedbackFactory.createToast().setMessageRes(StringRes.attendee_saving_failed).show();
    }
  }
}
