/*
 * Passcode dialog button handler that reaches the event fragment through ConfirmShowListener
 * (owner.owner).
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;
import android.view.View;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.PreferenceStore;

/**
 * Checks the entered passcode, saves the authorization and dismisses the dialog
 */
class PasscodeConfirmListener implements View.OnClickListener {
  final ConfirmShowListener owner;
  final DialogInterface dialog;

  PasscodeConfirmListener(final ConfirmShowListener owner, final DialogInterface dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View v) {

    // The match ignores case only: "abc" matches "ABC", but " abc" with a leading space does not.
    if (owner.textView.getText().toString().equalsIgnoreCase(owner.message)) {
      // save preference
      PreferenceStore.getInstance().putBoolean("auth" +
          owner.owner.event.getId(), true);

      owner.owner.registerForEvent();

      // dismiss dialog
      dialog.dismiss();
    } else {
      // On a mismatch nothing is saved or dismissed here; the field just shows the passcode error.
      owner.textView.setError(owner.owner.getString(StringRes.error_passcode));
    }
  }
}
