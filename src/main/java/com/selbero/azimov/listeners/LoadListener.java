package com.selbero.azimov.listeners;

/**
 * Told when a load has finished.
 */
public interface LoadListener {

    void onLoaded();
}
