package com.selbero.azimov.favorite;

/**
 * A task returning a boolean result
 *
 */
public interface BooleanTask {

    boolean run();
}
