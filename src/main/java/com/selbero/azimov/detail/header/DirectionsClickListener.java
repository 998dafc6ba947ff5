/*
 * On tap, opens map directions to the section's venue location, passing the section's subtitle
 * along.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import com.selbero.azimov.util.AppUtil;

/**
 * Directions click listener
 */
class DirectionsClickListener implements View.OnClickListener {

    final DirectionsSection section;

    DirectionsClickListener(DirectionsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        AppUtil.openMapDirections(section.context, section.venue.getLocation(), section.subtitle);
    }
}
