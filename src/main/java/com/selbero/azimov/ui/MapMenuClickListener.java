/*
 * Handles the venue screen's map action by posting a navigation to the /map route through
 * ReplaceInfoUtil.
 */
package com.selbero.azimov.ui;

import android.view.MenuItem;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class MapMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final VenueFragment owner;

    MapMenuClickListener(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Nav nav = new Nav("/map");
        ReplaceInfoUtil.post(nav);
        // Returning false lets the menu's normal item handling run as well.
        return false;
    }
}
