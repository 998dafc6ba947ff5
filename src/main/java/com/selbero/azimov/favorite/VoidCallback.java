package com.selbero.azimov.favorite;

/**
 * A void listener
 *
 */
public interface VoidCallback {

    /**
     * On done is called
     */
    void onDone();

}
