/*
 * On click, and only while the network is available, the owner's radar views are rebuilt and its
 * live session is resubscribed.
 */
package com.selbero.azimov.ui;

import android.view.View;

class CenterMapClickListener implements View.OnClickListener {
  final RadarLiveFragment owner;

  CenterMapClickListener(final RadarLiveFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    if (owner.isNetworkAvailable()) {
      owner.setupViews();
      owner.subscribeToSession();
    }

  }
}
