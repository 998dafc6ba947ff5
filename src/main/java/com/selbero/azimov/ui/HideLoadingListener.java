/*
 * Image-load listener that hides ImageViewFragment's loading view once the request reports,
 * whether the result is true or false.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.interfaces.BooleanListener;

class HideLoadingListener implements BooleanListener {
  final ImageViewFragment owner;

  HideLoadingListener(final ImageViewFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Boolean aBoolean) {
    owner.loadingView.setVisibility(View.GONE);
  }
}
