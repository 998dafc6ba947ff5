package com.selbero.azimov.screens;

/**
 * Marks an activity that runs the app's start-up screens (splash, interstitials, intro) and that
 * they report back to.
 */
public interface ScreenCallbacks {
}
