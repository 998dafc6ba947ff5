package com.selbero.azimov.ui;

import app.analytics.usecase.TrackableEvent;

import kotlin.jvm.functions.Function1;

public final class InstanceMapper implements Function1 {
	public static final InstanceMapper INSTANCE = new InstanceMapper();

	private InstanceMapper() {
	}

	@Override
	public final Object invoke(Object value) {
		// The value must be a TrackableEvent. The same instance is returned.
		TrackableEvent it = (TrackableEvent) value;
		return it;
	}
}
