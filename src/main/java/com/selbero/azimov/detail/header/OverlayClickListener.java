package com.selbero.azimov.detail.header;

import android.view.View;

/**
 * Overlay click listener that opens directions for all venues
 */
class OverlayClickListener implements View.OnClickListener {

    final DeepMapSection2 section;

    /**
     * Construct (allow only from parent)
     *
     * @param section
     */
    OverlayClickListener(DeepMapSection2 section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // Passes a null venue, which opens the map with every venue of the section.
        section.showAllDirections();
    }
}
