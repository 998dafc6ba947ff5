/*
 * Base menu callbacks that add nothing to the menu and handle no item.
 */
package com.selbero.azimov.items;

import android.view.Menu;
import android.view.MenuItem;

import com.selbero.azimov.favorite2.Nav;

public class MenuHandler {
    public MenuHandler() {
    }

    public void onCreateMenu(Nav nav, Menu menu) {
    }

    public void onPrepareMenu(Nav nav, Menu menu) {
    }

    /**
     * Returning false reports the selected item as not handled here.
     */
    public boolean onMenuItemSelected(Nav nav, MenuItem item) {
        return false;
    }

    public boolean onOptionsItemSelected(Nav nav, MenuItem item) {
        return false;
    }

}
