/*
 * Keeps the quiz Next button in step with a checkable control: checking enables the button and
 * unchecking disables it.
 */
package com.selbero.azimov.ui;

import android.widget.CompoundButton;

import com.selbero.azimov.IdResources;

class NextButtonToggleListener implements CompoundButton.OnCheckedChangeListener {

  final QuizSubmissionFragment owner;

  NextButtonToggleListener(final QuizSubmissionFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
    // The button is looked up through the owner's view on every change, so that view must exist.
    owner.getView().findViewById(IdResources.btn_next)
        .setEnabled(checked);
  }
}
