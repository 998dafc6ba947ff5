/*
 * Turns the beacon manager on or off as the fragment's switch is toggled, and asks for location
 * permission first when it is missing.
 */
package com.selbero.azimov.ui;

import android.widget.CompoundButton;

import com.selbero.azimov.StringRes;

class BeaconSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final BeaconVenuesFragment fragment;

    BeaconSwitchListener(BeaconVenuesFragment beaconVenuesFragment) {
        fragment = beaconVenuesFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (fragment.permissionRequester.isGranted()) {
                fragment.beaconComponent.getBeaconManager().start();
            } else {
                // Unchecking calls this listener again with false, which stops the manager.
                // Request code 5 is the one the fragment's permission result handler checks for.
                buttonView.setChecked(false);
                fragment.permissionRequester.requestWithResId(StringRes.error_message_location_required_bluetooth, fragment, 5);
            }
        } else {
            fragment.beaconComponent.getBeaconManager().stop();
        }
    }
}
