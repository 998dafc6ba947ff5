/*
 * Single-method contract reporting whether an implementing item is enabled.
 */
package com.selbero.azimov.interfaces;

public interface Enableable2 {
    boolean isEnabled2();
}
