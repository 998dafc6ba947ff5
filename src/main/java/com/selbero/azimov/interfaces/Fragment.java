package com.selbero.azimov.interfaces;

/**
 * Interface used as a container fragment interface.
 */
public interface Fragment extends LifecycleAware {
}
