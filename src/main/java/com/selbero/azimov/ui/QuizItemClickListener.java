/*
 * Opens the item whose id is stored on the clicked view: the id read by ViewTags.getTagId builds
 * an EventItem2, whose open call does the rest.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.EventItem2;

class QuizItemClickListener implements View.OnClickListener {
  final QuizListFragment fragment;

  QuizItemClickListener(QuizListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    long id1 = ViewTags.getTagId(v);
    EventItem2 details = new EventItem2(id1);
    details.open();
  }
}
