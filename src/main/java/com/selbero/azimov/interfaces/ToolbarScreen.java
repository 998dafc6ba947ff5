package com.selbero.azimov.interfaces;

import android.content.res.Configuration;
import android.view.MenuItem;

import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.favorite.FavoriteHost;

/**
 * Handle toolbar events.
 */
public interface ToolbarScreen extends LifecycleAware, FavoriteHost {

    /**
     * Set the menu listener.
     */
    void setMenuListener(FragmentRoute menuListener);

    /**
     * Handles general option selected events
     *
     * @param id the event
     * @return true if handled, false otherwise
     */
    boolean onOptionSelected(int id);

    /**
     * Handle a menu item selection.
     *
     * @param item the selected item
     * @return true to stop event propagation
     */
    boolean onMenuItemSelected(MenuItem item);

    /**
     * Process a configuration change
     *
     * @param newConfig the new configuration
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * Show the toolbar.
     */
    void showToolbar();

    /**
     * Hide the toolbar.
     */
    void hideToolbar();

    /**
     * Set a listener to be called on close.
     *
     * @param listener the event listener
     */
    void setCloseListener(CloseListener listener);

    /**
     * Listener used to handle close events
     */
    interface CloseListener {
        /**
         * Called on close
         */
        void onClose();
    }
}
