/*
 * Interface with no members, usable only as a type.
 */
package com.selbero.azimov.interfaces;

public interface Marker {
}
