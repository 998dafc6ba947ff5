/*
 * Posted task that sizes the list header to the ad flipper's current height, so the first list
 * rows start below the banner.
 */
package com.selbero.azimov.ui;

import android.widget.AbsListView;

class ApplyHeaderHeightRunnable implements Runnable {
  final ListWithAdFragment owner;

  ApplyHeaderHeightRunnable(final ListWithAdFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // onDestroyView clears headerView, so a task still queued after the view is gone stops here.
    if (owner.headerView == null) {
      return;
    }

    final int height = owner.adSwitcher.getHeight();

    // A height of 0 means the flipper has not been laid out yet, so the header keeps its size.
    if (height > 0) {
      owner.headerView.setLayoutParams(
          new AbsListView.LayoutParams(
              AbsListView.LayoutParams.MATCH_PARENT, height
          )
      );
    }

  }
}
