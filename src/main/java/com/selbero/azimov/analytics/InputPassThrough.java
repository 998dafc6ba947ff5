/*
 * Kotlin Function1 singleton that casts its argument to TrackableEvent and returns it unchanged;
 * AdController passes it to the Tracker with banner clicks.
 */
package com.selbero.azimov.analytics;

import app.analytics.usecase.TrackableEvent;

import kotlin.jvm.functions.Function1;

public final class InputPassThrough implements Function1 {

    public static final InputPassThrough INSTANCE = new InputPassThrough();

    private InputPassThrough() { }

    @Override
    public final Object invoke(Object object) {
        TrackableEvent trackableEvent = (TrackableEvent) object;
        return trackableEvent;
    }
}
