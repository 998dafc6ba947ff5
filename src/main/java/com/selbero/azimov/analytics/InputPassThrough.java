package com.selbero.azimov.analytics;

import app.analytics.usecase.TrackableEvent;

import e.f.a.b_2;

public final class InputPassThrough implements b_2 {

    public static final InputPassThrough INSTANCE = new InputPassThrough();

    private InputPassThrough() { }

    /**
     * Returns the argument unchanged as a TrackableEvent. Any other type throws
     * ClassCastException.
     */
    @Override
    public final Object a(Object object) {
        TrackableEvent trackableEvent = (TrackableEvent) object;
        return trackableEvent;
    }
}
