/*
 * Click handler that passes the owning upload dialog a result of 734 with null data on every tap.
 */
package com.selbero.azimov.ui;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
  final ProfileImageUploadDialog owner;

  ActionClickListener2(final ProfileImageUploadDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    owner.deliverResult(734, null);
  }
}
