/*
 * Single-method contract for setting an integer position.
 */
package com.selbero.azimov.interfaces;

public interface PositionSetter {
    public void setPosition(int pos);
}
