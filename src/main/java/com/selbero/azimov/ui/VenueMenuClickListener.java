/*
 * Opens the venue list when the options menu item is clicked, and returns true to mark the click
 * as consumed.
 */
package com.selbero.azimov.ui;

import android.view.MenuItem;

class VenueMenuClickListener implements MenuItem.OnMenuItemClickListener {

    private final VenueListFragment venueListFragment;

    VenueMenuClickListener(VenueListFragment venueListFragment) {
        this.venueListFragment = venueListFragment;
    }

	@Override
	public boolean onMenuItemClick(MenuItem item) {
        venueListFragment.openVenueList();
		return true;
	}
}
