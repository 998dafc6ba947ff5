/*
 * Dialog button handler that closes the dialog it fired from, whatever button index is reported.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
  final MultiEventDetailFragment owner;

  DismissDialogListener(final MultiEventDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
