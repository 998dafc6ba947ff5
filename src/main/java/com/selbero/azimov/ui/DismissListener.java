/*
 * Handles a dialog button click by setting the owning LeadGenFragment's badgeScanned flag back to
 * false.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final LeadGenFragment owner;

    DismissListener(LeadGenFragment leadGenFragment) {
        this.owner = leadGenFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.badgeScanned = false;
    }
}
