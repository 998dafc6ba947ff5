/*
 * Click handler for the map's region change button; a click opens the owner's filter dialog.
 */
package com.selbero.azimov.ui;

import android.view.View;

/**
 * A map region click listener
 */
class MapRegionClickListener implements View.OnClickListener {
    final MapFragment owner;

    MapRegionClickListener(MapFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.showFilterDialog();
    }
}
