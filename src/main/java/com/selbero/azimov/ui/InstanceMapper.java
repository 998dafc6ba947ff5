package com.selbero.azimov.ui;

import app.analytics.usecase.TrackableEvent;

import e.f.a.b_2;

public final class InstanceMapper implements b_2 {
	public static final InstanceMapper INSTANCE = new InstanceMapper();

	private InstanceMapper() {
	}

	@Override
	public final Object a(Object value) {
		// The value must be a TrackableEvent. The same instance is returned.
		TrackableEvent it = (TrackableEvent) value;
		return it;
	}
}
