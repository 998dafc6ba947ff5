package com.selbero.azimov.services;

import kotlin.jvm.functions.Function1;

/**
 * Stateless singleton: a() casts its argument to SnapshotListener and returns that same object,
 * so any other argument throws ClassCastException.
 */
public final class PassthroughTransform implements Function1 {

	public static final PassthroughTransform INSTANCE = new PassthroughTransform();

	private PassthroughTransform() {}

	@Override
	public final Object invoke(Object o) {
		SnapshotListener event = (SnapshotListener) o;
		return event;
	}
}
