/*
 * Declares no members, so implementing it adds only a type.
 */
package com.selbero.azimov.interfaces;

public interface Empty {
}
