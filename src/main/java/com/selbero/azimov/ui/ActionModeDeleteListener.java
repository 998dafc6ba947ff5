/*
 * Dialog button handler that, on any button, deletes the captured lead ids through the listener's
 * fragment and then finishes the action mode, in that order.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;
import android.view.ActionMode;

class ActionModeDeleteListener implements DialogInterface.OnClickListener {
  final LeadGenMultiChoiceListener listener;
  final long[] items;
  final ActionMode mode;

  ActionModeDeleteListener(LeadGenMultiChoiceListener listener, long[] items, ActionMode mode) {
    this.listener = listener;
    this.items = items;
    this.mode = mode;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    listener.fragment.deleteLeads(items);
    mode.finish();
  }
}
