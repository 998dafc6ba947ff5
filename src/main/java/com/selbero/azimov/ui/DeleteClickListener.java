/*
 * Deletes the context-menu row's lead on a dialog click, passing its id to the screen as a
 * one-element array.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;
import android.widget.AdapterView;

final class DeleteClickListener implements DialogInterface.OnClickListener {

  final LeadListScreen leadListScreen;

  final AdapterView.AdapterContextMenuInfo menuInfo;

  DeleteClickListener(LeadListScreen leadListScreen, AdapterView.AdapterContextMenuInfo menuInfo) {
    this.leadListScreen = leadListScreen;
    this.menuInfo = menuInfo;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // The which argument is not checked, so any button wired to this listener deletes.
    leadListScreen.deleteLeads(new long[]{menuInfo.id});
  }
}
