/*
 * Declares an empty interface that has no methods.
 */
package com.selbero.azimov.ui;

public interface Callback {
}
