package com.selbero.azimov.favorite;

/**
 * An action callback
 *
 */
public interface Action {

    /**
     * Perform an action
     */
    void onAction();
}
