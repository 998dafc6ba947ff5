package com.selbero.azimov.analytics;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selbero.azimov.util.AppUtil;

/**
 * This forwards drawer open and close callbacks to the owning DrawerPresenter.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    final DrawerPresenter owner;

    DrawerToggleListener(DrawerPresenter owner, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = owner;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Make sure we hide the keyboard (if shown) when selecting an item from the drawer menu.
        boolean b = super.onOptionsItemSelected(item);
        // The keyboard is hidden only when the toggle consumed the item.
        if (b) {
            AppUtil.hideKeyboard(owner.activity, owner.leftDrawer);
        }
        return b;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        owner.onDrawerClosed();
    }

    /**
     * Notifies the owner that the drawer has opened.
     *
     * @param drawerView The drawer view
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        owner.onDrawerOpened();
    }
}
