/*
 * Refreshes a MyProfileFragment after a login attempt ends: success, cancellation and failure each
 * call refreshTiles and then postRefresh.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.services.AttendeeSync;

final class LoginStateCallback implements AttendeeSync.ResultCallback {

  final MyProfileFragment fragment;

  LoginStateCallback(MyProfileFragment fragment) {
    this.fragment = fragment;
  }

  private void refreshProfileState() {
    fragment.refreshTiles();
    // postRefresh relies on the fragment's tilesRecycler, so this callback must not fire before
    // the fragment's view is created.
    fragment.postRefresh();
  }

  @Override
  public void onResult(boolean value) {
    if (AttendeeSync.getInstance().hasDb()) {
      fragment.refreshTiles();
      fragment.postRefresh();
    } else {
      refreshProfileState();
    }
  }

  @Override
  public void onCancel() {
    refreshProfileState();
  }

  @Override
  public void onFailure() {
    refreshProfileState();
  }
}
