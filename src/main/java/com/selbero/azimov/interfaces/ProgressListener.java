/*
 * Receives progress as a status string and an integer percentage.
 */
package com.selbero.azimov.interfaces;

/**
 * Progress listener.
 */
public interface ProgressListener {

    void onStatusText(String statusText);

    void onProgress(int percent);
}
