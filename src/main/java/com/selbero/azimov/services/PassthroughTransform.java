package com.selbero.azimov.services;

import e.f.a.b_2;

/**
 * Stateless singleton: a() casts its argument to SyncState, passes it to
 * AttendeeSync.processSyncState and returns that same object, so a non-SyncState argument throws
 * ClassCastException.
 */
public final class PassthroughTransform implements b_2 {

	public static final PassthroughTransform INSTANCE = new PassthroughTransform();

	private PassthroughTransform() {}

	@Override
	public final Object a(Object o) {
		SyncState state = (SyncState) o;
		AttendeeSync.processSyncState(state);
		return state;
	}
}
