/*
 * Register click handler for an event. If a passcode is stored under "PASSCODE_<id>" and
 * "auth<id>" is not true, it shows the passcode dialog; otherwise it registers at once.
 */
package com.selbero.azimov.ui;

import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.Settings;
import com.selbero.azimov.model.PreferenceStore;

/**
 * Register click
 */
class PasscodeClickListener implements View.OnClickListener {
  final MultiEventDetailFragment owner;

  PasscodeClickListener(final MultiEventDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    final String message =
        Settings.getString("PASSCODE_" + owner.event.getId());

    // if there is a passcode and not authorized
    if (!TextUtils.isEmpty(message) && !PreferenceStore.getInstance().getBoolean(
        "auth" + owner.event.getId(), false)) {
      // require code
      owner.createPasscodeDialog(message).show();
    } else {
      owner.registerForEvent();
    }
  }
}
