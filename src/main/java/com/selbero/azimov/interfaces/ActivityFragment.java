package com.selbero.azimov.interfaces;

/**
 * Fragment that follows the lifecycle of its activity.
 */
public interface ActivityFragment extends LifecycleAware {
}
