/*
 * Dialog click handler that takes no action for any button of any dialog.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
  final MultiEventDetailFragment owner;

  NoOpDialogListener(final MultiEventDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // no operation
  }
}
