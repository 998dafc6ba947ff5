/*
 * Deprecated interface with no members, usable only as a type.
 */
package com.selbero.azimov.interfaces;

@Deprecated
public interface LegacyMarker {
}
