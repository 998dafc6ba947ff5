package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.model.Preferences;

/**
 * Handles the manual entry button
 */
class ManualEntryClickListener implements View.OnClickListener {

    final BadgeScannerFragment owner;

    ManualEntryClickListener(final BadgeScannerFragment badgeScannerFragment) {
        this.owner = badgeScannerFragment;
    }

    @Override
    public void onClick(final View v) {
        // Always set manual entry
        Preferences.getInstance().putBoolean("badge_scanner_enter_manual", true);

        //go back
        owner.goBack();
    }

}
