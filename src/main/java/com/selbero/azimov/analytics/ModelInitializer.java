package com.selbero.azimov.analytics;

import app.analytics.usecase.TrackableEvent;

import kotlin.jvm.functions.Function1;

/**
 * Stateless singleton; a() checks the event is not null and returns it unchanged.
 */
public final class ModelInitializer implements Function1 {
    public static final ModelInitializer INSTANCE = new ModelInitializer();

    private ModelInitializer() {
    }

    @Override
    public final Object invoke(Object obj) {
        // Throws ClassCastException for anything but a TrackableEvent.
        TrackableEvent event = (TrackableEvent) obj;
        java.util.Objects.requireNonNull(event, "it");
        return event;
    }
}
