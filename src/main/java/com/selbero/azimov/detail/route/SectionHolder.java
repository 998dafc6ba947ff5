/*
 * Holds one Nav, set at construction and returned unchanged by getSection.
 */
package com.selbero.azimov.detail.route;

import com.selbero.azimov.favorite2.Nav;

public class SectionHolder {
    private final Nav section;

    public Nav getSection() {
        return this.section;
    }

    public SectionHolder(Nav section) {
        this.section = section;
    }
}
