package com.selbero.azimov.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * getView returns null until createView has inflated a layout.
 */
public interface HeaderView2 {
    /**
     * @return the current view, or null if no view has been created.
     */
    View getView();

    /**
     * Create a new header view.
     *
     * @param layoutId the id of the layout to inflate
     * @return the inflated layout view
     */
    View createView(int layoutId, ViewGroup container);
}
