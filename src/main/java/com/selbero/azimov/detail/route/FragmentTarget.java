package com.selbero.azimov.detail.route;

import b.k.a.h_2;

/**
 * Declares no methods; the type parameter only limits implementers to h_2 subtypes.
 */
public interface FragmentTarget<T extends h_2> {
}
