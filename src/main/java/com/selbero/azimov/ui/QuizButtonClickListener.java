package com.selbero.azimov.ui;

import android.view.View;

class QuizButtonClickListener implements View.OnClickListener {
  final VenueFilterFragment fragment;

  QuizButtonClickListener(VenueFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Forwards every click to the venue filter fragment's resetFilters.
    fragment.resetFilters();
  }
}
