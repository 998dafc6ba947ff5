package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.model.VenueCategory;

class ActionClickListener implements View.OnClickListener {

    final VenueFilterFragment fragment;

    ActionClickListener(VenueFilterFragment venueFilterFragment) {
        this.fragment = venueFilterFragment;
    }

    /**
     * Re-selects the current category by looking up its serial again.
     */
    @Override
    public void onClick(View v) {
        VenueFilterFragment fragment = this.fragment;
        fragment.selectCategory(new VenueCategory(fragment.selectedCategorySerial));
    }
}
