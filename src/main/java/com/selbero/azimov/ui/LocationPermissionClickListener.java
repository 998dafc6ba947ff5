/*
 * Action for the location snackbar: each tap asks the owning LocationFragment for fine-location
 * permission again, using request code 5.
 */
package com.selbero.azimov.ui;

import android.view.View;

class LocationPermissionClickListener implements View.OnClickListener {

    final LocationFragment owner;


    LocationPermissionClickListener(LocationFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.requestLocationPermission();
    }
}
