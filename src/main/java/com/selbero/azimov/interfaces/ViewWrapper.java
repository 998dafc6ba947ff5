package com.selbero.azimov.interfaces;

import android.view.View;

/**
 * A view wrapper that allows adding features to existing view classes.
 */
public interface ViewWrapper {
    /**
     * @return the current view, or null if no view is found.
     */
    View getView();

    /**
     * Set the size of this ellipse view.
     *
     * @param size the size of the ellipse
     */
    void setEllipseSize(int size);
}
