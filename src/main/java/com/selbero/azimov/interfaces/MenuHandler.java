package com.selbero.azimov.interfaces;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * Allows handling global menu events within the Activity itself.
 */
public interface MenuHandler {

    /**
     * Attach the activity.
     */
    void attach(Activity activity);

    /**
     * Create the menu.
     *
     * @param menu     the menu to create
     * @param inflater the inflater used to get the menu items from
     */
    void createMenu(Menu menu, MenuInflater inflater);

    /**
     * Detach the current activity.
     */
    void detach();
}
