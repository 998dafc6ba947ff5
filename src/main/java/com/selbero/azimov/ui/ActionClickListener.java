package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.model.VenueCategory;

class ActionClickListener implements View.OnClickListener {

    final VenueFilterFragment fragment;

    ActionClickListener(VenueFilterFragment venueFilterFragment) {
        this.fragment = venueFilterFragment;
    }

    /**
     * Goes back up: selects the parent of the current category (the top level when it has none).
     */
    @Override
    public void onClick(View v) {
        VenueFilterFragment fragment = this.fragment;
        fragment.selectCategory(VenueCategory.getParentId("venue_category", fragment.selectedCategorySerial));
    }
}
