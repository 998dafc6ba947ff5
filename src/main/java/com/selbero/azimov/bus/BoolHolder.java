/*
 * Mutable boolean box whose public value callers read and overwrite directly.
 */
package com.selbero.azimov.bus;

public class BoolHolder
{
    public boolean value;

    public BoolHolder(boolean defaultValue)
    {
        this.value=defaultValue;
    }
}
