package com.selbero.azimov.favorite2;

import com.selbero.azimov.interfaces.Session;

/**
 * Immutable pair of a Session and a boolean flag, with the same fields and constructor as
 * FlaggedItem.
 */
public class FlaggedItemCopy {
    public FlaggedItemCopy(Session item, boolean enabled) {
        this.item = item;
        this.enabled = enabled;
    }

    public final Session item;
    public final boolean enabled;
}
