package com.selbero.azimov.services;

import e.f.a.b_2;

/**
 * Stateless singleton: a() casts its argument to SnapshotListener and returns that same object,
 * so any other argument throws ClassCastException.
 */
public final class PassthroughTransform implements b_2 {

	public static final PassthroughTransform INSTANCE = new PassthroughTransform();

	private PassthroughTransform() {}

	@Override
	public final Object a(Object o) {
		SnapshotListener event = (SnapshotListener) o;
		return event;
	}
}
