package com.selbero.azimov.types;

/**
 * Provides the available layout styles.
 */
public enum LayoutStyle {

    /**
     * DEFAULT and NORMAL are separate constants, and neither is mapped to the other here.
     */
    DEFAULT,

    NORMAL,

    WIDE,

    WIDE_XL,

    TITLE,

    CENTERED;

}
