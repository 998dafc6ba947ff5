package com.selbero.azimov.detail.header;

import android.view.View;

import com.selbero.azimov.model.Venue;

/**
 * Handle clicks on the deep map section
 */
class MapItemClickListener implements View.OnClickListener {

    final DeepMapSection2 section;

    /**
     * Construct a map click listener
     *
     * @param section
     */
    MapItemClickListener(DeepMapSection2 section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // check for one venue
        if(section.venues != null && section.venues.size() == 1) {
            // open this venue
            final Venue venue = section.venues.get(0);
            // open directions
            this.section.openDirections(venue);
        }
    }
}
