package com.selbero.azimov.favorite2;

import com.selbero.azimov.interfaces.Session;

/**
 * Immutable pair of a Session and a boolean flag, both fixed at construction.
 */
public class FlaggedItem {

    public FlaggedItem(Session item, boolean enabled) {
        this.item = item;
        this.enabled = enabled;
    }

    public final Session item;
    public final boolean enabled;

}
