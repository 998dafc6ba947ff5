/*
 * Declares no members, so implementing it only adds this type.
 */
package com.selbero.azimov.ui;

public interface EmptyMarker {
}
