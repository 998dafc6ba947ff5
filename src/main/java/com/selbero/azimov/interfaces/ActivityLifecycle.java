package com.selbero.azimov.interfaces;

/**
 * Used for Activity based lifecycle management.
 */
public interface ActivityLifecycle extends LifecycleAware {
}
