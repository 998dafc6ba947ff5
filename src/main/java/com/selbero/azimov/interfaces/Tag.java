/*
 * Memberless interface that Annotation extends, so it acts only as a type.
 */
package com.selbero.azimov.interfaces;

public interface Tag {
}
