package com.selbero.azimov.detail.header;

/**
 * Map callback for deep map section
 */
class DeepMapCallback implements DeepMapSection2.MapCallback {

    /**
     * The interface declares no methods, so this only holds the section.
     */
    final DeepMapSection2 section;

    /**
     * Construct with parent
     *
     * @param section
     */
    DeepMapCallback(DeepMapSection2 section) {
        this.section = section;
    }

}
