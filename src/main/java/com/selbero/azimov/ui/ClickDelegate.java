/*
 * Click handler that makes any tapped view clear the owning ScheduleFilterFragment's filters.
 */
package com.selbero.azimov.ui;

import android.view.View;

class ClickDelegate implements View.OnClickListener {
  final ScheduleFilterFragment owner;

  ClickDelegate(ScheduleFilterFragment xg) {
    owner = xg;
  }

  @Override
  public void onClick(View v) {
    owner.clearFilters();
  }
}
