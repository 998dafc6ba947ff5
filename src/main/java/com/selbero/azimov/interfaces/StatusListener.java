/*
 * Callback reporting a success flag, a message and a busy flag.
 */
package com.selbero.azimov.interfaces;

public interface StatusListener {
    void onStatus(boolean success, String message, boolean isBusy);
}
