/*
 * Attendee sync callback for EmptyStateFragment that moves each outcome onto the main thread.
 * Success shows the content, while cancel and failure each call setListShown(false).
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;

class ResultCallback2 implements AttendeeSync.ResultCallback {
  final EmptyStateFragment owner;

  ResultCallback2(final EmptyStateFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(final boolean isAttending) {
    // The isAttending value does not change which task runs.
    AppUtil.runOnMainThread(new ShowContentTask(this));
  }

  @Override
  public void onCancel() {
    AppUtil.runOnMainThread(new ShowEmptyStateOnCancelRunnable(this));
  }

  @Override
  public void onFailure() {
    AppUtil.runOnMainThread(new ShowEmptyStateRunnable(this));
  }
}
