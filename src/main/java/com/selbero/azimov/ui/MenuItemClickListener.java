/*
 * Opens the map of MasterListFragment; returning false leaves the click unconsumed.
 */
package com.selbero.azimov.ui;

import android.view.MenuItem;

class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
  
  final MasterListFragment fragment;
  
  MenuItemClickListener(MasterListFragment f) {
    fragment=f;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    fragment.openMap();
    return false;
  }
}
