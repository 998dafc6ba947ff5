/*
 * Names of the places that navigation can lead to.
 */
package com.selbero.azimov.types;

/**
 * Navigation targets
 */
public enum NavTarget {

    deepMap,

    deepNavigation,

    search,

    details,

    gmap,

    find_me,
}
