package com.selbero.azimov.analytics;

import app.analytics.usecase.TrackableEvent;

import e.f.a.b_2;

/**
 * Stateless singleton; a() checks the event is not null and returns it unchanged.
 */
public final class ModelInitializer implements b_2 {
    public static final ModelInitializer INSTANCE = new ModelInitializer();

    private ModelInitializer() {
    }

    @Override
    public final Object a(Object obj) {
        // Throws ClassCastException for anything but a TrackableEvent.
        TrackableEvent event = (TrackableEvent) obj;
        java.util.Objects.requireNonNull(event, "it");
        return event;
    }
}
