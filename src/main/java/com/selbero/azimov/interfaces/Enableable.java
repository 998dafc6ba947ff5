package com.selbero.azimov.interfaces;

/**
 * Checks if an item is enabled or not.
 */
public interface Enableable {
    /**
     * The 2 suffix keeps it distinct from isEnabled methods elsewhere, such as FeedbackController.
     */
    boolean isEnabled2();
}
