package com.selbero.azimov.interfaces;

/**
 * Tags set as annotations.
 */
public interface Annotation extends Tag {
}
