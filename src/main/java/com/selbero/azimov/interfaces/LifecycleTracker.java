package com.selbero.azimov.interfaces;

/**
 * Used to track lifecycles of data
 */
public interface LifecycleTracker extends LifecycleAware {

    /**
     * Called to refresh the tracking.
     */
    void refresh();

    /**
     * Returns true if this tracker is visible anywhere
     *
     * @return true if visible, false otherwise
     */
    boolean isVisible();
}
