/*
 * On click, flips the venue filter's my-favorites flag, stores it through the static setter,
 * mirrors it in the view's selected state and refreshes the filters.
 */
package com.selbero.azimov.ui;

import android.view.View;

class ToggleSelectedListener implements View.OnClickListener {
    final VenueFilterFragment owner;

    ToggleSelectedListener(VenueFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.myFavoritesOn = !owner.myFavoritesOn;
        VenueFilterFragment.setMyFavoritesOn(owner.myFavoritesOn);
        view.setSelected(owner.myFavoritesOn);
        owner.refreshFilterState();
    }
}
