package com.selbero.azimov.favorite;

/**
 * A check method for a integer value
 *
 */
public interface IntChecker {

    /**
     * Test the value
     *
     * @return Boolean
     */
    boolean test(int refCount);

}
